/*
 * Maps one dispute as a list of name/value DetailItem pairs, readable through its getter.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dispute {

    @SerializedName("Detail")
    private List<DetailItem> detailItemList;

    public List<DetailItem> getDetailItemList() {
        return detailItemList;
    }
}
