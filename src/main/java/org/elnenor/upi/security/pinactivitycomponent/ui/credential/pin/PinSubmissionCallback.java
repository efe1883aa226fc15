/*
 * Receives the PIN string when a PIN screen accepts a submit.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin;

public interface PinSubmissionCallback {
    void onPinSubmitted(String pin);
}
