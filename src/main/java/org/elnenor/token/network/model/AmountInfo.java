/*
 * Serializable amount with its currency, both kept as strings and bound to JSON keys by
 * @SerializedName. denominationList has no annotation, so Gson would use its field name, and it
 * starts empty. getDenominationList returns the live list, which is the only way to add entries.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AmountInfo implements Serializable {
    @SerializedName("currency")
    private String currency;

    @SerializedName("amount")
    private String amount;

    private ArrayList<Denomination> denominationList = new ArrayList<>();

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public List<Denomination> getDenominationList() {
        return denominationList;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
