/*
 * Maps the JSON "Cred" array onto a list of CredItem entries.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Creds {

    @SerializedName("Cred")
    private List<CredItem> cred;
}
