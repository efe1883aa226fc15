/*
 * Holds the fields of a server reply in one object, filled by Gson from JSON and passed between
 * Android components as a Parcelable. Gson fills each field from the key named in @SerializedName,
 * or from the field name itself where there is no annotation. writeToParcel and the Parcel
 * constructor form a pair that must stay in step: both handle the same fields in the same order,
 * and CREATOR rebuilds an instance through that constructor. deviceInfo and denominationList are
 * not written to the parcel, so a copy rebuilt from a parcel has both null.
 */
package org.elnenor.token.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.elnenor.token.network.model.UserDetails;

@SuppressWarnings("unused")
public class CommonResponse implements Parcelable {
    @SerializedName("account_list")
    public ArrayList<AccountListItem> accountList;

    @SerializedName("client_secret")
    public String clientSecret;

    @SerializedName("creds")
    public ArrayList<CredsItem> credList;

    @SerializedName("bank_list")
    public ArrayList<BankListItem> bankList;

    @SerializedName("wallet_details")
    public WalletDetails walletDetails;

    /**
     * No annotation, so Gson reads this from the JSON key "status". The same holds for every other
     * unannotated field here, whose key is the field name exactly as written.
     */
    public String status;

    @SerializedName("wallet_detail")
    public ArrayList<WalletDetails> walletDetailList;

    @SerializedName("transaction_list")
    public ArrayList<HistoryDetails> transactionHistoryList;

    /**
     * This is the network package's Denomination type, not the Denomination class in this package.
     */
    @SerializedName("denominations")
    public ArrayList<org.elnenor.token.network.model.Denomination> denominationList;

    @SerializedName("key_list")
    public ArrayList<KeyListItem> keyList;

    @SerializedName("request_info")
    public RequestInfo requestInfo;

    @SerializedName("device_info")
    public DeviceInfo deviceInfo;

    /**
     * With no annotation its JSON key is "deviceDigest". It is parcelled as a nested Parcelable
     * and read back with DeviceDigest's class loader.
     */
    public DeviceDigest deviceDigest;

    @SerializedName("err_code")
    public String errCode = "";

    @SerializedName("err_msg")
    public String err_msg;

    public String statusDesc;

    public String payee_resp_code;

    public String payer_resp_code;

    public String smsStatus;

    public String smsGateWayKey;

    public String payer_rev_resp_code;

    public String payee_rev_resp_code;

    public String simStatus;

    public String smsGateWayNo;

    @SerializedName("user_info")
    public UserDetails user_info;

    @SerializedName("name")
    public String name;

    public String smsGateWayContent;

    public String deviceStatus;

    public String message;

    @SerializedName("kyc_status")
    public String kycStatus;

    /**
     * A single String, not a list. It is read from the "arqc" key and parcelled with writeString.
     */
    @SerializedName("arqc")
    public String arqcList;

    public String reVerify;

    public String txn_id;

    @SerializedName("respPayload")
    public String respPayload;

    public ArrayList<ParamListItem> paramList;

    @SerializedName("wallet_address")
    public String walletAddress;

    @SerializedName("total_count")
    public String totalCount;

    public MerchantDetails merchant_details;

    @SerializedName("app_update_priority")
    public String app_update_priority;

    @SerializedName("app_config")
    public AppConfig appConfig;



    public String merchant_vpa;

    public String merchant_name;

    public String merchant_mcc;


    public String max_load_token;

    public String max_txn_token;

    public String collect_max_amount;

    @SerializedName("upiNoDetailList")
    public ArrayList<UpiNoListItem> upiNoDetailList;

    /**
     * Gson uses this no-argument constructor, so field initializers such as errCode = "" apply to
     * deserialized objects.
     */
    public CommonResponse() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor reads in exactly this
        // sequence, so adding, removing or moving a field in only one of the two places makes
        // every later field read from the wrong position.
        dest.writeString(this.deviceStatus);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.reVerify);
        // writeParcelable stores the object's class name with its data, or a null marker, so a
        // null deviceDigest or requestInfo comes back as null.
        dest.writeParcelable(this.deviceDigest, flags);
        dest.writeParcelable(this.requestInfo, flags);
        dest.writeString(this.simStatus);
        dest.writeString(this.smsGateWayNo);
        dest.writeString(this.smsGateWayContent);
        dest.writeString(this.errCode);
        dest.writeString(this.message);
        dest.writeString(this.smsGateWayKey);
        dest.writeString(this.smsStatus);
        dest.writeString(this.err_msg);
        // writeTypedList writes the element count and then each element, without class names. A
        // null list is written as a count of -1 and createTypedArrayList returns null for it.
        dest.writeTypedList(this.accountList);
        dest.writeTypedList(this.bankList);
        dest.writeTypedList(this.credList);
        dest.writeString(this.arqcList);
        dest.writeString(this.txn_id);
        dest.writeTypedList(this.transactionHistoryList);
        dest.writeTypedList(this.keyList);
        dest.writeTypedList(this.paramList);
        dest.writeParcelable(this.walletDetails, flags);
        dest.writeTypedList(this.walletDetailList);
        dest.writeParcelable(this.user_info, flags);
        dest.writeParcelable(this.merchant_details, flags);
        dest.writeParcelable(this.appConfig, flags);
        dest.writeString(this.payee_resp_code);
        dest.writeString(this.payee_rev_resp_code);
        dest.writeString(this.payer_resp_code);
        dest.writeString(this.payer_rev_resp_code);
        dest.writeString(this.walletAddress);
        dest.writeString(this.name);
        dest.writeString(this.kycStatus);
        dest.writeString(this.respPayload);
        dest.writeString(this.totalCount);
        dest.writeString(this.clientSecret);
        dest.writeString(this.app_update_priority);
        dest.writeString(this.merchant_vpa);
        dest.writeString(this.merchant_name);
        dest.writeString(this.merchant_mcc);
        dest.writeString(this.max_load_token);
        dest.writeString(this.max_txn_token);
        dest.writeString(this.collect_max_amount);
        // upiNoDetailList is written last, so it must also stay last in the reader.
        dest.writeTypedList(this.upiNoDetailList);
    }

    /**
     * Mirrors writeToParcel. Field initializers run before this body, so errCode's default "" is
     * replaced by whatever string was written, null included.
     */
    public CommonResponse(Parcel in) {
        this.deviceStatus = in.readString();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.reVerify = in.readString();
        // Each nested object is read with its own class's loader so the parcel can find its class.
        this.deviceDigest = in.readParcelable(DeviceDigest.class.getClassLoader());
        this.requestInfo = in.readParcelable(RequestInfo.class.getClassLoader());
        this.simStatus = in.readString();
        this.smsGateWayNo = in.readString();
        this.smsGateWayContent = in.readString();
        this.errCode = in.readString();
        this.message = in.readString();
        this.smsGateWayKey = in.readString();
        this.smsStatus = in.readString();
        this.err_msg = in.readString();
        // Each typed list is rebuilt with its element type's CREATOR, which must match the type
        // that writeTypedList wrote.
        this.accountList = in.createTypedArrayList(AccountListItem.CREATOR);
        this.bankList = in.createTypedArrayList(BankListItem.CREATOR);
        this.credList = in.createTypedArrayList(CredsItem.CREATOR);
        this.arqcList = in.readString();
        this.txn_id = in.readString();
        this.transactionHistoryList = in.createTypedArrayList(HistoryDetails.CREATOR);
        this.keyList = in.createTypedArrayList(KeyListItem.CREATOR);
        this.paramList = in.createTypedArrayList(ParamListItem.CREATOR);
        this.walletDetails = in.readParcelable(WalletDetails.class.getClassLoader());
        this.walletDetailList = in.createTypedArrayList(WalletDetails.CREATOR);
        this.user_info = in.readParcelable(UserDetails.class.getClassLoader());
        this.merchant_details = in.readParcelable(MerchantDetails.class.getClassLoader());
        this.appConfig = in.readParcelable(AppConfig.class.getClassLoader());
        this.payee_resp_code = in.readString();
        this.payee_rev_resp_code = in.readString();
        this.payer_resp_code = in.readString();
        this.payer_rev_resp_code = in.readString();
        this.walletAddress = in.readString();
        this.name = in.readString();
        this.kycStatus = in.readString();
        this.respPayload = in.readString();
        this.totalCount = in.readString();
        this.clientSecret = in.readString();
        this.app_update_priority = in.readString();
        this.merchant_vpa = in.readString();
        this.merchant_name = in.readString();
        this.merchant_mcc = in.readString();
        this.max_load_token = in.readString();
        this.max_txn_token = in.readString();
        this.collect_max_amount = in.readString();
        this.upiNoDetailList = in.createTypedArrayList(UpiNoListItem.CREATOR);
    }

    /**
     * Android calls createFromParcel to rebuild a CommonResponse on the receiving side, and
     * newArray for arrays of them.
     */
    public static final Parcelable.Creator<CommonResponse> CREATOR = new Parcelable.Creator<CommonResponse>() {
        @Override
        public CommonResponse createFromParcel(Parcel source) {
            return new CommonResponse(source);
        }

        @Override
        public CommonResponse[] newArray(int size) {
            // Entries start null and the framework fills them.
            return new CommonResponse[size];
        }
    };
}
