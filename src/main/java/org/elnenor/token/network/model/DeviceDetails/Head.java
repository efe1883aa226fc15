/*
 * Maps a response header: an integer version, a timestamp string and organisation and message
 * identifiers.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Head {

    /**
     * Read as a JSON number into an int, so a missing key leaves 0.
     */
    @SerializedName("ver")
    private int ver;

    @SerializedName("ts")
    private String ts;

    @SerializedName("orgId")
    private String orgId;

    @SerializedName("msgId")
    private String msgId;


    /**
     * Only the message and organisation ids have getters.
     */
    public String getMsgId() {
        return msgId;
    }

    public String getOrgId() {
        return orgId;
    }
}
