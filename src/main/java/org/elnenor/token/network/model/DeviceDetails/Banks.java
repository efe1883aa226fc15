/*
 * Wraps the single Bank object found under the JSON key "Bank".
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Banks {

    @SerializedName("Bank")
    private Bank bank;
}
