/*
 * Status envelope plus a cred string and a user id, with no accessors.
 */
package org.elnenor.token.network.model;

public class RuleCheckResponse {

    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";


    private String cred;
    private String userId;
}
