/*
 * Setter-only request holder for bank id, linked VPA, refresh flag, user id and mobile number.
 * With no getters, its values are read only through reflection, such as serialization.
 */
package org.elnenor.token.network.model;

public class BankAccountInfo {
    private String bankId;
    private String linkedToVpa;
    private String refresh;
    private String userId;
    private String mobileNumber;

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setLinkedToVpa(String linkedToVpa) {
        this.linkedToVpa = linkedToVpa;
    }

    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
