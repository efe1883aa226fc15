package org.elnenor.upi.security.pinactivitycomponent.ui.credential.aadharCard;

/**
 * Receives the Aadhaar number once the customer submits it.
 */
public interface AadharCardSubmissionCallBack {
    /**
     * data holds the twelve characters as entered.
     */
    void onAadharCardSubmitted(String data);
}
