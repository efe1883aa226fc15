/*
 * Carries app update priority data and a root-detection flag through a Parcel.
 * safetynetDigestResponse is not written, so it is null after a parcel round trip.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDigest implements Parcelable {
    public String appUpdatePriorityMsg;
    public String appUpdatePriority;
    public boolean checkRootDetection;
    public SafetynetDigestResponse safetynetDigestResponse;

    public DeviceDigest(Parcel in) {
        this.appUpdatePriorityMsg = in.readString();
        this.appUpdatePriority = in.readString();
        // The boolean is stored as one byte. Any non-zero byte reads as true, which matches the 1
        // or 0 that writeToParcel writes.
        this.checkRootDetection = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appUpdatePriorityMsg);
        dest.writeString(this.appUpdatePriority);
        dest.writeByte(this.checkRootDetection ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<DeviceDigest> CREATOR = new Parcelable.Creator<DeviceDigest>() {
        @Override
        public DeviceDigest createFromParcel(Parcel source) {
            return new DeviceDigest(source);
        }

        @Override
        public DeviceDigest[] newArray(int size) {
            return new DeviceDigest[size];
        }
    };
}
