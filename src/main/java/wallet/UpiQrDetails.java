/*
 * A Serializable holder for the fields read from a scanned payment QR, filled through setters and
 * read by the payment screens. Amounts, timestamps and expiry are kept as the strings scanned,
 * with nothing parsed or checked here. Several getters go by names other than their fields
 * (getVpa, getName, getTransactionRef, getNote), and some fields have only a setter.
 */
package wallet;

import java.io.Serializable;

/**
 * What a scanned payment QR (upi:// or DigitalRupee://) carries.
 */
public class UpiQrDetails implements Serializable {
    /**
     * Read through isUpiScheme, not an isUpi getter.
     */
    private boolean upi;
    /**
     * A flag set by the caller. It is not worked out here from qrTimestamp or qrExpire.
     */
    private boolean expired;
    private String payeeAddress;
    private String payeeName;
    /**
     * The scanned text as is, so no rounding happens here; a missing or empty amount stays as
     * given.
     */
    private String amount;
    private String currency;
    private String orgId;
    /**
     * Kept as strings; any date parsing or expiry check happens where these are read.
     */
    private String qrTimestamp;
    private String qrExpire;
    private String txnRef;
    private String merchantCode;
    private String txnNote;
    /**
     * Stored by its setter only; no getter here reads it back.
     */
    private String minAmount;
    private String merchantId;
    private String merchantTerminalId;
    private String qrMedium;
    private String pinCode;
    private String version;
    private String mode;

    public boolean isUpiScheme() {
        return upi;
    }

    public void setUpi(boolean upi) {
        this.upi = upi;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setPayeeAddress(String payeeAddress) {
        this.payeeAddress = payeeAddress;
    }

    /**
     * Returns the payee address set through setPayeeAddress.
     */
    public String getVpa() {
        return payeeAddress;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getName() {
        return payeeName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setQrTimestamp(String qrTimestamp) {
        this.qrTimestamp = qrTimestamp;
    }

    public String getQrTimestamp() {
        return qrTimestamp;
    }

    public void setQrExpire(String qrExpire) {
        this.qrExpire = qrExpire;
    }

    public String getQrExpire() {
        return qrExpire;
    }

    public void setTxnRef(String txnRef) {
        this.txnRef = txnRef;
    }

    public String getTransactionRef() {
        return txnRef;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setTxnNote(String txnNote) {
        this.txnNote = txnNote;
    }

    public String getNote() {
        return txnNote;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantTerminalId(String merchantTerminalId) {
        this.merchantTerminalId = merchantTerminalId;
    }

    public void setQrMedium(String qrMedium) {
        this.qrMedium = qrMedium;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
