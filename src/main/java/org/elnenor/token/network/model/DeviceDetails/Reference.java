/*
 * Maps a signature reference: its URI, transforms, digest method and digest value.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Reference {

    /**
     * The Java field name needs the annotation so that it binds to the upper-case "URI" key.
     */
    @SerializedName("URI")
    private String uRI;

    @SerializedName("Transforms")
    private Transforms transforms;

    @SerializedName("DigestMethod")
    private DigestMethod digestMethod;

    @SerializedName("DigestValue")
    private String digestValue;
}
