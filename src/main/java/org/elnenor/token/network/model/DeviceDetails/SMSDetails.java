/*
 * Maps SMS-related name/value pairs from a "Detail" array.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SMSDetails {

    @SerializedName("Detail")
    private List<DetailItem> detail;

}
