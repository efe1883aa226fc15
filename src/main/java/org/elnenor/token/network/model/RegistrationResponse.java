/*
 * Registration result: status fields plus name, wallet address, vpa, cert, a recovery code and its
 * credential, the current balance, a pre-existing-wallet flag and a user id. Only userid has a
 * getter.
 */
package org.elnenor.token.network.model;

public class RegistrationResponse {

    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    private String name;

    private String walletAddress;
    private String vpa;
    private String cert;


    private String recoveryCode;
    private String recoveryCodeCred;

    private String currentBalance;
    private boolean isWalletPreExisting;

    private String userid;

    public String getUserid() {
        return userid;
    }
}
