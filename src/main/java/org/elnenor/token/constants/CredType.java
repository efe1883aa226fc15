/*
 * String constants naming credential types, shared as interface fields.
 */
package org.elnenor.token.constants;

public interface CredType {

    String KYC = "kyc";
    String SET_T_PIN = "setTpin";
    String CHANGE_T_PIN = "changeTpin";
    String BINDING = "binding";
    String PAY = "pay";
}
