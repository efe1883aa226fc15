/*
 * Describes one bank read from JSON, including its id, IFSC, status and wallet address, and can
 * travel through an Android Parcel. It has only a Parcel constructor. The Parcel holds eight
 * strings and two ints in a fixed sequence shared with writeToParcel.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankListItem implements Parcelable {
    @SerializedName("wallet_address")
    public String walletAddress;
    @SerializedName("format_type")
    public String formatType;
    @SerializedName("tsp_id")
    public String tspId;
    /**
     * This field, like ifsc, versionSupported, status and iin, has no SerializedName, so Gson by
     * default uses the Java name as the key. Being an int, it stays 0 when the key is absent.
     */
    public int atmdlength;
    @SerializedName("bank_id")
    public int bankId;
    @SerializedName("bank_name")
    public String bankName;
    public String ifsc;
    public String versionSupported;
    public String status;
    public String iin;

    //region Constructor
    public BankListItem(Parcel in) {
        walletAddress = in.readString();
        formatType = in.readString();
        tspId = in.readString();
        // The two ints use readInt and writeInt and sit between tspId and bankName in both
        // methods; moving either call on one side only misreads every later field.
        atmdlength = in.readInt();
        bankId = in.readInt();
        bankName = in.readString();
        ifsc = in.readString();
        versionSupported = in.readString();
        status = in.readString();
        iin = in.readString();
    }
    //endregion

    //region Parcel Methods
    public static final Creator<BankListItem> CREATOR = new Creator<BankListItem>() {
        @Override
        public BankListItem createFromParcel(Parcel in) {
            return new BankListItem(in);
        }

        @Override
        public BankListItem[] newArray(int size) {
            return new BankListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(walletAddress);
        dest.writeString(formatType);
        dest.writeString(tspId);
        dest.writeInt(atmdlength);
        dest.writeInt(bankId);
        dest.writeString(bankName);
        dest.writeString(ifsc);
        dest.writeString(versionSupported);
        dest.writeString(status);
        dest.writeString(iin);
    }
    //endregion
}
