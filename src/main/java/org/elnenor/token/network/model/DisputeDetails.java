/*
 * Carries one user's dispute about a transaction: the user, the transaction, what the dispute
 * concerns, a title and free-text remarks. The constructor fixes all five values and there are no
 * setters, so an instance does not change after it is built.
 */
package org.elnenor.token.network.model;

import java.io.Serializable;

public class DisputeDetails implements Serializable{
    private String userID;
    private String transactionId;
    private String disputeOf;
    private String disputeTitle;
    private String remarks;

    /**
     * All five parameters are Strings, so swapping two arguments, such as transactionId and
     * disputeOf, compiles without error and stores them in the wrong fields.
     */
    public DisputeDetails(String userID, String transactionId, String disputeOf, String disputeTitle, String remarks) {
        this.userID = userID;
        this.transactionId = transactionId;
        this.disputeOf = disputeOf;
        this.disputeTitle = disputeTitle;
        this.remarks = remarks;
    }


    public String getDisputeOf() {
        return disputeOf;
    }

    public String getDisputeTitle() { return disputeTitle;  }

    public String getRemarks() {
        return remarks;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getUserID() {
        return userID;
    }

}
