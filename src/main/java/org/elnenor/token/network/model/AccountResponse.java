/*
 * Result holder for an account list request. The constructor sets errCode, msg and arpc to empty
 * strings and accountList to an empty list, so those start non-null. msgId and orgId stay null,
 * and status stays false, until their setters run. Only msg and status are readable.
 */
package org.elnenor.token.network.model;

import java.util.ArrayList;
import java.util.List;

public class AccountResponse {
    private String msgId, errCode, orgId;
    private boolean status = false;
    private String msg;
    private String arpc;
    private List<AccountDetails> accountList;

    public AccountResponse() {
        this.errCode = "";
        this.msg = "";
        this.arpc = "";
        this.accountList = new ArrayList<>();
    }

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
