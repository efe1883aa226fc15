/*
 * One dispute as reported back. It extends Status, so each entry carries its own status and
 * message beside the dispute fields. Amount and time are plain strings, and transactionId can be
 * set but has no getter here.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

/**
 * Status is not Serializable, so Java serialization does not write its fields. On reading, they
 * are rebuilt through Status's no-arg constructor, so msgId, msg, errCode and status return at
 * their defaults.
 */
public class RaisedDispute extends Status implements Serializable {
    private String transactionId;
    private String disputeId;
    private String disputeOf;
    private String disputeStatus;
    private String amount;
    private String time;
    private String resolutionMsg;

    public String getAmount() {
        return amount;
    }

    public String getDisputeId() {
        return disputeId;
    }

    public String getDisputeOf() {
        return disputeOf;
    }

    public String getDisputeStatus() {
        return disputeStatus;
    }

    public String getResolutionMsg() {
        return resolutionMsg;
    }

    public String getTime() {
        return time;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDisputeId(String disputeId) {
        this.disputeId = disputeId;
    }

    public void setDisputeOf(String disputeOf) {
        this.disputeOf = disputeOf;
    }

    public void setDisputeStatus(String disputeStatus) {
        this.disputeStatus = disputeStatus;
    }

    public void setResolutionMsg(String resolutionMsg) {
        this.resolutionMsg = resolutionMsg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
