/*
 * Parcelable list entry with six string fields, which Gson fills under their own names or which is
 * moved across a Parcel. The Parcel constructor reads vpa, custId, upiNo, idStatus, upiNoType and
 * status in the same sequence that writeToParcel writes them. A new field must be added to both
 * methods at the same position.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UpiNoListItem implements Parcelable {

    public static final Creator<UpiNoListItem> CREATOR = new Creator<UpiNoListItem>() {
        @Override
        public UpiNoListItem createFromParcel(Parcel in) {
            return new UpiNoListItem(in);
        }

        @Override
        public UpiNoListItem[] newArray(int size) {
            return new UpiNoListItem[size];
        }
    };
    @SerializedName("upiNo")
    public String upiNo;
    @SerializedName("vpa")
    public String vpa;
    @SerializedName("idStatus")
    public String idStatus;
    @SerializedName("status")
    public String status;
    @SerializedName("upiNoType")
    public String upiNoType;
    @SerializedName("custId")
    public String custId;

    public UpiNoListItem(Parcel in) {
        vpa = in.readString();
        custId = in.readString();
        upiNo = in.readString();
        idStatus = in.readString();
        upiNoType = in.readString();
        status = in.readString();
    }

    /**
     * No-argument constructor for building an entry field by field; all six fields stay null until
     * they are set.
     */
    public UpiNoListItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vpa);
        dest.writeString(custId);
        dest.writeString(upiNo);
        dest.writeString(idStatus);
        dest.writeString(upiNoType);
        dest.writeString(status);
    }
}
