/*
 * Holds the "Algorithm" attribute of one transform.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Transform {

    @SerializedName("Algorithm")
    private String algorithm;
}
