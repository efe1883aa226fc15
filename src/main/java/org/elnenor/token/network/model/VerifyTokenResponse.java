/*
 * Holds the reply to a token verification. status, errCode and msg are set in the constructor, and
 * the rest are filled through setters. Callers inspect the result with isStatus, getErrCode and
 * the user getters.
 */
package org.elnenor.token.network.model;

public class VerifyTokenResponse {
    private boolean status;
    private String errCode;

    private String msgId;
    private String orgId;
    private String msg;

    /**
     * walletAddress, id, token, msgId and orgId can be set but have no getter in this class.
     * userId, name, phone, vpa, verified and mapperStatusAction are readable.
     */
    private String userId;
    private String verified;
    private String name;
    private String phone;
    private String walletAddress;
    private String vpa;
    private String id;
    private String token;
    private String mapperStatusAction;
    /**
     * A primitive, so it reads false unless setPreExistingUser(true) is called; a missing value
     * and an explicit false look the same.
     */
    private boolean preExistingUser;


    /**
     * Starts as a failure with empty errCode and msg. A caller that reads isStatus before
     * setStatus(true) is called always sees false.
     */
    public VerifyTokenResponse() {
        status = false;
        errCode = "";
        msg = "";
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMapperStatusAction() {
        return mapperStatusAction;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * verified is a String, not a boolean, so callers have to compare its text instead of testing
     * it directly.
     */
    public String getVerified() {
        return verified;
    }

    public String getVpa() {
        return vpa;
    }

    public boolean isPreExistingUser() {
        return preExistingUser;
    }

    /**
     * Reports the success flag; it is false until setStatus(true) is called.
     */
    public boolean isStatus() {
        return status;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMapperStatusAction(String mapperStatusAction) {
        this.mapperStatusAction = mapperStatusAction;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPreExistingUser(boolean preExistingUser) {
        this.preExistingUser = preExistingUser;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setVpa(String vpa) {
        this.vpa = vpa;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }
}
