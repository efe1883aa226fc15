package org.elnenor.upi.security.pinactivitycomponent.ui.keyboard;

/**
 * No-op base class, so a listener can override only the callback it needs.
 */
public class NumericKeyboardAdapter implements NumericKeyboardListener {

  @Override
  public void onInputChange(String value) {
    // No-op by default
  }

  @Override
  public void onSubmitValue(String value) {
    // No-op by default
  }
}
