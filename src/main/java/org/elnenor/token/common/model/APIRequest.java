/*
 * Holds the fields of an API request body, with Gson SerializedName annotations fixing JSON keys
 * that mix camelCase and snake_case; for example, pspRefNo is written as psp_ref_no and keyData as
 * key_data.
 */
package org.elnenor.token.common.model;

import com.google.gson.annotations.SerializedName;

public class APIRequest {

    @SerializedName("pgMerchantId")
    public String pgMerchantId;
    @SerializedName("pspId")
    public String pspId;
    @SerializedName("psp_ref_no")
    public String pspRefNo;
    @SerializedName("key_data")
    public KeyData keyData;
    @SerializedName("payload")
    public String payload;
    @SerializedName("digi_sign")
    public String digiSign;
    @SerializedName("requestMsg")
    public String requestMsg;
    @SerializedName("apiName")
    public String apiName;
    @SerializedName("avh")
    public String avh;
    @SerializedName("controlCode")
    public String controlCode;

}
