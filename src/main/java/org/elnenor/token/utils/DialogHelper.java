package org.elnenor.token.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.Objects;

import org.elnenor.token.R;

/**
 * Lazily created singleton holding no state; getInstance is not synchronized.
 */
public class DialogHelper {

    private static DialogHelper instance;

    /**
     * Private constructor
     */
    private DialogHelper() {

    }

    /**
     * Gets an instance of {@link DialogHelper}.
     *
     * @return the instance
     */
    public static DialogHelper getInstance() {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * An interface to notify about Dialog Cancel and Confirm/OK actions.
     */
    public interface DialogActionListener {
        /**
         * Implementer method to handle confirm/OK action
         */
        void onConfirm();

        /**
         * Implementer method to handle cancelling the dialog without confirming/OK action
         */
        void onCancel();
    }

    /**
     * Open popup banner.
     *
     * @param context  the context
     * @param img      the img
     * @param title    the title
     * @param message  the message
     * @param listener the listener
     */
    public void showBannerPopup(Context context, Drawable img, String title, String message,
                                final DialogActionListener listener) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout's root parameters are dropped and the window size
        // comes from lp below.
        final View layout = inflater.inflate(R.layout.layout_popup_banner, null, false);
        Dialog dialog = new Dialog(context);
        // Both outside touches and back are disabled, so the positive button is the only way to
        // close the popup and onCancel is never called here.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(null);
        Window window = dialog.getWindow();
        // The window feature must be requested before setContentView or Android throws.
        Objects.requireNonNull(window).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current attributes so that only the width and dim below differ from the
        // defaults.
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppCompatImageView popupBannerImage = layout.findViewById(R.id.iv_popup_banner_image);
        AppCompatTextView msgAlert = layout.findViewById(R.id.tv_popup_title);
        AppCompatTextView msgAlertInfo = layout.findViewById(R.id.tv_popup_message);
        Button actionButton = layout.findViewById(R.id.btn_popup_positive);
        if (img != null) {
            popupBannerImage.setImageDrawable(img);
        }
        // A null or empty title or message leaves the layout's own text in place.
        if (title != null && !title.isEmpty()) {
            msgAlert.setText(title);
        }
        if (message != null && !message.isEmpty()) {
            msgAlertInfo.setText(message);
        }
        // A transparent background lets the layout's own shape show instead of the dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width is 92% of the screen; on a 1080 px wide display that is 993 px.
        lp.width = (int) ((metrics.widthPixels) * 0.92F);
        lp.dimAmount = 0.5F;
        actionButton.setOnClickListener((view) -> dismissAndConfirm(dialog, listener, view));
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Highlight the matching text.
     *
     * @param text The term to look for.
     * @param word The text to search in and display.
     */
    public static SpannableStringBuilder highlightMatch(String text, String word) {
        // Case-insensitive search of text inside word; only the first match is made bold and the
        // returned text keeps word's original case.
        SpannableStringBuilder innerLabelText = new SpannableStringBuilder();

        // Empty or blank search text returns word unstyled. A null text or word throws.
        if ((text.length() > 0) && (!text.trim().equals(""))) {
            String text1 = word.toLowerCase(Locale.ROOT);
            String text2 = text.toLowerCase(Locale.ROOT);
            int start = text1.indexOf(text2);
            int end = start + text2.length();
            // A negative start means no match; the second test below always holds once this one
            // fails.
            if (start < 0 || end < 0) {
                innerLabelText.append(word);
            } else {
                if ((start >= 0) && (end >= 0)) {
                    innerLabelText.append(word);
                    innerLabelText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, 0);
                }
            }
        } else {
            innerLabelText.append(word);
        }
        return innerLabelText;
    }

    /**
     * Hide Keyboard.
     *
     * @param context The Context/activity where the call is made.
     */
    public void hideKeyboard(Context context) {
        // The context must be an AppCompatActivity or this throws ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dismisses the current dialog and invokes the confirm listener.
     *
     * @param dialog   The dialog presented to the user.
     * @param listener The implemented listener from the activity.
     */
    private static void dismissAndConfirm(Dialog dialog, DialogActionListener listener, View v) {
        // Dismissed before the listener runs, so the listener may open another dialog.
        dialog.dismiss();
        listener.onConfirm();
    }
}
