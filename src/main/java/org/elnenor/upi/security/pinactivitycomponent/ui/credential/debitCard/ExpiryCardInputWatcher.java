/*
 * Validates an MM/YY expiry field as the user types and inserts the slash automatically. After
 * each change it reports validity to the fragment, which refreshes the Next button. validTick also
 * shows a tick or cross and an error label in the activity's layout. Inserting the slash edits the
 * text inside afterTextChanged, so the watcher runs again on the new text and re-evaluates
 * validity.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.debitCard;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;

import org.elnenor.upi.security.pinactivitycomponent.R;

public class ExpiryCardInputWatcher implements TextWatcher {

    private Activity activity;
    private DebitCardInputFragment cardFragment;

    public ExpiryCardInputWatcher(DebitCardInputFragment cardFragment) {
        this.cardFragment = cardFragment;
        // The activity is captured at construction, so the watcher must be created while the
        // fragment is attached.
        this.activity = cardFragment.getActivity();
    }

    /**
     * Expects "MM/YY", taking the month from the first two characters and the year from index 3
     * on.
     */
    private boolean validTick(final String expiry) {
        int year1 = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1 to compare it with a typed month.
        int month1 = Calendar.getInstance().get(Calendar.MONTH) + 1;
        final ImageView imageView = activity.findViewById(R.id.tick_mark);
        final TextView invalidText = activity.findViewById(R.id.invalidText);
        int year2 = 0, month2 = 0;
        // month2 is assigned last, so any parse failure leaves it at 0 and the month check below
        // rejects the text.
        try {
            year2 = Integer.parseInt(expiry.substring(3));
            month2 = Integer.parseInt(expiry.substring(0, 2));
        } catch (Exception e) {
            year2 = 0;
        }
        // Rejects a month of 0 or above 12, a year below year1 % 2000, or a month before the
        // current one when year2 equals year1 % 200.
        if (year2 == year1 % 200 && month2 < month1 || month2 == 0 || month2 > 12 || year2 < year1 % 2000) {
            imageView.setImageResource(R.drawable.ic_cross);
            imageView.setVisibility(View.VISIBLE);
            invalidText.setVisibility(View.VISIBLE);
            return false;
        }
        imageView.setImageResource(R.drawable.ic_tick);
        imageView.setVisibility(View.VISIBLE);
        invalidText.setVisibility(View.INVISIBLE);
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Lengths above five are ignored, keeping the last reported validity.
        if (editable.length() > 5) {
            return;
        }
        if (editable.length() == 5 && validTick(editable.toString())) {
            cardFragment.setValidDate(true);
        } else {
            cardFragment.setValidDate(false);
        }
        cardFragment.toggleNextButton();

        // Three characters with no slash, such as "123", become "12/3". Filters are cleared around
        // the insert so they cannot block it, then restored.
        if (editable.length() == 3 && editable.charAt(2) != '/'
                && editable.charAt(1) != '/' && editable.charAt(0) != '/') {
            InputFilter[] filters = editable.getFilters();
            editable.setFilters(new InputFilter[0]);
            editable.insert(editable.length() - 1, "/");
            editable.setFilters(filters);
        }
        // Four characters with no slash, such as a pasted "1230", become "12/30". The re-entered
        // watcher then validates the text at length five.
        if (editable.length() == 4 && editable.charAt(3) != '/'
                && editable.charAt(2) != '/' && editable.charAt(1) != '/'
                && editable.charAt(0) != '/') {
            InputFilter[] filters = editable.getFilters();
            editable.setFilters(new InputFilter[0]);
            editable.insert(editable.length() - 2, "/");
            editable.setFilters(filters);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
