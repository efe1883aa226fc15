/*
 * Holds three strings, value, code and tpe, and implements Parcelable so they can travel in an
 * Android Parcel.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ARQCData implements Parcelable {

    public String value;
    public String code;
    public String tpe;

    //region Constructor
    public ARQCData(Parcel in) {
        // Reads value, code and tpe in the order writeToParcel writes them; a Parcel is read by
        // position, so reordering one side alone puts each string in the wrong field.
        this.value = in.readString();
        this.code = in.readString();
        this.tpe = in.readString();
    }
    //endregion

    //region Parcel Methods
    public static final Creator<ARQCData> CREATOR = new Creator<ARQCData>() {
        @Override
        public ARQCData createFromParcel(Parcel in) {
            return new ARQCData(in);
        }

        @Override
        public ARQCData[] newArray(int size) {
            return new ARQCData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.code);
        dest.writeString(this.tpe);
    }
    //endregion
}
