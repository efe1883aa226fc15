/*
 * Response envelope with a list of credential entries and a list of WalletAccount entries; both
 * start empty.
 */
package org.elnenor.token.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegMobResponse implements Serializable {
    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    private List<Cred> creds = new ArrayList<>();

    /**
     * Gson fills this list from the capitalised JSON key Account.
     */
    @SerializedName("Account")
    private List<WalletAccount> accountList = new ArrayList<>();

}
