/*
 * Parcelable holder for a request message and reference identifiers. Gson fills it from JSON, or
 * CREATOR rebuilds it from a Parcel. writeToParcel and the Parcel constructor must handle the five
 * strings in the same order.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RequestInfo implements Parcelable {

    public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
        @Override
        public RequestInfo createFromParcel(Parcel in) {
            return new RequestInfo(in);
        }

        @Override
        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };
    public String requestMsg;
    @SerializedName("psp_ref_no")
    public String pspRefNo;
    /**
     * Gson reads the JSON key pspRefNo into this field, while psp_ref_no goes into pspRefNo above,
     * so the two keys are filled independently.
     */
    @SerializedName("pspRefNo")
    public String pspRefNumber;
    @SerializedName("psp_id")
    public String pspId;
    @SerializedName("pgMerchantId")
    public String pgMerchantId;

    /**
     * Read order matches writeToParcel, not the order the fields are declared.
     */
    public RequestInfo(Parcel in) {
        pspRefNo = in.readString();
        pspRefNumber = in.readString();
        pspId = in.readString();
        pgMerchantId = in.readString();
        requestMsg = in.readString();
    }

    public RequestInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pspRefNo);
        dest.writeString(pspRefNumber);
        dest.writeString(pspId);
        dest.writeString(pgMerchantId);
        dest.writeString(requestMsg);
    }
}
