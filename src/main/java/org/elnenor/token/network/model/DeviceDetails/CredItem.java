/*
 * Maps one credential entry: its type, its subtype and a "Datacode" string, all kept as raw
 * strings.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class CredItem {

    @SerializedName("type")
    private String type;

    @SerializedName("subType")
    private String subType;

    @SerializedName("Datacode")
    private String datacode;
}
