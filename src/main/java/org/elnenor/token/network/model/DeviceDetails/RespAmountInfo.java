/*
 * Maps an amount as a value string, a currency code under "curr" and an optional Denominations
 * breakdown.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class RespAmountInfo {

    @SerializedName("value")
    private String value;

    @SerializedName("curr")
    private String currency;

    @SerializedName("Denominations")
    private Denominations denominations;
}
