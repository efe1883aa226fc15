/*
 * Groups wallet recovery reply fields without accessors. The constructor sets status to false,
 * makes errCode and msg empty, and creates an empty transaction list and an AmountInfo. The user
 * and credential fields stay null until they are mapped.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

public class WalletRecoveryResponse {

    private boolean status;
    private String msgId;
    private String orgId;
    private String errCode;
    private String msg;

    private String tokenCred;
    private String recoveryCodeCred;
    private String name;
    private String mobile;
    private String walletAddress;
    private String vpa;
    private String kycType;
    private String signCred;
    private String userid;
    private String accountLinkId;

    //Extras
    private List<WalletTransaction> mTransactions;
    private AmountInfo amountInfo;

    public WalletRecoveryResponse() {
        status = false;
        errCode = "";
        msg = "";
        mTransactions = new ArrayList<>();
        amountInfo = new AmountInfo();
    }
}
