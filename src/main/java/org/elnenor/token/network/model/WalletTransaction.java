/*
 * Holds one wallet transaction as strings for history lists and Java serialization. Unlike
 * Transaction, every one of its eighteen fields starts as an empty string, so none reads null
 * until a setter is given null. setTxnAmount stores its argument after passing it through the
 * shared AppUtils instance's formatTwoDecimals, and the other setters store their arguments
 * unchanged. Several fields, such as userId, txnRemark, fromName and paymentMode, have setters but
 * no getters in this class.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

import org.elnenor.token.utils.AppUtils;

public class WalletTransaction implements Serializable {


    private String userId,txnId,txnType,txnRemark,toWalletAddress,fromWalletAddress,tokens,upiRefId;
    private String toName;

    private String fromName;

    private String txnTime;

    private String txnStatus;

    private String txnAmount;

    /**
     * Public, so it can be read and written directly. Besides its setter, that is the only way to
     * reach it, since the class has no getter for it.
     */
    public String drCrFlag;

    private String paymentMode;

    public String purposeCode;

    private String toVpa;

    private String fromVpa;

    /**
     * Assigns "" to txnAmount directly, bypassing formatTwoDecimals. A transaction whose amount is
     * never set keeps the empty string rather than a formatted value.
     */
    public WalletTransaction() {
        userId = "";
        txnId = "";
        txnAmount = "";
        txnStatus = "";
        txnType = "";
        txnRemark = "";
        fromWalletAddress = "";
        fromName = "";
        toWalletAddress = "";
        toName = "";
        txnTime = "";
        tokens = "";
        fromVpa = "";
        toVpa = "";
        paymentMode="";
        upiRefId="";
        drCrFlag="";
        purposeCode="";

    }

    public String getToName() {
        return toName;
    }

    public String getToVpa() {
        return toVpa;
    }

    public String getToWalletAddress() {
        return toWalletAddress;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setDrCrFlag(String drCrFlag) {
        this.drCrFlag = drCrFlag;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromVpa(String fromVpa) {
        this.fromVpa = fromVpa;
    }

    public void setFromWalletAddress(String fromWalletAddress) {
        this.fromWalletAddress = fromWalletAddress;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public void setToVpa(String toVpa) {
        this.toVpa = toVpa;
    }

    public void setToWalletAddress(String toWalletAddress) {
        this.toWalletAddress = toWalletAddress;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    public void setTxnAmount(String txnAmount) {
        // Stores the formatted result, so getTxnAmount returns formatTwoDecimals' output rather
        // than the raw string the caller passed in.
        this.txnAmount = AppUtils.getInstance().formatTwoDecimals(txnAmount);
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setTxnRemark(String txnRemark) {
        this.txnRemark = txnRemark;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setUpiRefId(String upiRefId) {
        this.upiRefId = upiRefId;
    }
}
