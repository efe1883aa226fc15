/*
 * Serializable holder of a user id, wallet address and account id for a load. Only these three
 * have getters.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

public class LoadUserInfo implements Serializable {

    private String walletAddress;
    private String userId;
    private String accId;
    private String upiRefId;
    private String vpa;
    private String paymentMode;

    /**
     * The parameter order is userId, walletAddress, accId. upiRefId, vpa and paymentMode have no
     * setter and stay null.
     */
    public LoadUserInfo(String userId, String walletAddress, String accId) {
        this.userId = userId;
        this.walletAddress = walletAddress;
        this.accId = accId;
    }

    public String getAccId() {
        return accId;
    }

    public String getUserId() {
        return userId;
    }

    public String getWalletAddress() {
        return walletAddress;
    }
}
