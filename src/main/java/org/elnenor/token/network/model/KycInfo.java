/*
 * Holds six KYC request strings, but only four have getters. Outside this class, kycMode and
 * phoneNumber can be reached only through reflection.
 */
package org.elnenor.token.network.model;

public class KycInfo {
    private String aadhaarConsent;
    private String country;
    private String kycType;
    private String userId;
    private String kycMode;
    private String phoneNumber;

    public String getAadhaarConsent() {
        return aadhaarConsent;
    }

    public String getCountry() {
        return country;
    }
    public String getKycType() {
        return kycType;
    }
    public String getUserId() {
        return userId;
    }
}
