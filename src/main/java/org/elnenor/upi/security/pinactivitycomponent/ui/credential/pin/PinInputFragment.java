/*
 * Renders up to six PIN positions from a string: each entered character appears as either its
 * digit or a bullet, and unused positions stay empty. Callers push state through onInputChange,
 * setShowPin and setFocused, each of which stores the value and redraws. changeColorToRed and
 * removeColor swap the bullet drawable to mark a mismatch. The view arrays are built in
 * onViewCreated, and updates made before that are kept and drawn then.
 */
package org.elnenor.upi.security.pinactivitycomponent.ui.credential.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.elnenor.upi.security.pinactivitycomponent.R;

/**
 * Displays the boxes, bullets and digits of a pin input.
 */
public class PinInputFragment extends Fragment {

    /**
     * Must not exceed six characters, because updateViews indexes the six-element view arrays by
     * position.
     */
    private String input = "";
    private boolean showPin = false;
    private boolean focused = false;
    /**
     * Only positions below pinLength are cleared when the input is shorter.
     */
    private int pinLength = 6;

    private ImageView[] bullets;
    private View[] boxes;
    private TextView[] digits;

    private int inactiveColor;
    private int activeColor;

    private void updateViews() {
        // Before onViewCreated the arrays are null. The stored state is drawn when onViewCreated
        // calls this method.
        if (digits == null || boxes == null || bullets == null) {
            // views are not created yet
            return;
        }

        // For input "12" with showPin false, positions 0 and 1 show bullets and positions 2 to 5
        // show nothing.
        for (int i = 0; i < input.length(); i++) {
            digits[i].setText(String.valueOf(input.charAt(i)));
            if (showPin) {
                digits[i].setVisibility(View.VISIBLE);
                bullets[i].setVisibility(View.INVISIBLE);
            } else {
                digits[i].setVisibility(View.INVISIBLE);
                bullets[i].setVisibility(View.VISIBLE);
            }
        }

        // Hides both views in each position after the input, so deleting a digit clears its
        // position.
        for (int i = input.length(); i < pinLength; i++) {
            digits[i].setVisibility(View.INVISIBLE);
            bullets[i].setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up all six bullets again from the view, so it needs the view to exist. Only the bullet
     * drawable changes, not visibility.
     */
    public void changeColorToRed() {
        final ImageView bullet1 = getView().findViewById(R.id.pin_bullet_1);
        final ImageView bullet2 = getView().findViewById(R.id.pin_bullet_2);
        final ImageView bullet3 = getView().findViewById(R.id.pin_bullet_3);
        final ImageView bullet4 = getView().findViewById(R.id.pin_bullet_4);
        final ImageView bullet5 = getView().findViewById(R.id.pin_bullet_5);
        final ImageView bullet6 = getView().findViewById(R.id.pin_bullet_6);
        ImageView[] views = new ImageView[]{bullet1, bullet2, bullet3, bullet4, bullet5, bullet6};
        for (int i = 0; i < 6; i++) {
            views[i].setImageResource(R.drawable.bg_pin_round_red);
        }
    }

    public String getInput() {
        return input;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_input, container, false);
    }

    /**
     * Replaces the whole input rather than appending to it, so the caller passes the full current
     * string.
     */
    public void onInputChange(String input) {
        this.input = input;
        updateViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View bullet1 = getView().findViewById(R.id.pin_bullet_1);
        final View bullet2 = getView().findViewById(R.id.pin_bullet_2);
        final View bullet3 = getView().findViewById(R.id.pin_bullet_3);
        final View bullet4 = getView().findViewById(R.id.pin_bullet_4);
        final View bullet5 = getView().findViewById(R.id.pin_bullet_5);
        final View bullet6 = getView().findViewById(R.id.pin_bullet_6);
        bullets = new ImageView[]{(ImageView) bullet1, (ImageView) bullet2, (ImageView) bullet3,
                (ImageView) bullet4, (ImageView) bullet5, (ImageView) bullet6};

        final View pin1 = getView().findViewById(R.id.pin_box_1);
        final View pin2 = getView().findViewById(R.id.pin_box_2);
        final View pin3 = getView().findViewById(R.id.pin_box_3);
        final View pin4 = getView().findViewById(R.id.pin_box_4);
        final View pin5 = getView().findViewById(R.id.pin_box_5);
        final View pin6 = getView().findViewById(R.id.pin_box_6);
        // Box views are kept as View but cast to ImageView, so each box id must be an ImageView in
        // the layout or the cast throws.
        boxes = new View[]{(ImageView) pin1, (ImageView) pin2, (ImageView) pin3,
                (ImageView) pin4, (ImageView) pin5, (ImageView) pin6};

        final View digit1 = getView().findViewById(R.id.pin_digit_1);
        final View digit2 = getView().findViewById(R.id.pin_digit_2);
        final View digit3 = getView().findViewById(R.id.pin_digit_3);
        final View digit4 = getView().findViewById(R.id.pin_digit_4);
        final View digit5 = getView().findViewById(R.id.pin_digit_5);
        final View digit6 = getView().findViewById(R.id.pin_digit_6);
        digits = new TextView[]{(TextView) digit1, (TextView) digit2, (TextView) digit3,
                (TextView) digit4, (TextView) digit5, (TextView) digit6};

        // Both colours are resolved from resources once the view's context is available.
        inactiveColor = view.getContext().getColor(R.color.npci_pin_underscore_color);
        activeColor = view.getContext().getColor(R.color.npci_input_bg);
        updateViews();
    }

    /**
     * Restores the normal bullet drawable on all six positions, undoing changeColorToRed.
     */
    public void removeColor() {
        final ImageView bullet1 = getView().findViewById(R.id.pin_bullet_1);
        final ImageView bullet2 = getView().findViewById(R.id.pin_bullet_2);
        final ImageView bullet3 = getView().findViewById(R.id.pin_bullet_3);
        final ImageView bullet4 = getView().findViewById(R.id.pin_bullet_4);
        final ImageView bullet5 = getView().findViewById(R.id.pin_bullet_5);
        final ImageView bullet6 = getView().findViewById(R.id.pin_bullet_6);
        ImageView[] views = new ImageView[]{bullet1, bullet2, bullet3, bullet4, bullet5, bullet6};
        for (int i = 0; i < 6; i++) {
            views[i].setImageResource(R.drawable.bg_pin_round);
        }
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
        updateViews();
    }

    public void setPinLength(int pinLength) {
        // Can only shrink the length, because the minimum with the current value keeps it at most
        // 6. For example, setPinLength(8) leaves 6 and setPinLength(4) gives 4.
        this.pinLength = Math.min(this.pinLength, pinLength);
    }

    public void setShowPin(boolean show) {
        showPin = show;
        updateViews();
    }

}
