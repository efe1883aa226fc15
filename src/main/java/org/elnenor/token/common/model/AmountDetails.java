/*
 * Holds an amount and a currency as strings, plus a list of Denomination entries that callers
 * build with the two add methods. Only amount and currency go through the Parcel; the list is not
 * written, so an object rebuilt from a Parcel starts with an empty list.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.elnenor.token.network.model.Denomination;

import java.util.ArrayList;
import java.util.List;

public class AmountDetails implements Parcelable {
    public String amount;
    public String currency;
    @SerializedName("denominations")
    public List<Denomination> denominations = new ArrayList<Denomination>();

    /**
     * There is no duplicate check, so adding the same key twice yields two entries.
     */
    public void addDenomination(String key, String value) {
        denominations.add(new Denomination(key,value));
    }

    public void addDenominationWithList(String key, String value, List<String> packageNames) {
        denominations.add(new Denomination(key,value,packageNames));
    }

    public AmountDetails() {
    }

    public AmountDetails(Parcel in) {
        amount = in.readString();
        currency = in.readString();
    }

    //region Parcel Methods
    public static final Creator<AmountDetails> CREATOR = new Creator<AmountDetails>() {
        @Override
        public AmountDetails createFromParcel(Parcel in) {
            return new AmountDetails(in);
        }

        @Override
        public AmountDetails[] newArray(int size) {
            return new AmountDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount);
        dest.writeString(currency);
    }
    //endregion
}
