/*
 * Response envelope that holds WalletAccount entries beside the usual status fields.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ListAccountResponse {

    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    /**
     * Gson reads the capitalised JSON key Account into this list, which starts empty.
     */
    @SerializedName("Account")
    private List<WalletAccount> accountList = new ArrayList<>();

}
