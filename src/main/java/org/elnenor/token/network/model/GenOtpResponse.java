/*
 * Extends Status with five private strings, kycMode through arpc, none of which has an accessor
 * here.
 */
package org.elnenor.token.network.model;

public class GenOtpResponse extends Status {
    private String kycMode, kycType, name, verified, arpc;
}
