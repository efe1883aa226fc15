package org.elnenor.token.network.model;

/**
 * Holds only a sign and has no accessors.
 */
public class PayeePayCreds{

    private String sign;

}
