/*
 * Groups OTP validation reply fields without accessors; status is a boxed Boolean, so it stays
 * null until set.
 */
package org.elnenor.token.network.model;

public class ValOtpResponse {

    private String orgId;
    private String msgId;
    private String kycType;
    private String kycMode;
    private Boolean status;
    private String name;
    private String verified;
    private String arpc;
    private String errCode = "";
    private String msg = "";
}
