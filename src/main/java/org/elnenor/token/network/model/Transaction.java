/*
 * Holds one transaction record as plain strings that the app carries between screens and through
 * Java serialization. Callers fill it field by field with setters and read it back with getters.
 * Only setTxnAmount changes its input, by passing it through the shared AppUtils instance's
 * formatTwoDecimals before storing it. The remaining setters store their argument unchanged.
 * drCrFlag and purposeCode start as empty strings and every other field starts as null, so readers
 * must allow for null on any field that was never set.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

import org.elnenor.token.utils.AppUtils;

public class Transaction implements Serializable{

    /**
     * These fields start null. tokens and deviceId have setters but no getters in this class;
     * tokens is visible only through toString.
     */
    private String txnId,txnType,fromName,toName,txnTime,txnStatus,txnRemark,toWalletAddress,fromWalletAddress,tokens,upiRefId;

    private String payeeVpa;

    private String payerVpa;

    private String deviceId;

    /**
     * Reads the public drCrFlag field, which callers can also read or write directly without going
     * through this accessor or setDrCrFlag.
     */
    public String getDrCrFlag() {
        return drCrFlag;
    }

    /**
     * Returns the value stored by setErrorCode in the error_code field; the getter, setter and
     * field use different spellings of the name.
     */
    public String getErrorCode() {
        return error_code;
    }

    private String error_code;

    /**
     * These two public fields are the only ones given an empty-string default, so they read as ""
     * rather than null when nothing has set them.
     */
    public String drCrFlag="";
    public String purposeCode="";
    private String txnAmount;

    private String paymentMode;

    public void setTxnAmount(String txnAmount) {
        // Stores the formatted result rather than the raw argument, so getTxnAmount returns
        // formatTwoDecimals' output for whatever string was passed in.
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

    public String getFromName() {
        return fromName;
    }

    public String getFromWalletAddress() {
        return fromWalletAddress;
    }

    public String getPayeeVpa() {
        return payeeVpa;
    }

    public String getPayerVpa() {
        return payerVpa;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public String getToName() {
        return toName;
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

    public String getTxnType() {
        return txnType;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public String getUpiRefId() {
        return upiRefId;
    }

    public void setDrCrFlag(String drCrFlag) {
        this.drCrFlag = drCrFlag;
    }

    public void setErrorCode(String error_code) {
        this.error_code = error_code;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromWalletAddress(String fromWalletAddress) {
        this.fromWalletAddress = fromWalletAddress;
    }

    public void setPayeeVpa(String payeeVpa) {
        this.payeeVpa = payeeVpa;
    }

    @Override
    public String toString() {
        // Builds a debug string from fourteen fields. upiRefId, paymentMode, drCrFlag, purposeCode
        // and deviceId are not included, so changes to them do not show up in logs that use this
        // text.
        return "Transaction{" +
                "txnId='" + txnId + '\'' +
                ", txnStatus='" + txnStatus + '\'' +
                ", txnType='" + txnType + '\'' +
                ", txnRemark='" + txnRemark + '\'' +
                ", fromWalletAddress='" + fromWalletAddress + '\'' +
                ", fromName='" + fromName + '\'' +
                ", toWalletAddress='" + toWalletAddress + '\'' +
                ", toName='" + toName + '\'' +
                ", txnTime='" + txnTime + '\'' +
                ", tokens='" + tokens + '\'' +
                ", payeeVpa='" + payeeVpa + '\'' +
                ", payerVpa='" + payerVpa + '\'' +
                ", txnAmount='" + txnAmount + '\'' +
                ", error_code='" + error_code + '\'' +

                '}';
    }

    public void setPayerVpa(String payerVpa) {
        this.payerVpa = payerVpa;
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

    public void setToWalletAddress(String toWalletAddress) {
        this.toWalletAddress = toWalletAddress;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
