/*
 * Gson model of a key record: code, owner, ki and type strings plus a nested KeyValue, each bound
 * to the JSON key of the same name.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

public class Key {

    @SerializedName("code")
    private String code;

    @SerializedName("owner")
    private String owner;

    @SerializedName("ki")
    private String ki;

    @SerializedName("type")
    private String type;

    @SerializedName("keyValue")
    private KeyValue keyValue;

}
