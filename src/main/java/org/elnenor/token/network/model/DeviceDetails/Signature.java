/*
 * Maps an embedded signature block: namespace, key info, signature value and signed info.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Signature {

    @SerializedName("xmlns")
    private String xmlns;

    @SerializedName("KeyInfo")
    private KeyInfo keyInfo;

    @SerializedName("SignatureValue")
    private String signatureValue;

    @SerializedName("SignedInfo")
    private SignedInfo signedInfo;
}
