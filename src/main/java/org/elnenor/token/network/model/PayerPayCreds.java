/*
 * Holds token, pin and PayerSign strings, all private and without accessors.
 */
package org.elnenor.token.network.model;

public class PayerPayCreds {

    private String token;
    private String pin;
    private String PayerSign;

}
