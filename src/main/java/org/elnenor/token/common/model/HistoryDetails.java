/*
 * Describes one transaction history entry, filled by Gson from JSON and carried between components
 * as a Parcelable. Every String field starts as an empty string, so keys missing from the JSON
 * read as "" rather than null. writeToParcel and the Parcel constructor share one field order that
 * differs from the declaration order: userId comes first, fromWalletAddress precedes fromName, and
 * amountDetails sits between paymentMode and upiRefId. tokenBankDetails and denominationList are
 * not parcelled. Field initializers also run in the Parcel constructor, so a rebuilt copy holds a
 * new empty TokenBankDetails and an empty list instead of the original contents.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.elnenor.token.network.model.TokenBankDetails;

public class HistoryDetails implements Parcelable {
    @SerializedName("txn_id")
    public String txnId = "";
    @SerializedName("psp_ref_no")
    public String psp_ref_no = "";
    @SerializedName("txn_amount")
    public String txnAmount = "";
    /**
     * The JSON key "status" fills txnStatus, and the key "txn_status" fills txnDescription, so
     * field names and keys do not line up one to one here.
     */
    @SerializedName("status")
    public String txnStatus = "";
    @SerializedName("txn_status")
    public String txnDescription = "";
    /**
     * No annotation, so Gson reads it from the key "userId".
     */
    public String userId = "";
    @SerializedName("txn_type")
    public String txnType = "";
    @SerializedName("txn_Note")
    public String txnRemark = "";
    @SerializedName("payer_name")
    public String fromName = "";
    @SerializedName("payee_name")
    public String toName = "";
    @SerializedName("payer_walletaddress")
    public String fromWalletAddress = "";
    @SerializedName("payee_walletaddress")
    public String toWalletAddress = "";
    @SerializedName("trn_date")
    public String txnTime = "";
    @SerializedName("token")
    public String tokens = "";
    @SerializedName("pr_fvaddr")
    public String fromVpa = "";
    @SerializedName("py_fvaddr")
    public String toVpa = "";
    @SerializedName("payment_mode")
    public String paymentMode = "";
    @SerializedName("cust_ref_no")
    public String upiRefId = "";
    @SerializedName("dr_cr_flag")
    public String drCrFlag = "";
    @SerializedName("purpose_code")
    public String purposeCode = "";
    @SerializedName("err_code")
    public String errCode = "";

    @SerializedName("tokenBankDetails")
    public TokenBankDetails tokenBankDetails = new TokenBankDetails();
    @SerializedName("denominations")
    public ArrayList<org.elnenor.token.network.model.Denomination> denominationList = new ArrayList<>();

    @SerializedName("amount_details")
    public AmountDetails amountDetails;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A String field that was set to null is written as null and reads back as null, so the ""
        // default does not come back for it after a round trip.
        dest.writeString(this.userId);
        dest.writeString(this.txnId);
        dest.writeString(this.psp_ref_no);
        dest.writeString(this.txnAmount);
        dest.writeString(this.txnStatus);
        dest.writeString(this.txnDescription);
        dest.writeString(this.txnType);
        dest.writeString(this.txnRemark);
        dest.writeString(this.fromWalletAddress);
        dest.writeString(this.fromName);
        dest.writeString(this.toWalletAddress);
        dest.writeString(this.toName);
        dest.writeString(this.txnTime);
        dest.writeString(this.tokens);
        dest.writeString(this.fromVpa);
        dest.writeString(this.toVpa);
        dest.writeString(this.paymentMode);
        dest.writeParcelable(this.amountDetails, flags);
        dest.writeString(this.upiRefId);
        dest.writeString(this.drCrFlag);
        dest.writeString(this.purposeCode);
        dest.writeString(this.errCode);
    }

    public HistoryDetails() {
    }

    /**
     * Reads in the exact order writeToParcel writes. Inserting a field in one and not the other
     * shifts every later read.
     */
    public HistoryDetails(Parcel in) {
        this.userId = in.readString();
        this.txnId = in.readString();
        this.psp_ref_no = in.readString();
        this.txnAmount = in.readString();
        this.txnStatus = in.readString();
        this.txnDescription = in.readString();
        this.txnType = in.readString();
        this.txnRemark = in.readString();
        this.fromWalletAddress = in.readString();
        this.fromName = in.readString();
        this.toWalletAddress = in.readString();
        this.toName = in.readString();
        this.txnTime = in.readString();
        this.tokens = in.readString();
        this.fromVpa = in.readString();
        this.toVpa = in.readString();
        this.paymentMode = in.readString();
        this.amountDetails = in.readParcelable(AmountDetails.class.getClassLoader());
        this.upiRefId = in.readString();
        this.drCrFlag = in.readString();
        this.purposeCode = in.readString();
        this.errCode = in.readString();
    }

    public static final Parcelable.Creator<HistoryDetails> CREATOR = new Parcelable.Creator<HistoryDetails>() {
        @Override
        public HistoryDetails createFromParcel(Parcel source) {
            return new HistoryDetails(source);
        }

        @Override
        public HistoryDetails[] newArray(int size) {
            return new HistoryDetails[size];
        }
    };
}
