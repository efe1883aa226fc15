/*
 * Parcelable wallet record that Gson fills from JSON, mapping snake_case keys such as
 * account_details onto camelCase fields, and that moves between components in a Parcel.
 * writeToParcel writes nine strings and then the account list, and the Parcel constructor reads
 * them back in that order, rebuilding each AccountListItem with its CREATOR.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WalletDetails implements Parcelable {

    public static final Creator<WalletDetails> CREATOR = new Creator<WalletDetails>() {
        @Override
        public WalletDetails createFromParcel(Parcel in) {
            return new WalletDetails(in);
        }

        @Override
        public WalletDetails[] newArray(int size) {
            return new WalletDetails[size];
        }
    };

    /**
     * name, code and ifsc have no SerializedName, so Gson matches them by their field names.
     */
    public String name;
    public String code;
    public String ifsc;
    @SerializedName("account_details")
    public ArrayList<AccountListItem> accountDetails;
    @SerializedName("virtual_address")
    public String virtualAddress;
    @SerializedName("wallet_address")
    public String walletAddress;
    @SerializedName("tsp_id")
    public String tspId;
    @SerializedName("user_type")
    public String userType;
    @SerializedName("kyc_status")
    public String kycStatus;
    @SerializedName("type")
    public String type;

    /**
     * Leaves every field null, including accountDetails, so callers must check the list before
     * iterating over it.
     */
    public WalletDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(virtualAddress);
        dest.writeString(walletAddress);
        dest.writeString(tspId);
        dest.writeString(userType);
        dest.writeString(kycStatus);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(ifsc);
        // writeTypedList marks a null list with a count of -1, so a null accountDetails reads back
        // as null rather than as an empty list.
        dest.writeTypedList(accountDetails);
    }

    public WalletDetails(Parcel in) {
        virtualAddress = in.readString();
        walletAddress = in.readString();
        tspId = in.readString();
        userType = in.readString();
        kycStatus = in.readString();
        type = in.readString();
        name = in.readString();
        code = in.readString();
        ifsc = in.readString();
        accountDetails = in.createTypedArrayList(AccountListItem.CREATOR);
    }
}
