/*
 * Wraps the "KeyValue" element of a signature's key information.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class KeyInfo {

    @SerializedName("KeyValue")
    private KeyValue keyValue;
}
