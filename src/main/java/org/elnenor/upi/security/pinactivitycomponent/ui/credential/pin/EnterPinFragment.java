/*
 * Asks for an existing PIN on one numeric keyboard and hands the typed value to a submission
 * callback, with an optional forgot-PIN link. A ScreenType picks the title text and whether the
 * link is visible. onViewCreated looks up the child keyboard and PIN input, applies the screen
 * type, then sets up the keyboard and the link. The setters for the callbacks and sub-header store
 * values that are read later, at click time or in onViewCreated.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.elnenor.upi.security.pinactivitycomponent.R;
import org.elnenor.upi.security.pinactivitycomponent.ui.keyboard.NumericKeyboard;
import org.elnenor.upi.security.pinactivitycomponent.ui.keyboard.NumericKeyboardListener;

/**
 * Displays a title, a pin input, and a keyboard.
 */
public class EnterPinFragment extends Fragment {

    /**
     * Each constant carries a title string and two flags. The constructor takes showMessageLabel
     * before showForgotPinButton, so GENERATE_PIN_FLOW hides the forgot-PIN link and
     * CHANGE_PIN_FLOW shows it.
     */
    public enum ScreenType {
        GENERATE_PIN_FLOW(R.string.npci_enter_pin_wallet, true, false),
        CHANGE_PIN_FLOW(R.string.npci_enter_current_pin, false, true);

        private final int screenTitle;
        private final boolean showForgotPinButton;
        private final boolean showMessageLabel;

        ScreenType(int screenTitle, boolean showMessageLabel, boolean showForgotPinButton) {
            this.screenTitle = screenTitle;
            this.showMessageLabel = showMessageLabel;
            this.showForgotPinButton = showForgotPinButton;
        }
    }

    private NumericKeyboard keyboard;
    private PinInputFragment pinInput;

    private boolean isPinShown = false;
    private int maxDigits = 6;
    private String inputSubHeader;

    private Runnable forgotPinCallback;
    private PinSubmissionCallback pinSubmissionCallback;
    private ScreenType screenType;

    private void configureForgotPinButton() {
        // The callback is read at click time, so setForgotPinCallback may be called before or
        // after the view is created. With none set, clicks do nothing.
        View.OnClickListener forgotPinClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (forgotPinCallback != null) {
                    forgotPinCallback.run();
                }
            }

        };
        TextView forgotPinButton = getView().findViewById(R.id.forgot_pin_text);
        forgotPinButton.setOnClickListener(forgotPinClickListener);
    }

    private void configureKeyboard() {
        // The keyboard and the PIN input share the same limit of maxDigits.
        keyboard.setMaxDigits(maxDigits);
        keyboard.setListener(new NumericKeyboardListener() {
            @Override
            public void onInputChange(String newInput) {
                pinInput.onInputChange(newInput);
            }

            @Override
            public void onSubmitValue(String newValue) {
                // The keyboard's submitted value is passed on unchanged, and it is dropped when no
                // callback is set.
                if (pinSubmissionCallback != null) {
                    pinSubmissionCallback.onPinSubmitted(newValue);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_enter_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager childFragmentManager = getChildFragmentManager();
        keyboard = (NumericKeyboard) childFragmentManager.findFragmentById(R.id.numeric_keyboard_fragment1);
        pinInput = (PinInputFragment) childFragmentManager.findFragmentById(R.id.pin_input_fragment1);

        if (keyboard == null || pinInput == null) {
            throw new RuntimeException("Unexpected that child fragments are null");
        }

        // Without a screen type, default to the generate pin flow.
        if (screenType == null) {
            screenType = ScreenType.GENERATE_PIN_FLOW;
        }

        setScreenType(screenType);

        // This uses the same view id as the screen title, so the sub-header overwrites the title
        // text just set by setScreenType. setInputSubHeader must be called before the view is
        // created to take effect.
        final TextView title = getActivity().findViewById(R.id.screen_title_text);
        title.setText(inputSubHeader);


        pinInput.setFocused(true);
        pinInput.setShowPin(isPinShown);
        configureKeyboard();
        configureForgotPinButton();
    }

    public void setForgotPinCallback(Runnable callback) {
        forgotPinCallback = callback;
    }

    public void setInputSubHeader(final String subHeader) {
        inputSubHeader = subHeader;
    }

    public void setPinSubmissionCallback(PinSubmissionCallback pinSubmissionCallback) {
        this.pinSubmissionCallback = pinSubmissionCallback;
    }

    /**
     * Reads the fragment's view, so it can only be called once the view exists. onViewCreated
     * calls it with the stored or default type.
     */
    public void setScreenType(ScreenType type) {
        screenType = type;
        TextView messageLabel = getView().findViewById(R.id.screen_title_text);
        messageLabel.setText(type.screenTitle);
        TextView forgotPinButton = getView().findViewById(R.id.forgot_pin_text);
        forgotPinButton.setVisibility(type.showForgotPinButton ? View.VISIBLE : View.GONE);
    }

}
