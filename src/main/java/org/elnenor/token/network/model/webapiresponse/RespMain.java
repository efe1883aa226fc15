/*
 * Top-level response envelope with a status flag, error code and message plus the nested
 * create-device payload.
 */
package org.elnenor.token.network.model.webapiresponse;

import com.google.gson.annotations.SerializedName;

public class RespMain {

    /**
     * These three fields carry no annotation, so Gson matches them by their Java names.
     */
    private boolean status;
    private String errCode;
    private String msg;

    /**
     * The key keeps its XML namespace prefix, and a Java identifier cannot contain ':', so the
     * annotation does the mapping.
     */
    @SerializedName("ns2:RespCreateDevice")
    private RespMainSub ns2RespCreateDevice;
}
