/*
 * Bare status envelope with ids, a false status and empty error fields, and no accessors.
 */
package org.elnenor.token.network.model;

public class OtpResponse {

    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";
}
