/*
 * Receives the digit pad's entry on every change and on submit.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.keyboard;

public interface NumericKeyboardListener {

  void onInputChange(String value);

  void onSubmitValue(String value);
}
