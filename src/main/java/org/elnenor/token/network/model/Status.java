/*
 * Base result shared by several responses: ids, a success flag, an error code and a message. Every
 * string starts empty and status starts false, so a fresh instance reads as a failure with no
 * message until setStatus(true) is called.
 */
package org.elnenor.token.network.model;

public class Status {

    private String msgId = "", orgId = "";
    private boolean status = false;
    private String errCode = "";
    private String msg = "";

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * There is no errCode getter, so callers read the outcome through isStatus and getMsg.
     */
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
