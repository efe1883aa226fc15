/*
 * Maps a bank object whose "Detail" array holds name/value pairs.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bank {

    @SerializedName("Detail")
    private List<DetailItem> detail;
}
