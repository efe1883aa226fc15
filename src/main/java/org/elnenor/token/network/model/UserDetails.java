/*
 * Holds the user fields of a reply and lets Android pass them between components as a Parcelable.
 * writeToParcel writes eleven values in a fixed order, and the Parcel constructor reads them back
 * in the same order. Adding, removing or reordering a field in only one of the two methods shifts
 * every later value.
 */
package org.elnenor.token.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserDetails implements Parcelable {
    private boolean status;
    private String errCode;
    private String msg;
    private String orgId;

    private String msgId;
    private String accountID;

    /**
     * Gson reads and writes this field under the JSON key "name", not "userName".
     */
    @SerializedName("name")
    public String userName;

    public String userID;
    public String phoneNumber;
    public String walletAddress;
    public String kycStatus;

    /**
     * Used by JSON mapping and by plain construction. It sets status to false and makes errCode
     * and msg empty strings, so a reply that lacks them reads as a failure with no message.
     */
    public UserDetails() {
        status = false;
        errCode = "";
        msg = "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no boolean writer here, so status is written as byte 1 for true and 0 for
        // false. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(errCode);
        dest.writeString(msg);
        dest.writeString(orgId);
        dest.writeString(msgId);
        dest.writeString(accountID);
        dest.writeString(userName);
        dest.writeString(userID);
        dest.writeString(phoneNumber);
        dest.writeString(walletAddress);
        dest.writeString(kycStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Must consume values in exactly the order writeToParcel produced them: the status byte first,
     * then the ten strings from errCode through kycStatus.
     */
    public UserDetails(Parcel in) {
        status = in.readByte() != 0;
        errCode = in.readString();
        msg = in.readString();
        orgId = in.readString();
        msgId = in.readString();
        accountID = in.readString();
        userName = in.readString();
        userID = in.readString();
        phoneNumber = in.readString();
        walletAddress = in.readString();
        kycStatus = in.readString();
    }

    /**
     * Android uses this to rebuild UserDetails from a Parcel. newArray only allocates a typed
     * array whose slots are all null.
     */
    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel in) {
            return new UserDetails(in);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };
}
