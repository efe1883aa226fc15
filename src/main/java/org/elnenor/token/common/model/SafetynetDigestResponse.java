/*
 * Parcelable record of integrity-check fields that is passed between components in a Parcel.
 * CREATOR rebuilds it through the Parcel constructor, which is the only constructor, so
 * writeToParcel must emit the fields in exactly the order that constructor reads them.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SafetynetDigestResponse implements Parcelable {
    public static final Creator<SafetynetDigestResponse> CREATOR = new Creator<SafetynetDigestResponse>() {
        @Override
        public SafetynetDigestResponse createFromParcel(Parcel in) {
            return new SafetynetDigestResponse(in);
        }

        @Override
        public SafetynetDigestResponse[] newArray(int size) {
            return new SafetynetDigestResponse[size];
        }
    };
    public boolean ctsProfileMatch;
    public String rootBeerVal;
    public String apkPackageName;
    public long timestampMs;
    public String apkDigestSha256;
    public String nonce;
    public boolean basicIntegrity;

    public SafetynetDigestResponse(Parcel in) {
        // Each boolean travels as one byte: true is written as 1, and any nonzero byte reads back
        // as true.
        ctsProfileMatch = in.readByte() != 0;
        rootBeerVal = in.readString();
        apkPackageName = in.readString();
        // timestampMs is read as a long at the same position where it was written; moving it past
        // a string would misalign every later field.
        timestampMs = in.readLong();
        apkDigestSha256 = in.readString();
        nonce = in.readString();
        basicIntegrity = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (ctsProfileMatch ? 1 : 0));
        dest.writeString(rootBeerVal);
        dest.writeString(apkPackageName);
        dest.writeLong(timestampMs);
        dest.writeString(apkDigestSha256);
        dest.writeString(nonce);
        dest.writeByte((byte) (basicIntegrity ? 1 : 0));
    }
}
