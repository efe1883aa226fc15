/*
 * Plain holder of four public strings that Gson maps to the JSON keys id, type, VerifiedAddress
 * and verifiedName.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    /**
     * This key is capitalised, unlike its siblings; the annotation, not the field name, decides
     * the JSON key.
     */
    @SerializedName("VerifiedAddress")
    public String VerifiedAddress;

    @SerializedName("verifiedName")
    public String verifiedName;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * No this. is needed because the capitalised field name differs from the parameter name.
     */
    public void setVerifiedAddress(String verifiedAddress) {
        VerifiedAddress = verifiedAddress;
    }

    public void setVerifiedName(String verifiedName) {
        this.verifiedName = verifiedName;
    }
}
