/*
 * Groups the fields of an unload reply without any accessors. The constructor sets status to
 * false, sets errCode and msg to "", and creates empty TokenBankDetails and AmountInfo objects.
 * transaction, msgId, orgId, arpc and signCred stay null.
 */
package org.elnenor.token.network.model;

public class UnLoadResponse {

    private boolean status;
    private String msgId;
    private String orgId;
    private String errCode;
    private String msg;

    private String arpc,signCred;
    private TokenBankDetails tokenBankDetails;
    private Transaction transaction;
    private AmountInfo amountInfo;

    public UnLoadResponse() {
        status = false;
        errCode = "";
        msg = "";
        tokenBankDetails = new TokenBankDetails();
        amountInfo = new AmountInfo();
    }
}
