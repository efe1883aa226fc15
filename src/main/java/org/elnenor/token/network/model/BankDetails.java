/*
 * Bank entry that Android can pass between components as a Parcelable. writeToParcel writes the
 * eight string fields and then one byte for isSelected, and the Parcel constructor reads them back
 * in exactly the same order. CREATOR lets the framework rebuild single instances and arrays. Only
 * bank id, name and onus have getters, and the no-argument constructor leaves every field null or
 * false.
 */
package org.elnenor.token.network.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BankDetails implements Parcelable {
    private String bankId;
    private String active;
    private String ifsc;
    private String bankName;
    private String tokenEnabled;
    private String commonAppEnabled;
    private String mobRegFormat;
    private String onus;
    private boolean isSelected;

    public BankDetails() {

    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOnus() {
        return onus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor. Adding,
        // removing or reordering a field in only one place shifts every later value.
        dest.writeString(this.bankId);
        dest.writeString(this.active);
        dest.writeString(this.ifsc);
        dest.writeString(this.bankName);
        dest.writeString(this.tokenEnabled);
        dest.writeString(this.commonAppEnabled);
        dest.writeString(this.mobRegFormat);
        dest.writeString(this.onus);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    public BankDetails(Parcel source) {
        this.bankId = source.readString();
        this.active = source.readString();
        this.ifsc = source.readString();
        this.bankName = source.readString();
        this.tokenEnabled = source.readString();
        this.commonAppEnabled = source.readString();
        this.mobRegFormat = source.readString();
        this.onus = source.readString();
        // Any non-zero byte reads as selected; writeToParcel only ever writes 1 or 0.
        this.isSelected = source.readByte() != 0;
    }

    public static final Parcelable.Creator<BankDetails> CREATOR = new Parcelable.Creator<BankDetails>() {
        @Override
        public BankDetails createFromParcel(Parcel source) {
            return new BankDetails(source);
        }

        @Override
        public BankDetails[] newArray(int size) {
            return new BankDetails[size];
        }
    };
}
