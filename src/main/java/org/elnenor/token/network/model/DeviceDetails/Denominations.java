/*
 * Maps the JSON "Denomination" array onto TransactionDenomination entries and exposes that list
 * through its only getter.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Denominations {

    @SerializedName("Denomination")
    private List<TransactionDenomination> denominationList;

    /**
     * Returns the list as parsed, or null when the key was absent from the response.
     */
    public List<TransactionDenomination> getDenominationList() {
        return denominationList;
    }
}
