/*
 * Holds the result of a KYC call and is filled through setters only: message and organisation ids,
 * a success flag, an error code and message, and five KYC detail strings. status starts false, and
 * errCode and msg start as empty strings rather than null, so a response that never has them set
 * still holds both.
 */
package org.elnenor.token.network.model;

public class KycResponse {

    private String msgId, orgId;
    private boolean status;
    private String errCode = "", msg = "";

    private String kycMode, kycType, name, kycVerified, arpc;

    /**
     * This explicit no-arg constructor lets callers and reflective builders create an empty
     * response and fill it afterwards.
     */
    public KycResponse() {
    }

    public void setArpc(String arpc) {
        this.arpc = arpc;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setKycMode(String kycMode) {
        this.kycMode = kycMode;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public void setKycVerified(String kycVerified) {
        this.kycVerified = kycVerified;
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
