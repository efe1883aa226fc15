/*
 * Builds and shows centered modal popups from inflated layouts, and reports button taps through a
 * listener passed in by the caller. Every showing method follows the same sequence: inflate the
 * layout, create a Dialog, drop the title feature before setting the content view, fill or hide
 * the text views and buttons, widen the window to 92% of the screen with a transparent background
 * and half dim, then show it. Most of these methods record the new dialog in a static field so
 * that dismissCurrent can close it later from any instance. Button handlers are static helpers
 * that take the dialog and the listener as arguments.
 */
package org.elnenor.token.onboarding;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.Objects;

import org.elnenor.token.R;
import org.elnenor.token.utils.DialogHelper;

import app.constants.ResultCallback;
import callbacks.DialogActionListener;

public class    PopupManager {
    /**
     * Static, so it is shared by every instance, and dismissCurrent on a separately constructed
     * PopupManager still reaches it. Each recording show call overwrites it, so only the most
     * recent popup is tracked; an earlier popup that is still showing can no longer be reached
     * through it.
     */
    private static Dialog currentDialog;

    private static PopupManager instance;

    /**
     * Lazily creates the instance on the first call. The implicit public constructor still allows
     * other instances, but they share currentDialog anyway.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Shows a message with one OK button that only closes the popup and reports nothing. Back
     * closes it too, but touching outside does not.
     */
    public void showOkPopup(Context context, final String title, final String message) {
        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.popup_ok, null, false);
        final Dialog dialog = new Dialog(context);
        currentDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setTitle(null);
        // requestFeature has to run before setContentView, because Android rejects feature
        // requests once content has been added, so this order must be kept.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Copying the window's current attributes first keeps every value except the ones changed
        // below when the copy is written back with setAttributes.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        AppCompatTextView tvPopupTitle = view.findViewById(R.id.tv_popup_title);
        AppCompatTextView tvPopupMessage = view.findViewById(R.id.tv_popup_message);
        Button btn_ok = view.findViewById(R.id.btn_popup_ok);

        // For example, a screen 1080 pixels wide gives 1080 × 0.92 = 993.6, which the cast
        // truncates to 993 pixels.
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        // A transparent window background lets the inflated layout's own drawing decide what is
        // seen around its edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.dimAmount = 0.5f;

        // A null or empty title is hidden with GONE rather than INVISIBLE, so it takes no space
        // and the message moves up.
        if (title != null && !title.isEmpty()) {
            tvPopupTitle.setVisibility(View.VISIBLE);
            tvPopupTitle.setText(title);
        } else {
            tvPopupTitle.setVisibility(View.GONE);
        }

        if (message != null && !message.isEmpty()) {
            tvPopupMessage.setVisibility(View.VISIBLE);
            tvPopupMessage.setText(message);
        } else {
            tvPopupMessage.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(v -> dismissOnClick(dialog, v));

        // The width and dim amount set on lp take effect only once the modified copy is written
        // back here.
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    private static void dismissOnClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Uses the same layout as showOkPopup, but back and outside taps cannot cancel this popup, so
     * it closes only through OK or dismissCurrent. The dismiss listener calls onCancel on every
     * dismissal.
     */
    public void showOkPopupWithCallback(Context context, final String title, final String message, final DialogHelper.DialogActionListener callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_ok, null, false);
        final Dialog dialog = new Dialog(context);
        currentDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(null);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        AppCompatTextView tvPopupTitle = view.findViewById(R.id.tv_popup_title);
        AppCompatTextView tvPopupMessage = view.findViewById(R.id.tv_popup_message);
        Button btn_ok = view.findViewById(R.id.btn_popup_ok);
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.dimAmount = 0.5f;
        if (title != null && !title.isEmpty()) {
            tvPopupTitle.setVisibility(View.VISIBLE);
            tvPopupTitle.setText(title);
        } else {
            tvPopupTitle.setVisibility(View.GONE);
        }
        if (message != null && !message.isEmpty()) {
            tvPopupMessage.setVisibility(View.VISIBLE);
            tvPopupMessage.setText(message);
        } else {
            tvPopupMessage.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(v -> onOkClickWithCallback(callback, dialog, v));

        dialog.setOnDismissListener(d -> onDismissWithCallback(callback, dialog, d));

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();
    }

    /**
     * Calls onConfirm before dismissing. The dismiss() then fires the dismiss listener, so a tap
     * on OK reports onConfirm followed by onCancel.
     */
    private static void onOkClickWithCallback(org.elnenor.token.utils.DialogHelper.DialogActionListener callback, Dialog dialog, View v) {
        callback.onConfirm();
        dialog.dismiss();
    }

    /**
     * Runs from the dismiss listener whatever closed the dialog, including dismissCurrent.
     */
    private static void onDismissWithCallback(org.elnenor.token.utils.DialogHelper.DialogActionListener callback, Dialog dialog, DialogInterface d) {
        callback.onCancel();
        dialog.dismiss();
    }

    /**
     * Follows the same flow and callback order as showOkPopupWithCallback, wiring OK to onConfirm
     * and dismissal to onCancel through its own pair of helpers.
     */
    public void showOkPopupWithDismissCallback(Context context, final String title, final String message, final DialogHelper.DialogActionListener callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_ok, null, false);
        final Dialog dialog = new Dialog(context);
        currentDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setTitle(null);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        AppCompatTextView tvPopupTitle = view.findViewById(R.id.tv_popup_title);
        AppCompatTextView tvPopupMessage = view.findViewById(R.id.tv_popup_message);
        Button btn_ok = view.findViewById(R.id.btn_popup_ok);
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.dimAmount = 0.5f;
        if (title != null && !title.isEmpty()) {
            tvPopupTitle.setVisibility(View.VISIBLE);
            tvPopupTitle.setText(title);
        } else {
            tvPopupTitle.setVisibility(View.GONE);
        }
        if (message != null && !message.isEmpty()) {
            tvPopupMessage.setVisibility(View.VISIBLE);
            tvPopupMessage.setText(message);
        } else {
            tvPopupMessage.setVisibility(View.GONE);
        }

        btn_ok.setOnClickListener(v -> onOkClickWithCallbackAlt(callback, dialog, v));

        dialog.setOnDismissListener(d -> onDismissWithCallbackAlt(callback, dialog, d));

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.show();
    }

    private static void onOkClickWithCallbackAlt(org.elnenor.token.utils.DialogHelper.DialogActionListener callback, Dialog dialog, View v) {
        callback.onConfirm();
        dialog.dismiss();
    }

    private static void onDismissWithCallbackAlt(org.elnenor.token.utils.DialogHelper.DialogActionListener callback, Dialog dialog, DialogInterface d) {
        callback.onCancel();
        dialog.dismiss();
    }

    /**
     * Two-button confirmation popup. A null button text hides that button, while an empty string
     * leaves it visible with no label. The message is set as given, without the empty check the
     * other methods use. When cancelable is true, back closes the popup without calling the
     * listener, since no cancel or dismiss listener is set.
     */
    public void showOkCancelPopup(Context context, final String positiveButtonText, final String negativeButtonText, final String message, boolean cancelable, final DialogActionListener callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_ok_cancel, null, false);
        final Dialog dialog = new Dialog(context);
        currentDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setTitle(null);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        TextView tvPopupMessage = view.findViewById(R.id.tv_popup_message);
        Button btn_ok = view.findViewById(R.id.btn_popup_ok);
        Button btn_cancel = view.findViewById(R.id.btn_popup_cancel);
        tvPopupMessage.setText(message);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        lp.dimAmount = 0.5f;

        if (positiveButtonText == null) {
            btn_ok.setVisibility(View.GONE);
        } else {
            btn_ok.setText(positiveButtonText);
            btn_ok.setVisibility(View.VISIBLE);
        }

        if (negativeButtonText == null) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setText(negativeButtonText);
            btn_cancel.setVisibility(View.VISIBLE);
        }

        btn_ok.setOnClickListener(v -> onAcceptClick(dialog, callback, v));
        btn_cancel.setOnClickListener(v -> onRejectClick(dialog, callback, v));

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Dismisses before notifying, so a listener that opens another popup finds this one already
     * closed, and the new dialog replaces currentDialog.
     */
    private static void onAcceptClick(Dialog dialog, DialogActionListener callback, View v) {
        dialog.dismiss();
        callback.onPositiveClick();
    }

    private static void onRejectClick(Dialog dialog, DialogActionListener callback, View v) {
        dialog.dismiss();
        callback.onNegativeClick();
    }

    /**
     * Status popup with an icon, two messages and two buttons. Each text overrides the layout's
     * default only when it is non-null and non-empty. A missing retry text hides that button,
     * while the cancel button always stays. The retry button (btn_continue) reports
     * onNegativeClick and the cancel button (btn_ok) reports onPositiveClick. Back closes the
     * popup without a callback.
     */
    public void showLimitExceededPopup(
            Context context,
            Drawable statusIcon,
            String mainMessage,
            String subMessage,
            String retryButtonText,
            String cancelButtonText,
            DialogActionListener callback
    ) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallet_limit_exceeded, null, false);

        Dialog dialog = new Dialog(context);
        currentDialog = dialog;

        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(null);
        Objects.requireNonNull(dialog.getWindow())
                .requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        final AppCompatImageView ivStatus = view.findViewById(R.id.ivWalletStatus);
        final AppCompatTextView tvMainMessage = view.findViewById(R.id.tvWalletMainMessage);
        final AppCompatTextView tvSubMessage = view.findViewById(R.id.tvWalletSubMessage);
        final AppCompatButton btnRetry = view.findViewById(R.id.btn_continue);
        final AppCompatButton btnCancel = view.findViewById(R.id.btn_ok);

        if (mainMessage != null && !mainMessage.isEmpty()) {
            tvMainMessage.setText(mainMessage);
        }

        if (subMessage != null && !subMessage.isEmpty()) {
            tvSubMessage.setText(subMessage);
        }

        // Passing a null icon to setImageDrawable clears the image view.
        if (ivStatus != null) {
            ivStatus.setImageDrawable(statusIcon);
        }

        if (retryButtonText != null && !retryButtonText.isEmpty()) {
            btnRetry.setText(retryButtonText);
        } else {
            btnRetry.setVisibility(View.GONE);
        }

        if (cancelButtonText != null && !cancelButtonText.isEmpty()) {
            btnCancel.setText(cancelButtonText);
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        lp.dimAmount = 0.5f;

        btnRetry.setOnClickListener(v -> onRejectLimitClick(dialog, callback, v));
        btnCancel.setOnClickListener(v -> onAcceptLimitClick(dialog, callback, v));

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Set after the buttons are wired. Cancelling with back does not notify the listener.
        dialog.setCancelable(true);
        dialog.show();
    }

    private static void onRejectLimitClick(Dialog dialog, DialogActionListener callback, View v) {
        dialog.dismiss();
        callback.onNegativeClick();
    }

    private static void onAcceptLimitClick(Dialog dialog, DialogActionListener callback, View v) {
        dialog.dismiss();
        callback.onPositiveClick();
    }

    /**
     * Offers two share choices. The WhatsApp icon reports onSuccess and the message icon reports
     * onFailure, each after dismissing. TextUtils.isEmpty treats null and empty alike, so either
     * one keeps the layout's default title or message.
     */
    public void showInvitePopup(Context context, final String title, final String message, final ResultCallback callback) {
        // Inflate the layout
        View view = LayoutInflater.from(context).inflate(R.layout.popup_invite_user, null, false);
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(null);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        AppCompatTextView tvPopupTitle = view.findViewById(R.id.tv_popup_invite_title);
        AppCompatTextView tvPopupMessage = view.findViewById(R.id.tv_popup_invite_message);
        AppCompatImageView iv_whatsapp = view.findViewById(R.id.iv_whatsapp);
        AppCompatImageView iv_message = view.findViewById(R.id.iv_message);

        if (!TextUtils.isEmpty(title)) {
            tvPopupTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            tvPopupMessage.setText(message);
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        lp.dimAmount = 0.5f;

        iv_whatsapp.setOnClickListener(v -> onShareWhatsAppClick(dialog, callback, v));

        iv_message.setOnClickListener(v -> onShareMessageClick(dialog, callback, v));

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();
    }

    private static void onShareMessageClick(Dialog dialog, ResultCallback callback, View view) {
        dialog.dismiss();
        callback.onFailure();
    }

    private static void onShareWhatsAppClick(Dialog dialog, ResultCallback callback, View view) {
        dialog.dismiss();
        callback.onSuccess();
    }

    /**
     * Single-button status popup. The button dismisses and reports onPositiveClick, and back
     * closes it without a callback. Null or empty texts keep the layout's defaults.
     */
    public void showStatusPopup(
            Context context,
            Drawable statusIcon,
            String mainMessage,
            String subMessage,
            String buttonText,
            DialogActionListener callback
    ) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallet_status_popup, null, false);

        Dialog dialog = new Dialog(context);
        currentDialog = dialog;

        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(null);
        Objects.requireNonNull(dialog.getWindow())
                .requestFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        final AppCompatImageView ivStatus = view.findViewById(R.id.ivWalletStatus);
        final AppCompatTextView tvMainMessage = view.findViewById(R.id.tvWalletMainMessage);
        final AppCompatTextView tvSubMessage = view.findViewById(R.id.tvWalletSubMessage);
        final AppCompatButton btnNext = view.findViewById(R.id.btnPopupNext);

        if (mainMessage != null && !mainMessage.isEmpty()) {
            tvMainMessage.setText(mainMessage);
        }

        if (subMessage != null && !subMessage.isEmpty()) {
            tvSubMessage.setText(subMessage);
        }

        if (ivStatus != null) {
            ivStatus.setImageDrawable(statusIcon);
        }

        if (buttonText != null && !buttonText.isEmpty()) {
            btnNext.setText(buttonText);
        }

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lp.width = (int) (displaymetrics.widthPixels * 0.92f);
        lp.dimAmount = 0.5f;

        btnNext.setOnClickListener(v -> onNextClick(dialog, callback, v));

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.show();
    }

    private static void onNextClick(Dialog dialog, DialogActionListener callback, View view) {
        dialog.dismiss();
        callback.onPositiveClick();
    }

    /**
     * Dismiss the currently active PopupManager dialog, if any.
     * Safe to call even when no dialog is showing.
     */
    public void dismissCurrent() {
        // currentDialog keeps pointing at the last recorded dialog even after that dialog closes,
        // so isShowing avoids dismissing one that its own button or back has already closed.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }
}
