/*
 * Holds a value and count pair as two Strings that go through a Parcel in that order. Only a
 * Parcel constructor is declared, so instances come from CREATOR.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Denomination implements Parcelable {
    public String value;

    public String count;

    public Denomination(Parcel in) {
        this.value = in.readString();
        this.count = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes value and then count, and the Parcel constructor reads them back in the same
        // order.
        dest.writeString(this.value);
        dest.writeString(this.count);
    }

    public static final Parcelable.Creator<Denomination> CREATOR = new Parcelable.Creator<Denomination>() {
        @Override
        public Denomination createFromParcel(Parcel source) {
            return new Denomination(source);
        }

        @Override
        public Denomination[] newArray(int size) {
            return new Denomination[size];
        }
    };
}
