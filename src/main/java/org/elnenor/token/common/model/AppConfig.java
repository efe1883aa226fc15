/*
 * Carries app configuration read from JSON, such as session time, load amount bounds, merchant
 * details, TSP details and token limits, all kept as strings. It is Parcelable and writes and
 * reads its thirteen strings in declaration order. Both methods must change together when a field
 * is added.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppConfig implements Parcelable {
    /**
     * Stored as a String, so callers must parse numbers themselves; Gson also accepts a JSON
     * number for a String field and keeps its text, so 300 becomes "300".
     */
    @SerializedName("session_time")
    public String sessionTime;

    @SerializedName("max_load_amt")
    public String maxLoadAmount;

    @SerializedName("min_load_amt")
    public String minLoadAmount;

    @SerializedName("merchant_vpa")
    public String merchant_vpa;

    @SerializedName("merchant_name")
    public String merchant_name;

    @SerializedName("merchant_mcc")
    public String merchant_mcc;

    @SerializedName("max_load_token")
    public String max_load_token;
    
    @SerializedName("max_txn_token")
    public String max_txn_token;

    @SerializedName("collect_max_amount")
    public String collect_max_amount;
    
    @SerializedName("tsp_name")
    public String tsp_name;

    @SerializedName("tsp_vpa")
    public String tsp_vpa;

    @SerializedName("tsp_wallet_address")
    public String tsp_wallet_address;

    @SerializedName("max_token_sdk")
    public String max_token_sdk;

    //region Constructor
    public AppConfig() {
    }

    /**
     * A field missing from either list shifts every later value; for example, skipping tsp_name
     * here would put the tsp_vpa text into tsp_name.
     */
    public AppConfig(Parcel in) {
        this.sessionTime = in.readString();
        this.maxLoadAmount = in.readString();
        this.minLoadAmount = in.readString();
        this.merchant_vpa = in.readString();
        this.merchant_name = in.readString();
        this.merchant_mcc = in.readString();
        this.max_load_token = in.readString();
        this.max_txn_token = in.readString();
        this.collect_max_amount = in.readString();
        this.tsp_name = in.readString();
        this.tsp_vpa = in.readString();
        this.tsp_wallet_address = in.readString();
        this.max_token_sdk = in.readString();
    }
    //endregion

    //region Parcel Methods
    public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig(in);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and none of them are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // A null field is written as null and readString returns null, so unset values survive the
        // round trip.
        dest.writeString(this.sessionTime);
        dest.writeString(this.maxLoadAmount);
        dest.writeString(this.minLoadAmount);
        dest.writeString(this.merchant_vpa);
        dest.writeString(this.merchant_name);
        dest.writeString(this.merchant_mcc);
        dest.writeString(this.max_load_token);
        dest.writeString(this.max_txn_token);
        dest.writeString(this.collect_max_amount);
        dest.writeString(this.tsp_name);
        dest.writeString(this.tsp_vpa);
        dest.writeString(this.tsp_wallet_address);
        dest.writeString(this.max_token_sdk);
    }
    //endregion
}
