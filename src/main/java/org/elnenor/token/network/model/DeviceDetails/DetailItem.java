/*
 * Holds one name/value pair from a JSON "Detail" array; Details, Dispute, Bank and SMSDetails each
 * keep lists of these.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

public class DetailItem {

    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    /**
     * Builds a pair directly in code rather than through JSON parsing.
     */
    public DetailItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Leaves both fields null until Gson or the caller fills them.
     */
    public DetailItem() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
