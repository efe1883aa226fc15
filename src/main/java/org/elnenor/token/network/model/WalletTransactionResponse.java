/*
 * Collects a wallet's transaction list together with amount and bank details for one reply. The
 * constructor gives every nested object a non-null empty instance, and addTransaction appends to
 * the list. getTransactions, getAmountDetails and getBankDetails return those same instances
 * rather than copies. All nested types must be Serializable for Java serialization of this object
 * to succeed.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.common.model.AmountDetails;

public class WalletTransactionResponse implements Serializable{
    private boolean status;
    private String msgId;
    private String orgId;
    private String errCode;
    private String msg;

    /**
     * Typed as AmountDetails from common.model, unlike the AmountInfo used by the unload and
     * recovery replies. Its getter is named getAmountDetails.
     */
    private AmountDetails amountInfo;
    private TokenBankDetails tokenBankDetails;
    private List<WalletTransaction> mTransactions;

    /**
     * Starts as a failure with empty errCode and msg. It also creates the amount, bank and
     * transaction containers so the three getters never return null unless something later
     * replaces a field.
     */
    public WalletTransactionResponse() {
        status = false;
        errCode = "";
        msg = "";
        amountInfo = new AmountDetails();
        mTransactions = new ArrayList<>();
        tokenBankDetails = new TokenBankDetails();
    }

    /**
     * Appends to the list in call order and does not check for duplicates or null entries.
     */
    public void addTransaction(WalletTransaction transaction) {
        mTransactions.add(transaction);
    }

    public AmountDetails getAmountDetails() {
        return amountInfo;
    }

    public TokenBankDetails getBankDetails() {
        return tokenBankDetails;
    }

    /**
     * Returns the live list, so anything a caller adds or removes changes this response's own
     * transaction list.
     */
    public List<WalletTransaction> getTransactions() {
        return mTransactions;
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

    public void setStatus(boolean status) {
        this.status = status;
    }
}
