/*
 * Gathers the sections of a "User" object, namely details, banks, credentials, disputes,
 * transactions, amount and SMS details, each mapped to its own model class. Only the Details
 * section has a getter, so callers read the user's name/value pairs through getDetails().
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("Details")
    private Details details;

    @SerializedName("Banks")
    private Banks banks;

    @SerializedName("Creds")
    private Creds creds;

    @SerializedName("Disputes")
    private Disputes disputes;

    @SerializedName("Transactions")
    private Transactions transactions;

    /**
     * The JSON key "Amount" maps to a single RespAmountInfo object, not a list.
     */
    @SerializedName("Amount")
    private RespAmountInfo respAmountInfos;

    @SerializedName("SMSDetails")
    private SMSDetails sMSDetails;

    public Details getDetails() {
        return details;
    }
}
