/*
 * Holds a status flag, error code, message and message/organisation ids; with no methods, its
 * fields can only be read or written by reflection or serialisation.
 */
package org.elnenor.token.network.model.webapiresponse;

public class SetCreResponse {
    /**
     * Objects built with new start as failed with empty strings.
     */
    private boolean status=false;
    private String errCode="";
    private String msg="";

    private String msgId;
    private String orgId;

}
