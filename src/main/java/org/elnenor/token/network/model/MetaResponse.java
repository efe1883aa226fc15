/*
 * Carries service metadata returned to the client: the tsp name, vpa and wallet address, two token
 * limits, a status flag, an error code and a message. Gson maps the five tsp and limit fields
 * through @SerializedName keys that match the field names.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MetaResponse implements Serializable {
    private boolean status;
    private String errCode = "";
    private String msg = "";
    @SerializedName("tspName")
    private String tspName = "";
    @SerializedName("tspVpa")
    private String tspVpa = "";
    @SerializedName("tspWalletAddress")
    private String tspWalletAddress = "";
    @SerializedName("maxNumberOfTokenInSDK")
    private String maxNumberOfTokenInSDK = "";
    @SerializedName("maxNumberOfTokenInTxn")
    private String maxNumberOfTokenInTxn = "";

    /**
     * Gson uses this no-arg constructor, so the field initializers run together with this line.
     * Every instance therefore starts with empty strings and a false status before any JSON is
     * applied, and a key absent from the response leaves its getter returning "".
     */
    public MetaResponse() {
        status = false;
    }

    /**
     * Both limits are strings, so callers must parse them. For example, Integer.parseInt("50")
     * gives 50, but the empty default makes parseInt throw NumberFormatException.
     */
    public String getMaxNumberOfTokenInSDK() {
        return maxNumberOfTokenInSDK;
    }

    public String getMaxNumberOfTokenInTxn() {
        return maxNumberOfTokenInTxn;
    }

    public String getMsg() {
        return msg;
    }

    public String getTspName() {
        return tspName;
    }

    public String getTspVpa() {
        return tspVpa;
    }

    public String getTspWalletAddress() {
        return tspWalletAddress;
    }

    /**
     * The response counts as successful only after setStatus(true) or a JSON status of true.
     */
    public boolean isStatus() {
        return status;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMaxNumberOfTokenInSDK(String maxNumberOfTokenInSDK) {
        this.maxNumberOfTokenInSDK = maxNumberOfTokenInSDK;
    }

    public void setMaxNumberOfTokenInTxn(String maxNumberOfTokenInTxn) {
        this.maxNumberOfTokenInTxn = maxNumberOfTokenInTxn;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTspName(String tspName) {
        this.tspName = tspName;
    }

    public void setTspVpa(String tspVpa) {
        this.tspVpa = tspVpa;
    }

    public void setTspWalletAddress(String tspWalletAddress) {
        this.tspWalletAddress = tspWalletAddress;
    }

}
