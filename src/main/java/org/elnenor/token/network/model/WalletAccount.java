/*
 * Describes one wallet account, mapped from JSON through Gson's SerializedName keys and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order. They write and read ten values: eight strings and two
 * booleans stored as bytes. credsAllowed is neither written nor read, so an account rebuilt from a
 * Parcel has credsAllowed set to null.
 */
package org.elnenor.token.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalletAccount implements Parcelable {


    @SerializedName("accType")
    private String accType;

    @SerializedName("walletAddress")
    private String walletAddress;

    @SerializedName("tspId")
    private String tspId;

    @SerializedName("name")
    private String name;

    @SerializedName("kycStatus")
    private String kycStatus;

    @SerializedName("accRefNumber")
    private String accRefNumber;
    @SerializedName("isLinkedDefault")
    private boolean isLinkedDefault;
    @SerializedName("maskedAccnumber")
    private String maskedAccnumber;

    @SerializedName("ifsc")
    private String ifsc;

    /**
     * Mapped from the key "CredsAllowed" with a capital C. It is not written to the Parcel, so an
     * account rebuilt from one loses this field.
     */
    @SerializedName("CredsAllowed")
    private ArrayList<CredAllowed> credsAllowed;
    /**
     * Has no SerializedName, so Gson maps it by the field name "isSelected". The setter and getter
     * use it to track which account in a list the user has chosen.
     */
    private boolean isSelected;

    /**
     * An empty constructor that leaves every field null or false; JSON mapping fills the fields
     * afterwards.
     */
    public WalletAccount() {}

    public String getKycStatus() {
        return kycStatus;
    }

    public String getName() {
        return name;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accType);
        dest.writeString(this.walletAddress);
        dest.writeString(this.tspId);
        dest.writeString(this.name);
        dest.writeString(this.kycStatus);
        dest.writeString(this.accRefNumber);
        // Encodes isLinkedDefault as byte 1 or 0. The reader at the matching position treats any
        // nonzero byte as true.
        dest.writeByte(this.isLinkedDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.maskedAccnumber);
        dest.writeString(this.ifsc);
        // isSelected goes last, so a newly added field must be written and read either before it
        // or after it in both methods.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads values in the same order writeToParcel wrote them. For example, the seventh read is
     * the isLinkedDefault byte and the tenth is the isSelected byte.
     */
    public WalletAccount(Parcel in) {
        this.accType = in.readString();
        this.walletAddress = in.readString();
        this.tspId = in.readString();
        this.name = in.readString();
        this.kycStatus = in.readString();
        this.accRefNumber = in.readString();
        this.isLinkedDefault = in.readByte() != 0;
        this.maskedAccnumber = in.readString();
        this.ifsc = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild WalletAccount from a Parcel. newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<WalletAccount> CREATOR = new Creator<WalletAccount>() {
        @Override
        public WalletAccount createFromParcel(Parcel source) {
            return new WalletAccount(source);
        }

        @Override
        public WalletAccount[] newArray(int size) {
            return new WalletAccount[size];
        }
    };
}
