/*
 * Gson model of a credential. Three public fields bind to snake_case keys, and the Data key is
 * parsed into a nested ServerResponse. type and subType are private and exposed only through
 * getters.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import app.response.ServerResponse;

import java.io.Serializable;

public class Cred implements Serializable {
    @SerializedName("data_code")
    public String dataCode;

    @SerializedName("data_value")
    public String dataValue;

    @SerializedName("data_ki")
    public String dataKi;

    @SerializedName("Data")
    private ServerResponse data;

    @SerializedName("type")
    private String type;

    @SerializedName("subType")
    private String subType;

    public ServerResponse getData() {
        return data;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }
}
