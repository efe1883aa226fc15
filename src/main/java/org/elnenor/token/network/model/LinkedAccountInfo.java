/*
 * Mutable holder that ties a user id to a mobile number, wallet address, vpa and account id. Each
 * field has a plain getter and setter and is null until set. No validation happens, so empty or
 * null values pass through unchanged.
 */
package org.elnenor.token.network.model;

public class LinkedAccountInfo {
    private String userId;
    private String mobile;
    private String walletAddress;
    private String vpa;
    private String accId;

    public String getAccId() {
        return accId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUserId() {
        return userId;
    }

    public String getVpa() {
        return vpa;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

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
