/*
 * Mutable bean that collects the values of one request: payee and payer addresses, device and app
 * ids, amount, timestamp, a random value, a wallet address, a TokenDetails object and two string
 * lists. Callers fill it through setters and read it back through getters. Nothing is validated,
 * so any field that is never set stays null.
 */
package org.elnenor.token.getCredential.model.request;

import token.TokenDetails;

import java.util.ArrayList;

public class Salt {
    private String payeeAddr;
    private String payerAddr;
    private String mobileNumber;
    private String deviceId;
    private String appId;
    /**
     * txnId and credType start as empty lists, and their getters hand out these same lists, so
     * changes callers make to them appear in this Salt.
     */
    public ArrayList<String> txnId = new ArrayList<>();
    private ArrayList<String> credType = new ArrayList<>();
    private String txnAmount;
    private String random;
    private String txnTimestamp;
    private String eRupeeWalletAddress;
    public TokenDetails tokenDetails;

    /**
     * Appends without checking for duplicates or null, so adding the same type twice stores it
     * twice; the order of calls is kept.
     */
    public void addCredType(String type) {
        this.credType.add(type);
    }

    public String getAppId() {
        return appId;
    }

    public ArrayList<String> getCredType() {
        return credType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPayeeAddr() {
        return payeeAddr;
    }

    public String getPayerAddr() {
        return payerAddr;
    }

    public String getRandom() {
        return random;
    }

    public TokenDetails getTokenDetails() {
        return tokenDetails;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public ArrayList<String> getTxnId() {
        return txnId;
    }

    public String getTxnTimestamp() {
        return txnTimestamp;
    }

    /**
     * The accessors use a lowercase e, as in geteRupeeWalletAddress, which follows bean naming for
     * a field whose second letter is uppercase.
     */
    public String geteRupeeWalletAddress() {
        return eRupeeWalletAddress;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setPayeeAddr(String payeeAddr) {
        this.payeeAddr = payeeAddr;
    }

    public void setPayerAddr(String payerAddr) {
        this.payerAddr = payerAddr;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public void setTokenDetails(TokenDetails tokenDetails) {
        this.tokenDetails = tokenDetails;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    /**
     * Replaces the whole list, so passing null makes getTxnId return null.
     */
    public void setTxnId(ArrayList<String> txnId) {
        this.txnId = txnId;
    }

    public void setTxnTimestamp(String txnTimestamp) {
        this.txnTimestamp = txnTimestamp;
    }

    public void seteRupeeWalletAddress(String eRupeeWalletAddress) {
        this.eRupeeWalletAddress = eRupeeWalletAddress;
    }
}
