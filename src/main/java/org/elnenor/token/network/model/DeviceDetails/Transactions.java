/*
 * Wraps one transaction, parsed as a Details list of name/value pairs.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class Transactions {

    @SerializedName("Transaction")
    private Details respTransaction;
}
