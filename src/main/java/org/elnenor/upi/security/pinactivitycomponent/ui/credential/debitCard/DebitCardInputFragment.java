/*
 * Collects six card digits and an expiry date, shows a Next button once both are valid, and on
 * click passes them to a submission callback. Two text watchers, each given this fragment, report
 * validity through setValidCard and setValidDate and then call toggleNextButton, which reads both
 * flags. The click handler set up by submitCardDetails reads the field texts directly when
 * clicked.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.debitCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.elnenor.upi.security.pinactivitycomponent.R;

public class DebitCardInputFragment extends Fragment {

    private RelativeLayout binding;
    private StringBuilder cardDigits = new StringBuilder();
    private int cardDigitsLength = 6;
    /**
     * Both flags start false, so the button stays disabled until each watcher has reported a valid
     * value.
     */
    private boolean isValidDate = false, isValidCard = false;

    /**
     * A no-op default, so a click before setSubmissionCallBack is called does not hit a null
     * callback.
     */
    private DebitCardSubmissionCallBack submissionCallBack = new DebitCardSubmissionCallBack() {
        @Override
        public void onDebitCardSubmiited(String cardDigits, String cardDate) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enter_debit_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views are looked up through the host activity, so the layout ids must be reachable
        // from it.
        final EditText debitCardInput = getActivity().findViewById(R.id.debit_card_input);
        final EditText expiryInput = getActivity().findViewById(R.id.expiry_input);
        final Button button = getActivity().findViewById(R.id.nextButton);

        debitCardInput.requestFocus();
        // The soft keyboard request runs 200 ms later on the view's queue, after the focus request
        // above, and is skipped if the service lookup returns null.
        debitCardInput.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imgr;
                if ((imgr = getActivity().getSystemService(InputMethodManager.class)) != null) {
                    imgr.showSoftInput(debitCardInput, 2);
                }
            }
        }, 200);
        // submitCardDetails uses getView(), so it must run here or later, once the fragment's view
        // exists.
        submitCardDetails();
        debitCardInput.addTextChangedListener(new DebitCardInputWatcher(this));
        expiryInput.addTextChangedListener(new ExpiryCardInputWatcher(DebitCardInputFragment.this));
        // Covers fields that already hold full-length text when the view is created, such as six
        // digits and "12/30", because the watchers only react to later edits.
        if (debitCardInput.getText().toString().length() == 6 && expiryInput.getText().toString().length() == 5) {
            button.setEnabled(true);
        }
    }

    public void setSubmissionCallBack(DebitCardSubmissionCallBack submissionCallBack) {
        this.submissionCallBack = submissionCallBack;
    }

    public void setValidCard(boolean isValid) {
        isValidCard = isValid;
    }

    public void setValidDate(boolean isValid) {
        isValidDate = isValid;
    }

    /**
     * Needs the fragment's view. The handler expects at least six characters in the card field,
     * and the button is only enabled when that field has exactly six.
     */
    public void submitCardDetails() {
        final Button button = getView().findViewById(R.id.nextButton);
        final TextView viewdebitCard = getView().findViewById(R.id.debit_card_input);
        final TextView viewexpiry = getView().findViewById(R.id.expiry_input);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                String DebitCard = viewdebitCard.getText().toString();
                // Splits the six digits into two plus four with a space, so "123456" becomes "12
                // 3456". substring(2, 6) throws on fewer than six characters.
                DebitCard = DebitCard.substring(0, 2) + " " + DebitCard.substring(2, 6);
                submissionCallBack.onDebitCardSubmiited(DebitCard, viewexpiry.getText().toString());
            }
        });

    }

    /**
     * Enables, shows and themes the button only when both flags are true. Any other combination
     * disables it, hides it and applies the disabled background.
     */
    public void toggleNextButton() {
        final Button button = getActivity().findViewById(R.id.nextButton);
        if (isValidCard == true && isValidDate == true) {
            button.setEnabled(true);
            getView();
            button.setVisibility(View.VISIBLE);
            button.setBackground(getActivity().getDrawable(R.drawable.custom_rounded_btn_theme));
        } else {
            button.setEnabled(false);
            getView();
            button.setVisibility(View.INVISIBLE);
            button.setBackground(getActivity().getDrawable(R.drawable.disabled_theme));
        }
    }

}
