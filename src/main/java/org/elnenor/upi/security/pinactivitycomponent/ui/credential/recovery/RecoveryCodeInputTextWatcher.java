/*
 * Reformats recovery code text as it is typed and tells the fragment whether Next should be
 * enabled.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.recovery;

import android.text.Editable;
import android.text.TextWatcher;

public class RecoveryCodeInputTextWatcher implements TextWatcher {

  private RecoveryCodeInputFragment recoveryCodeInputFragment;

  public RecoveryCodeInputTextWatcher(RecoveryCodeInputFragment recoveryCodeInputFragment) {
    this.recoveryCodeInputFragment = recoveryCodeInputFragment;
  }

  @Override
  public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {}

  @Override
  public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {}

  @Override
  public void afterTextChanged(Editable editable) {

    // Under five characters nothing is toggled or reformatted.
    if (editable.length() < 5) {
      return;
    }

    Boolean value = editable.length() == 25;

    this.recoveryCodeInputFragment.toggleNext(value);

    String currentText = editable.toString();

    if (!RecoveryCodeUtil.isValidFormat(currentText)) {
      String correctedText = RecoveryCodeUtil.format(currentText);

      // Replacing the text calls afterTextChanged again with the formatted text. For example,
      // ABCDEFGH becomes ABCD - EFGH, which then passes the format check and stops.
      editable.replace(0, editable.length(), correctedText);
    }
  }
}
