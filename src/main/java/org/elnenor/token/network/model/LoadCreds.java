/*
 * Pairs a sign string with an otp string; neither has an accessor here.
 */
package org.elnenor.token.network.model;

public class LoadCreds {
    private String sign;
    private String otp;
}
