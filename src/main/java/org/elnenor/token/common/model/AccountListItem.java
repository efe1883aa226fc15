/*
 * Describes one bank account read from JSON, plus selected and added flags that carry no
 * SerializedName, and can be passed through a Parcel. The parcel layout differs from declaration
 * order: the two flags come after bankCode and bankName comes last. The Parcel constructor and
 * writeToParcel share that sequence, so a change to one must be matched in the other.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountListItem implements Parcelable {
    @SerializedName("acc_name")
    public String accName;
    @SerializedName("acc_no")
    public String accNo;
    public String ifsc;
    @SerializedName("acc_id")
    public String accId;
    @SerializedName("acc_type")
    public String accType;
    @SerializedName("bank_code")
    public String bankCode;
    @SerializedName("bank_name")
    public  String bankName;
    /**
     * The default-account marker is kept as the raw string from defAccFlag and is not parsed to a
     * boolean.
     */
    @SerializedName("defAccFlag")
    public String isDefault;
    @SerializedName("format_type")
    public String formatType;
    public boolean isSelected;
    public boolean isAdded;

    /**
     * Leaves every string null and both flags false until they are filled.
     */
    public AccountListItem() {
    }

    public AccountListItem(Parcel in) {
        accName = in.readString();
        accNo = in.readString();
        ifsc = in.readString();
        accId = in.readString();
        accType = in.readString();
        bankCode = in.readString();
        // Each flag is one byte: writeToParcel stores 1 or 0, and any nonzero byte reads back as
        // true.
        isSelected = in.readByte() != 0;
        isAdded = in.readByte() != 0;
        isDefault = in.readString();
        formatType = in.readString();
        bankName = in.readString();
    }

    //region Parcel Methods
    public static final Creator<AccountListItem> CREATOR = new Creator<AccountListItem>() {
        @Override
        public AccountListItem createFromParcel(Parcel in) {
            return new AccountListItem(in);
        }

        @Override
        public AccountListItem[] newArray(int size) {
            return new AccountListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accName);
        dest.writeString(accNo);
        dest.writeString(ifsc);
        dest.writeString(accId);
        dest.writeString(accType);
        dest.writeString(bankCode);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isAdded ? 1 : 0));
        dest.writeString(isDefault);
        dest.writeString(formatType);
        dest.writeString(bankName);
    }
    //endregion
}
