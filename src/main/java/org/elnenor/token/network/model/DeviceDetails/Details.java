/*
 * Maps a "Detail" array of name/value pairs and exposes it for reading.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Details {

    @SerializedName("Detail")
    private List<DetailItem> detail;

    public List<DetailItem> getDetail() {
        return detail;
    }
}
