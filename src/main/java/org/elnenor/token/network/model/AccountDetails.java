/*
 * Serializable holder of one bank account's details and flags. Only the masked account number,
 * bank name and IFSC have getters. The other fields, including isAdded (false by default) and
 * isSelected, have no accessors in this class, so they are filled and read only by reflection, for
 * example by deserialization.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

public class AccountDetails implements Serializable {
    private String accId;
    private String accountNumberMasked;
    private String partyId;
    private String accountType;
    private String bankName;
    private String bankcode;
    private String onus;
    private String ifsc;
    private String mmid;
    private String branch;
    private String city;
    private String uidNum;
    private String aadhaarEnabled;
    private String isDefault;
    private String accountNumber;
    private String accountHash;
    private String isDebitCardAvailable;
    private String initiatedAccountLinking;
    private String name;
    private String status;
    private boolean isAdded = false;
    private boolean isSelected;

    public String getAccountNumberMasked() {
        return accountNumberMasked;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIfsc() {
        return ifsc;
    }
}
