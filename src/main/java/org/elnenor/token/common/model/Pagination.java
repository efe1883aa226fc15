/*
 * Bundles date, index and amount bounds, an address and a transaction type, all mapped to
 * snake_case JSON keys except fvAddr. The fields go through a Parcel in declaration order.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Pagination implements Parcelable {
    @SerializedName("from_date")
    public String fromDate;
    @SerializedName("to_date")
    public String toDate;
    @SerializedName("from_index")
    public String fromIndex;
    @SerializedName("to_index")
    public String toIndex;
    @SerializedName("min_amount")
    public String minAmount;
    @SerializedName("max_amount")
    public String maxAmount;
    /**
     * Read from the JSON key "fvAddr", not "agentVPA".
     */
    @SerializedName("fvAddr")
    public String agentVPA;
    @SerializedName("txn_type")
    public int transactionType;

    /**
     * Lets Gson or callers create an empty instance, with all Strings null and transactionType 0.
     */
    public Pagination() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.fromIndex);
        dest.writeString(this.toIndex);
        dest.writeString(this.minAmount);
        dest.writeString(this.maxAmount);
        dest.writeString(this.agentVPA);
        dest.writeInt(this.transactionType);
    }

    public Pagination(Parcel in) {
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.fromIndex = in.readString();
        this.toIndex = in.readString();
        this.minAmount = in.readString();
        this.maxAmount = in.readString();
        this.agentVPA = in.readString();
        this.transactionType = in.readInt();
    }

    public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel source) {
            return new Pagination(source);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }
    };
}
