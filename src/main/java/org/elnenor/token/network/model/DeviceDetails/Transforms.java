/*
 * Wraps the single Transform under the JSON key "Transform".
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Transforms {

    @SerializedName("Transform")
    private Transform transform;
}
