/*
 * Extends Status with one sign string that can be set but has no getter here.
 */
package org.elnenor.token.network.model;

public class GetSignResponse extends Status {
    private String sign;

    public void setSign(String sign) {
        this.sign = sign;
    }
}
