/*
 * Serializable denomination entry with a value, a count and optional serial numbers. Both
 * constructors pass the value through AppUtils.formatTwoDecimals before storing it, and value and
 * count are final, so neither can change afterwards. serialNumber starts as an empty list. The
 * three-argument constructor replaces it with the list reference passed in, and getSerialNumber
 * returns that same list.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.utils.AppUtils;

public class Denomination implements Serializable {
    @SerializedName("value")
    private final String value;

    @SerializedName("count")
    private final String count;

    private List<String> serialNumber = new ArrayList<>();

    public Denomination(String value, String count) {
        this.value = AppUtils.getInstance().formatTwoDecimals(value);
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public List<String> getSerialNumber() {
        return serialNumber;
    }

    public String getValue() {
        return value;
    }

    public Denomination(String value, String count, List<String> serialNumber) {
        this.value = AppUtils.getInstance().formatTwoDecimals(value);
        this.count = count;
        this.serialNumber = serialNumber;
    }
}
