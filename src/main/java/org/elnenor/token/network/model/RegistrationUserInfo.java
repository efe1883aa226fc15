/*
 * Registration input of mobile, email, name, wallet type and vpa. It has no setters or constructor
 * arguments, and email has no getter.
 */
package org.elnenor.token.network.model;

public class RegistrationUserInfo {
    private String mobile;
    private String email;
    private String name;
    private String walletType;
    private String vpa;

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getVpa() {
        return vpa;
    }

    public String getWalletType() {
        return walletType;
    }
}
