package org.elnenor.upi.security.pinactivitycomponent.ui.credential.recovery;

/**
 * Listener for recovery code submission.
 */
public interface RecoveryCodeSubmissionCallback {

  /**
   * Called when a valid recovery code is submitted.
   *
   * @param value recovery code entered by user.
   */
  void onRecoveryCodeSubmitted(String value);
}
