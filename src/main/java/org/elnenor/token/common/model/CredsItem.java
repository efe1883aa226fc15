/*
 * Carries one credential entry from a server reply. Gson fills it from the annotated JSON keys,
 * and writeToParcel and the Parcel constructor carry the five String fields in a fixed order. data
 * is not parcelled, so a copy rebuilt from a parcel has it null.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.response.ServerResponse;

public class CredsItem implements Parcelable {
    @SerializedName("data")
    public ServerResponse data;

    @SerializedName("sub_type")
    public String subType;

    @SerializedName("data_ki")
    public String dataKi;

    @SerializedName("data_value")
    public String dataValue;

    @SerializedName("type")
    public String type;

    @SerializedName("data_code")
    public String dataCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order subType, dataKi, dataValue, type, dataCode must match the Parcel constructor
        // exactly.
        dest.writeString(this.subType);
        dest.writeString(this.dataKi);
        dest.writeString(this.dataValue);
        dest.writeString(this.type);
        dest.writeString(this.dataCode);
    }

    /**
     * No-argument constructor for Gson.
     */
    public CredsItem() {
    }

    public CredsItem(Parcel in) {
        this.subType = in.readString();
        this.dataKi = in.readString();
        this.dataValue = in.readString();
        this.type = in.readString();
        this.dataCode = in.readString();
    }

    public static final Parcelable.Creator<CredsItem> CREATOR = new Parcelable.Creator<CredsItem>() {
        @Override
        public CredsItem createFromParcel(Parcel source) {
            return new CredsItem(source);
        }

        @Override
        public CredsItem[] newArray(int size) {
            return new CredsItem[size];
        }
    };
}
