/*
 * Receives the formatted card digits and the expiry text when Next is clicked.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.debitCard;

public interface DebitCardSubmissionCallBack {
    void onDebitCardSubmiited(String cardDigits, String cardDate);
}
