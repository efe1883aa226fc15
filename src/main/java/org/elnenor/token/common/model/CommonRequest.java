/*
 * Collects the fields of a request body, each mapped by Gson to its SerializedName key, or to the
 * Java name under default naming where no annotation is given. It lets a filled request move
 * between Android components as a Parcelable. Most values are plain strings, while nested parts
 * such as key data, wallet details, request info, detail, amount details and pagination are
 * objects written with writeParcelable. The Parcel constructor must read fields in exactly the
 * sequence writeToParcel writes them, because a Parcel is read by position, not by name.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.elnenor.token.network.model.DeviceInfo;

import java.util.List;

/**
 * Every field is optional and starts null, or false for smsSent, so callers set only the parts a
 * given request needs.
 */
public class CommonRequest implements Parcelable {
    @SerializedName("pspId")
    public String pspId;
    @SerializedName("requestMsg")
    public String requestMsg;
    @SerializedName("apiName")
    public String apiName;
    @SerializedName("consent")
    public String consent;
    @SerializedName("psp_ref_no")
    public String pspRefNo;
    @SerializedName("key_data")
    public KeyData keyData;
    @SerializedName("wallet_details")
    public WalletDetails walletDetails;
    /**
     * Two RequestInfo fields coexist under the keys request_info and requestInfo. Each is
     * serialized and parceled on its own, so setting one does not fill the other.
     */
    @SerializedName("request_info")
    public RequestInfo requestInfo;
    @SerializedName("requestInfo")
    public RequestInfo requestInFormation;
    @SerializedName("txn_id")
    public String txn_id;
    @SerializedName("ref_id")
    public String refId;
    @SerializedName("txn_type")
    public String txn_type;
    @SerializedName("requestType")
    public String requestType;
    @SerializedName("subRequestType")
    public String subRequestType;
    @SerializedName("upiNoType")
    public String upiNoType;
    @SerializedName("upiNo")
    public String upiNo;
    @SerializedName("vpa")
    public String vpa;
    @SerializedName("transaction_note")
    public String transaction_note;
    @SerializedName("note")
    public String note;
    /**
     * The credentials list may be null; writeTypedList records the null and createTypedArrayList
     * then restores null rather than an empty list.
     */
    @SerializedName("creds")
    public List<CredsItem> credList;
    @SerializedName("link_type")
    public String link_type;
    @SerializedName("link_value")
    public String link_value;
    @SerializedName("txn_subtype")
    public String txn_subtype;
    @SerializedName("format_type")
    public String format_type;
    @SerializedName("op")
    public String op;
    @SerializedName("kyc_type")
    public String kyc_type;
    /**
     * This field, detail, purpose, upi_ref_id and account_linked_id have no SerializedName, so
     * their JSON keys are the Java names as written.
     */
    public String reqDetailsType;
    public Detail detail;
    @SerializedName("initiation_mode")
    public String initiation_mode;
    public String purpose;
    public String upi_ref_id;
    public String account_linked_id;
    /**
     * deviceInfo, payee_type and payerType are serialized to JSON but not written by
     * writeToParcel, so a request rebuilt from a Parcel has them null.
     */
    @SerializedName("device_info")
    public DeviceInfo deviceInfo;
    @SerializedName("payee_type")
    public PayeeType payee_type;
    @SerializedName("payer_type")
    public PayerType payerType;
    @SerializedName("amount_details")
    public AmountDetails amountDetails;
    @SerializedName("pagination_config")
    public Pagination pagination_config;
    /**
     * A primitive, so it is false unless set, and it is parceled as a single byte.
     */
    @SerializedName("sms_sent")
    public boolean smsSent;
    @SerializedName("txn_ts")
    public String txnTs;
    @SerializedName("prevVPA")
    public String prevVPA;
    @SerializedName("org_txn_date")
    public String org_txn_date;
    @SerializedName("org_txn_id")
    public String org_txn_id;
    @SerializedName("dr_cr_flag")
    public String dr_cr_flag;
    @SerializedName("custRefNo")
    public String custRefNo;

    //region Constructor
    public CommonRequest() {
    }

    /**
     * Reads in writeToParcel's order: strings with readString, nested objects with readParcelable,
     * the credentials with createTypedArrayList and the flag as a byte.
     */
    public CommonRequest(Parcel in) {
        pspId = in.readString();
        requestMsg = in.readString();
        apiName = in.readString();
        consent = in.readString();
        pspRefNo = in.readString();
        // Each nested object is read with its own class's loader so the Parcel can resolve the
        // class name that writeParcelable stored before the contents; a null written there reads
        // back as null.
        keyData = in.readParcelable(KeyData.class.getClassLoader());
        walletDetails = in.readParcelable(WalletDetails.class.getClassLoader());
        requestInfo = in.readParcelable(RequestInfo.class.getClassLoader());
        requestInFormation = in.readParcelable(RequestInfo.class.getClassLoader());
        txn_id = in.readString();
        refId = in.readString();
        txn_type = in.readString();
        requestType = in.readString();
        subRequestType = in.readString();
        upiNoType = in.readString();
        upiNo = in.readString();
        vpa = in.readString();
        transaction_note = in.readString();
        note = in.readString();
        // Uses CredsItem.CREATOR to rebuild each element of the list written by writeTypedList.
        credList = in.createTypedArrayList(CredsItem.CREATOR);
        link_type = in.readString();
        link_value = in.readString();
        txn_subtype = in.readString();
        format_type = in.readString();
        op = in.readString();
        kyc_type = in.readString();
        reqDetailsType = in.readString();
        detail = in.readParcelable(Detail.class.getClassLoader());
        initiation_mode = in.readString();
        purpose = in.readString();
        upi_ref_id = in.readString();
        account_linked_id = in.readString();
        // Rebuilt through the AmountDetails Parcel constructor, which restores only amount and
        // currency, so its denominations come back empty.
        amountDetails = in.readParcelable(AmountDetails.class.getClassLoader());
        pagination_config = in.readParcelable(Pagination.class.getClassLoader());
        // Any nonzero byte reads back as true.
        smsSent = in.readByte() != 0;
        txnTs = in.readString();
        prevVPA = in.readString();
        org_txn_date = in.readString();
        org_txn_id = in.readString();
        dr_cr_flag = in.readString();
        custRefNo = in.readString();
    }

    //endregion

    //region Parcel Methods
    public static final Creator<CommonRequest> CREATOR = new Creator<CommonRequest>() {
        @Override
        public CommonRequest createFromParcel(Parcel in) {
            return new CommonRequest(in);
        }

        @Override
        public CommonRequest[] newArray(int size) {
            return new CommonRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pspId);
        dest.writeString(requestMsg);
        dest.writeString(apiName);
        dest.writeString(consent);
        dest.writeString(pspRefNo);
        // writeParcelable accepts null and stores the class name ahead of the object's own fields,
        // which the matching readParcelable calls rely on.
        dest.writeParcelable(keyData, flags);
        dest.writeParcelable(walletDetails, flags);
        dest.writeParcelable(requestInfo, flags);
        dest.writeParcelable(requestInFormation, flags);
        dest.writeString(txn_id);
        dest.writeString(refId);
        dest.writeString(txn_type);
        dest.writeString(requestType);
        dest.writeString(subRequestType);
        dest.writeString(upiNoType);
        dest.writeString(upiNo);
        dest.writeString(vpa);
        dest.writeString(transaction_note);
        dest.writeString(note);
        // Written at the same position where the constructor calls createTypedArrayList, between
        // note and link_type.
        dest.writeTypedList(credList);
        dest.writeString(link_type);
        dest.writeString(link_value);
        dest.writeString(txn_subtype);
        dest.writeString(format_type);
        dest.writeString(op);
        dest.writeString(kyc_type);
        dest.writeString(reqDetailsType);
        dest.writeParcelable(detail, flags);
        dest.writeString(initiation_mode);
        dest.writeString(purpose);
        dest.writeString(upi_ref_id);
        dest.writeString(account_linked_id);
        // Written after account_linked_id with no device, payee or payer entry in between,
        // matching the read sequence that goes straight from account_linked_id to amountDetails.
        dest.writeParcelable(amountDetails, flags);
        dest.writeParcelable(pagination_config, flags);
        dest.writeByte((byte) (smsSent ? 1 : 0));
        dest.writeString(txnTs);
        dest.writeString(prevVPA);
        dest.writeString(org_txn_date);
        dest.writeString(org_txn_id);
        dest.writeString(dr_cr_flag);
        dest.writeString(custRefNo);
    }
    //endregion
}
