/*
 * Holds a merchant's identifiers and classification as eleven Strings. Gson fills them by field
 * name, with the underscores and mixed case as written, and they go through a Parcel in
 * declaration order. The Parcel constructor is the only declared constructor, and it reads the
 * fields from mid through franchise in the same sequence that writeToParcel writes them.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class MerchantDetails implements Parcelable {
    public String mid;

    public String sid;

    public String tid;

    public String subcode;

    public String merchant_type;

    public String merchant_genre;

    /**
     * The JSON key is exactly "onBoarding_type", capital B included.
     */
    public String onBoarding_type;

    public String pincode;

    public String brand;

    public String legal;

    public String franchise;

    public MerchantDetails(Parcel in) {
        this.mid = in.readString();
        this.sid = in.readString();
        this.tid = in.readString();
        this.subcode = in.readString();
        this.merchant_type = in.readString();
        this.merchant_genre = in.readString();
        this.onBoarding_type = in.readString();
        this.pincode = in.readString();
        this.brand = in.readString();
        this.legal = in.readString();
        this.franchise = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. A missing or extra write shifts every field
        // after it; for example, brand would then read the legal value.
        dest.writeString(this.mid);
        dest.writeString(this.sid);
        dest.writeString(this.tid);
        dest.writeString(this.subcode);
        dest.writeString(this.merchant_type);
        dest.writeString(this.merchant_genre);
        dest.writeString(this.onBoarding_type);
        dest.writeString(this.pincode);
        dest.writeString(this.brand);
        dest.writeString(this.legal);
        dest.writeString(this.franchise);
    }

    public static final Parcelable.Creator<MerchantDetails> CREATOR = new Parcelable.Creator<MerchantDetails>() {
        @Override
        public MerchantDetails createFromParcel(Parcel source) {
            return new MerchantDetails(source);
        }

        @Override
        public MerchantDetails[] newArray(int size) {
            return new MerchantDetails[size];
        }
    };
}
