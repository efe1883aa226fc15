/*
 * Write-only holder of a user's mobile number, id, VPA and wallet address. It has setters but no
 * getters, so the values can leave only through reflection, for example a JSON serializer.
 */
package org.elnenor.token.network.model;

public class AccountUserDetails {
    private String mobile;
    private String userId;
    private String vpa;
    private String walletAddress;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }
}
