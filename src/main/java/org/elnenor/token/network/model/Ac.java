/*
 * Pairs an address type with a list of DetailItem entries. addDetail appends to the same list that
 * getDetailList returns, so changes made through either are visible to both.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.network.model.DeviceDetails.DetailItem;

public class Ac {
    private String addrType;
    private List<DetailItem> detailList = new ArrayList<>();

    public void addDetail(DetailItem detail) {
        detailList.add(detail);
    }

    public String getAddrType() {
        return addrType;
    }

    public List<DetailItem> getDetailList() {
        return detailList;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
