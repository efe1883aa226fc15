/*
 * Watches the card-digit field and tells the fragment the card is valid exactly when the text is
 * six characters long, then has it refresh the Next button.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.debitCard;

import android.text.Editable;
import android.text.TextWatcher;

public class DebitCardInputWatcher implements TextWatcher {

    private static final char space = '-';
    private  DebitCardInputFragment cardFragment;

    public DebitCardInputWatcher(DebitCardInputFragment cardFragment) {
        this.cardFragment = cardFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text longer than six leaves the last reported validity and button state untouched. For
        // example, five characters report invalid and six report valid.
        if (s.length() > 6 ) {
            return;
        }
        cardFragment.setValidCard(s.length() == 6);
        cardFragment.toggleNextButton();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
