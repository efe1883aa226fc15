/*
 * Maps a JSON "Account" array onto a list of Details entries.
 */
package org.elnenor.token.network.model.DeviceDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Accounts {

    @SerializedName("Account")
    private List<Details> accountBankList;
}
