/*
 * Carries one key entry of five Strings through a Parcel. When Gson fills it as part of
 * CommonResponse.keyList, the field names are the JSON keys.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyListItem implements Parcelable {
    public String owner;

    public String code;

    public String keyValue;

    public String type;

    public String ki;

    /**
     * Reads owner, code, keyValue, type and ki in that order, the same order writeToParcel writes
     * them. This is the only declared constructor.
     */
    public KeyListItem(Parcel in) {
        this.owner = in.readString();
        this.code = in.readString();
        this.keyValue = in.readString();
        this.type = in.readString();
        this.ki = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.owner);
        dest.writeString(this.code);
        dest.writeString(this.keyValue);
        dest.writeString(this.type);
        dest.writeString(this.ki);
    }

    public static final Parcelable.Creator<KeyListItem> CREATOR = new Parcelable.Creator<KeyListItem>() {
        @Override
        public KeyListItem createFromParcel(Parcel source) {
            return new KeyListItem(source);
        }

        @Override
        public KeyListItem[] newArray(int size) {
            return new KeyListItem[size];
        }
    };
}
