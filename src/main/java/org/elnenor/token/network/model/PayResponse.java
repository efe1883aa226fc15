/*
 * Holds the result of a payment: ids, status, error fields, change-token and signed-credential
 * strings, the payer's Transaction, and nested amount, change-token, sent-token, credential and
 * TxnResponse parts. The nested parts and the creds list are created with the response, so they
 * start non-null. payerTransaction, changeTokens and signCred stay null until they are set.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayResponse implements Serializable {

    private String msgId, orgId;

    private boolean status = false;
    private String errCode = "";
    private String msg = "";
    private String changeTokens;
    private String signCred;
    private Transaction payerTransaction;

    /**
     * Because these parts are created eagerly, code can fill them in without a null check.
     * Serializing the response also serializes each of them, so their types must be Serializable.
     */
    private AmountInfo amountInfo = new AmountInfo();

    private ChangeTokenInfo changeTokenInfo = new ChangeTokenInfo();

    private SentTokenInfo sentTokenInfo = new SentTokenInfo();

    private List<Cred> creds = new ArrayList<>();

    private TxnResponse txnResponse = new TxnResponse();


    public String getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public Transaction getPayerTransaction() {
        return payerTransaction;
    }

    public boolean isStatus() {
        return status;
    }

    public void setChangeTokens(String changeTokens) {
        this.changeTokens = changeTokens;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setSignCred(String signCred) {
        this.signCred = signCred;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setPayerTransaction(Transaction payerTransaction) {
        this.payerTransaction = payerTransaction;
    }
}
