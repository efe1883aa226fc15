/*
 * Carries the transaction-level attributes of a request as strings that are filled through
 * setters. Every field starts as an empty string, so a getter returns null only if a caller passed
 * null to the matching setter. orgRespCode, pspOrgId, amount, version, currency, seqNum,
 * merchantId and mcc can be written here but have no getter in this class.
 */
package org.elnenor.token.network.model;

public class Txn {

    private String id = "";
    private String note = "";
    private String refId = "";
    private String refUrl = "";
    private String ts = "";
    private String type = "";
    private String mobile = "";
    /**
     * Written by setOrgId rather than by a setter named after this field, so a search for
     * "setPspOrgId" will not find where it is set.
     */
    private String pspOrgId = "";
    private String txnType = "";
    private String custRef= "";
    private String refCategory = "";
    private String orgTxnId = "";
    private String purpose = "";
    private String initiationMode = "";
    private String subType = "";
    private String orgRespCode = "";
    private String amount = "";
    private String version = "";
    private String currency = "";
    private String seqNum = "";
    private String merchantId = "";
    private String mcc = "";

    /**
     * Writes txnType, which is a separate field from type; this class has a getter for type but no
     * setter for it.
     */
    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getCustRef() {
        return custRef;
    }

    public String getId() {
        return id;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNote() {
        return note;
    }

    public String getOrgTxnId() {
        return orgTxnId;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getRefCategory() {
        return refCategory;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public String getSubType() {
        return subType;
    }

    public String getTs() {
        return ts;
    }

    public String getTxnType() {
        return txnType;
    }

    public String getType() {
        return type;
    }

    public void setCustRef(String custRef) {
        this.custRef = custRef;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgRespCode(String orgRespCode) {
        this.orgRespCode = orgRespCode;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRefCategory(String refCategory) {
        this.refCategory = refCategory;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setOrgTxnId(String orgTxnId) {
        this.orgTxnId = orgTxnId;
    }

    /**
     * The parameter and target field are pspOrgId even though the method is named setOrgId.
     */
    public void setOrgId(String pspOrgId) {
        this.pspOrgId = pspOrgId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }
}
