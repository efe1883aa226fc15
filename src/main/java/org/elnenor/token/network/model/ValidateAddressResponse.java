/*
 * Holds the reply to an address lookup: payee identity, wallet address and QR details. Only
 * payeeId, payeeName and walletAddress can be read through getters. Java serialization of this
 * object also serializes qrCodeDetails, so UpiQrDetails must be Serializable or writing fails with
 * NotSerializableException.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

import wallet.UpiQrDetails;

public class ValidateAddressResponse implements Serializable{

    private String msgId;
    private String orgId;
    private boolean status;

    private String responseStatus;
    private String payeetype;
    private String payeeId;
    private String payeeName;
    private String payeeWSP;
    private String walletAddress;
    private String payeeCode;
    private String payeeNumber;
    private UpiQrDetails qrCodeDetails;
    private String errCode;
    private String msg;


    /**
     * Defaults status to false and sets errCode and msg to ""; every other field stays null until
     * it is mapped.
     */
    public ValidateAddressResponse() {
        status = false;
        errCode = "";
        msg = "";
    }

    public String getPayeeId() {
        return payeeId;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

}
