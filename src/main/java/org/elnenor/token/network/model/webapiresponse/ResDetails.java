/*
 * Maps the body of a response: a type string, the Resp status block, the User data and a Creds
 * list. Callers read status through getResp() and data through getUser(); type and creds are
 * parsed but have no getters. Any section absent from the JSON stays null.
 */
package org.elnenor.token.network.model.webapiresponse;

import com.google.gson.annotations.SerializedName;

import org.elnenor.token.network.model.DeviceDetails.Creds;
import org.elnenor.token.network.model.DeviceDetails.Resp;
import org.elnenor.token.network.model.DeviceDetails.User;

public class ResDetails {

    @SerializedName("type")
    private String type;

    @SerializedName("Resp")
    private Resp resp;

    @SerializedName("User")
    private User user;

    @SerializedName("Creds")
    private Creds creds;

    public Resp getResp() {
        return resp;
    }

    public User getUser() {
        return user;
    }
}
