/*
 * Carries one parameter as the Strings owner, code and paramValue through a Parcel. The reader and
 * the writer both use that order.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ParamListItem implements Parcelable {
    public String owner;

    public String code;

    public String paramValue;

    /**
     * This is the only constructor. When Gson fills this class inside CommonResponse.paramList,
     * the JSON keys are the field names, so the value key is "paramValue".
     */
    public ParamListItem(Parcel in) {
        this.owner = in.readString();
        this.code = in.readString();
        this.paramValue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.owner);
        dest.writeString(this.code);
        dest.writeString(this.paramValue);
    }

    public static final Parcelable.Creator<ParamListItem> CREATOR = new Parcelable.Creator<ParamListItem>() {
        @Override
        public ParamListItem createFromParcel(Parcel source) {
            return new ParamListItem(source);
        }

        @Override
        public ParamListItem[] newArray(int size) {
            return new ParamListItem[size];
        }
    };
}
