/*
 * Pairs an int key id with an IV token string for passing through a Parcel, written as the string
 * first and then the int.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class KeyData implements Parcelable {
    public int keyId;
    public String ivToken;

    /**
     * Reads ivToken before keyId, mirroring writeToParcel. Reversing either side would read the
     * int from string data.
     */
    public KeyData(Parcel in) {
        this.ivToken = in.readString();
        this.keyId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ivToken);
        dest.writeInt(this.keyId);
    }

    public static final Parcelable.Creator<KeyData> CREATOR = new Parcelable.Creator<KeyData>() {
        @Override
        public KeyData createFromParcel(Parcel source) {
            return new KeyData(source);
        }

        @Override
        public KeyData[] newArray(int size) {
            return new KeyData[size];
        }
    };

    public KeyData() {
    }
}
