/*
 * Setter-only result of a load request: ids, a status flag that defaults to false, empty-string
 * error fields, and a TxnResponse. Because the class is Serializable, a TxnResponse that is set
 * must also be Serializable, or Java serialization of the whole object throws
 * NotSerializableException.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

public class LoadResponse implements Serializable {

    private String msgId, orgId;
    private boolean status = false;
    private String errCode = "";
    private String msg = "";


    /**
     * Stays null until setTxnResponse is called.
     */
    private TxnResponse txnResponse;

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

    public void setTxnResponse(TxnResponse txnResponse) {
        this.txnResponse = txnResponse;
    }
}
