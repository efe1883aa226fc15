/*
 * Response envelope for linked accounts: ids, a status flag that starts false, errCode and msg
 * that start as empty strings, and a list of AccountDetails.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

public class LinkedAccountResponse {
    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    /**
     * This list starts empty, and no method here adds to it or returns it.
     */
    private List<AccountDetails> accountList = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
