/*
 * Maps one denomination line of an amount: count, value and serial numbers, all kept as strings.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import org.elnenor.token.utils.AppUtils;

public class TransactionDenomination {

    @SerializedName("count")
    private String count;

    @SerializedName("value")
    private String value;

    /**
     * The JSON key is plural while the field is singular, so the value is one string rather than a
     * list.
     */
    @SerializedName("serialNumbers")
    private String serialNumber;

    public String getCount() {
        return count;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Passes the raw value string to AppUtils.formatTwoDecimals and returns whatever that
     * produces; the unformatted value has no getter.
     */
    public String getDecodedValue() {
        return AppUtils.getInstance().formatTwoDecimals(value);
    }
}
