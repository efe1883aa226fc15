/*
 * Groups the canonicalization method, signature method and reference that make up a signature's
 * signed info.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class SignedInfo {

    @SerializedName("CanonicalizationMethod")
    private CanonicalizationMethod canonicalizationMethod;

    @SerializedName("SignatureMethod")
    private SignatureMethod signatureMethod;

    @SerializedName("Reference")
    private Reference reference;
}
