/*
 * Six private account strings with no accessors, so outside this class only reflection can read or
 * write them.
 */
package org.elnenor.token.network.model;

public class LinkedAccountDetails {
    private String accId;
    private String bankName;
    private String bankid;
    private String ifsc;
    private String isDefault;
    private String accountNumberMasked;
}
