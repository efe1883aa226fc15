/*
 * Holds token, pin and sign strings behind getters only; no setter or constructor in this class
 * assigns them.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

public class UnLoadCreds implements Serializable {
  private String token,pin,sign;

    public String getPin() {
        return pin;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }
}
