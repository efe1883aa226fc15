/*
 * Holds an RSA public key's modulus and exponent as the strings sent in the response.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class RSAKeyValue {

    @SerializedName("Modulus")
    private String modulus;

    @SerializedName("Exponent")
    private String exponent;
}
