/*
 * Holds the "Algorithm" attribute of a signature's canonicalization method.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class CanonicalizationMethod {

    @SerializedName("Algorithm")
    private String algorithm;
}
