/*
 * Maps the status block of a response: the id of the request it answers, an error code, a result
 * and a message.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Resp {

    /**
     * The request id has no getter; only errCode, msg and result are exposed.
     */
    @SerializedName("reqMsgId")
    private String reqMsgId;

    @SerializedName("errCode")
    private String errCode;

    @SerializedName("result")
    private String result;

    @SerializedName("msg")
    private String msg;

    /**
     * All three getters return the raw strings, or null when a key is missing.
     */
    public String getErrCode() {
        return errCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
