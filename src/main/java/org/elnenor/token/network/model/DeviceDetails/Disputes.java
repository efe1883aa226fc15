/*
 * Wraps the single Dispute object found under the JSON key "Dispute".
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Disputes {

    @SerializedName("Dispute")
    private Dispute dispute;
}
