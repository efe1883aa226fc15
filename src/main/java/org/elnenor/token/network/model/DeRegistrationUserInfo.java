/*
 * Read-only view of the user and account targeted by a de-registration. It has getters but no
 * setters or constructor arguments, so its fields are filled only by reflection, such as
 * deserialization.
 */
package org.elnenor.token.network.model;

public class DeRegistrationUserInfo {
    private String type;
    private String userId;
    private String accountLinkId;
    private String walletAddress;
    private String vpa;

    public String getAccountLinkId() {
        return accountLinkId;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public String getVpa() {
        return vpa;
    }
}
