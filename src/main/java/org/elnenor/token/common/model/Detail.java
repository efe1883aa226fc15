/*
 * Parcelable, so details can travel in bundles; writeToParcel and the Parcel constructor must keep
 * name before value, or the two strings swap when read back.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A name and value pair of a request's details.
 */
public class Detail implements Parcelable {

    public static final Creator<Detail> CREATOR = new Creator<Detail>() {
        @Override
        public Detail createFromParcel(Parcel in) {
            return new Detail(in);
        }

        @Override
        public Detail[] newArray(int size) {
            return new Detail[size];
        }
    };

    public String name;
    public String value;

    /**
     * Protected, so CREATOR builds instances; either string may come back null.
     */
    protected Detail(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }
}
