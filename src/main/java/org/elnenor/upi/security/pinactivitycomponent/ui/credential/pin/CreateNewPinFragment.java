/*
 * Lets the user type a new PIN and then repeat it on one numeric keyboard, and submits it only
 * when both copies match. The keyboard accepts twice maxDigits digits, and each change is split
 * between the two PinInputFragment children. Focus moves to the confirmation once the first input
 * is full. validPinTick then shows either a tick, or a cross with red bullets and a mismatch
 * label. The child fragments must be found in onViewCreated before the keyboard listener is set.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.elnenor.upi.security.pinactivitycomponent.R;
import org.elnenor.upi.security.pinactivitycomponent.ui.keyboard.NumericKeyboard;
import org.elnenor.upi.security.pinactivitycomponent.ui.keyboard.NumericKeyboardListener;

/**
 * Displays a pin input, a confirmation pin input, and a keyboard.
 */
public class CreateNewPinFragment extends Fragment {

    private NumericKeyboard numericKeyboard;
    private PinInputFragment pinInput;
    private PinInputFragment retryPinInput;

    /**
     * Tracks whether the red mismatch styling is applied, so it is only cleared when it was set.
     */
    private boolean isRed = false;

    private boolean isPinShown = false;

    private int maxDigits = 6;
    private PinSubmissionCallback pinSubmissionCallback;

    private void configureKeyboard() {
        // One keyboard feeds both inputs, so it takes 12 digits when maxDigits is 6.
        numericKeyboard.setMaxDigits(maxDigits * 2);
        numericKeyboard.setListener(new NumericKeyboardListener() {
            @Override
            public void onInputChange(String newInput) {
                // The first maxDigits digits go to the pin, the rest to the confirmation.
                if (newInput.length() <= maxDigits) {
                    pinInput.onInputChange(newInput);
                    retryPinInput.onInputChange("");
                } else {
                    // For "1234567" the pin gets "123456" and the confirmation gets "7".
                    pinInput.onInputChange(newInput.substring(0, maxDigits));
                    retryPinInput.onInputChange(newInput.substring(maxDigits));
                }
                updatePinInputFocus();
                validPinTick();
            }

            @Override
            public void onSubmitValue(String newValue) {
                // A submit is forwarded only if the callback is set and both inputs hold the same
                // text. Otherwise it is ignored.
                if (pinSubmissionCallback != null && pinInput.getInput().equals(retryPinInput.getInput())) {
                    pinSubmissionCallback.onPinSubmitted(pinInput.getInput());
                }
            }
        });
    }

    private void configurePinInputs() {
        pinInput.setFocused(true);
        pinInput.setShowPin(isPinShown);
        pinInput.setPinLength(maxDigits);
        retryPinInput.setFocused(false);
        retryPinInput.setShowPin(isPinShown);
        retryPinInput.setPinLength(maxDigits);
    }

    private void updatePinInputFocus() {
        // Focus moves to the confirmation only when the first input is full, and returns once its
        // length drops below maxDigits.
        if (pinInput.getInput().length() == maxDigits) {
            pinInput.setFocused(false);
            retryPinInput.setFocused(true);
        } else {
            pinInput.setFocused(true);
            retryPinInput.setFocused(false);
        }
    }

    private void validPinTick() {
        final ImageView pinVerifyTick = getView().findViewById(R.id.tick_mark);
        final TextView pinVerifyText = getView().findViewById(R.id.pin_mismatch_text);
        // When both inputs are six long and equal, the tick is shown and any red styling is
        // cleared.
        if (pinInput.getInput().equals(retryPinInput.getInput()) && pinInput.getInput().length() == 6) {
            if (isRed) {
                pinInput.removeColor();
                retryPinInput.removeColor();
                pinVerifyText.setVisibility(View.INVISIBLE);
            }
            pinVerifyTick.setImageResource(R.drawable.ic_tick);
            pinVerifyTick.setVisibility(View.VISIBLE);
        } else if (retryPinInput.getInput().length() == 6 && !pinInput.getInput().equals(retryPinInput.getInput())) {
            pinVerifyTick.setImageResource(R.drawable.ic_cross);
            pinInput.changeColorToRed();
            retryPinInput.changeColorToRed();
            pinVerifyTick.setVisibility(View.VISIBLE);
            pinVerifyText.setVisibility(View.VISIBLE);
            isRed = true;
        } else {
            if (isRed) {
                pinInput.removeColor();
                retryPinInput.removeColor();
                pinVerifyText.setVisibility(View.INVISIBLE);
            }
            pinVerifyTick.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_new_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numericKeyboard = (NumericKeyboard) getChildFragmentManager().findFragmentById(R.id.numeric_keyboard_fragment);
        pinInput = (PinInputFragment) getChildFragmentManager().findFragmentById(R.id.pin_input_fragment);
        retryPinInput = (PinInputFragment) getChildFragmentManager().findFragmentById(R.id.retry_pin_input_fragment);

        // Both PIN inputs and the keyboard come from the layout as child fragments, and a missing
        // one stops setup at once.
        if (numericKeyboard == null || pinInput == null | retryPinInput == null) {
            throw new RuntimeException("Unexpected that child fragments are null");
        }

        // The system soft keyboard is hidden, and digits arrive through the numeric keyboard
        // fragment instead.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The inputs are set up before the keyboard listener is attached, so the first input
        // change finds them configured.
        configurePinInputs();
        configureKeyboard();
    }

    public void setPinSubmissionCallback(PinSubmissionCallback pinSubmissionCallback) {
        this.pinSubmissionCallback = pinSubmissionCallback;
    }
}
