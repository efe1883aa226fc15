/*
 * Shows one text field and a Next button. A TextWatcher re-checks the length after every edit and
 * updates the button's enabled state and background together. Tapping Next passes the typed text
 * unchanged to the callback set through setSubmissionCallback, and does nothing when no callback
 * is set.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.aadharCard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.elnenor.upi.security.pinactivitycomponent.R;

/**
 * Screen for the customer's 12-digit Aadhaar number; Next is enabled once all twelve digits are in.
 */
public class AadharCardCodeInputFragment extends Fragment {

    /**
     * Only the length is checked here; the field's input type comes from the layout.
     */
    private static final int AADHAAR_LENGTH = 12;

    private AadharCardSubmissionCallBack submissionCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aadhar_card_input, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText input = view.findViewById(R.id.aadhar_card_input);
        final Button next = view.findViewById(R.id.nextButton);
        // Starts disabled so the button matches the empty field before the first edit.
        next.setEnabled(false);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 12 characters enables Next; 11 or 13 disable it again.
                boolean complete = s.length() == AADHAAR_LENGTH;
                next.setEnabled(complete);
                // The background drawable is switched alongside setEnabled, so the button's look
                // follows its state.
                next.setBackground(getActivity().getDrawable(complete ? R.drawable.custom_rounded_btn_theme
                        : R.drawable.disabled_theme));
            }
        });
        next.setOnClickListener(v -> {
            // A tap before any callback is set is dropped without notice.
            if (submissionCallback != null) {
                submissionCallback.onAadharCardSubmitted(input.getText().toString());
            }
        });
    }

    public void setSubmissionCallback(AadharCardSubmissionCallBack submissionCallback) {
        this.submissionCallback = submissionCallback;
    }
}
