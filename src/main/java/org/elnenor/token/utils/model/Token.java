/*
 * Describes one token denomination: its amount, rounded to two decimals through AppUtils in both
 * value constructors, a count, and a list of codes. It is Parcelable so it can be passed between
 * Android components.
 */
package org.elnenor.token.utils.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.utils.AppUtils;

public class Token implements Parcelable {
    private double amount;
    private String tokenId;
    private int count;
    private int issuedCount;
    private int remainingCount;
    private List<String> codes = new ArrayList<>();

    public Token(double amount, int count) {
        this.amount = AppUtils.getInstance().roundToTwoDecimals(amount);
        this.count = count;
    }

    public double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getTokenId() {
        return tokenId;
    }

    public List<String> getCodes() {
        return codes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them; tokenId and codes are not
        // written.
        dest.writeDouble(amount);
        dest.writeInt(count);
        dest.writeInt(issuedCount);
        dest.writeInt(remainingCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    /**
     * The given list is stored as is, replacing the empty default, and getCodes returns that same
     * list.
     */
    public Token(double amount, int count, List<String> codes) {
        this.amount = AppUtils.getInstance().roundToTwoDecimals(amount);
        this.count = count;
        this.codes = codes;
    }

    /**
     * A token rebuilt from a Parcel has a null tokenId and an empty codes list, and its amount is
     * taken as written without rounding again.
     */
    public Token(Parcel in) {
        amount = in.readDouble();
        count = in.readInt();
        issuedCount = in.readInt();
        remainingCount = in.readInt();
    }
}
