/*
 * Serializable holder of a user name, a bank name and a masked account number, each with a plain
 * getter and setter. All three start null, and no masking happens here: accountNumberMasked stores
 * whatever string is passed in.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

public class TokenBankDetails implements Serializable {
    private String userName;
    private String bankName;
    private String accountNumberMasked;

    public String getAccountNumberMasked() {
        return accountNumberMasked;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountNumberMasked(String accountNumberMasked) {
        this.accountNumberMasked = accountNumberMasked;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
