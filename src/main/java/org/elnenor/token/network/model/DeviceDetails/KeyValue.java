/*
 * Wraps the RSA public key parameters of a signature's key value.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class KeyValue {

    @SerializedName("RSAKeyValue")
    private RSAKeyValue rSAKeyValue;
}
