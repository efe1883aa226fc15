/*
 * Response holder whose constructor sets errCode and msg to empty strings. The other fields start
 * null, status starts false, and the class offers no accessors.
 */
package org.elnenor.token.network.model;

public class DeRegistrationResponse {
    private String msgId, orgId, errCode, arpc;
    private boolean status = false;
    private String msg;

    public DeRegistrationResponse() {
        this.errCode = "";
        this.msg = "";
    }
}
