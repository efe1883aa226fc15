/*
 * Builds a payment QR code for an amount the user types and lets them share it as an image.
 * onViewCreated looks up the views and limits input to 12 characters plus the amount filter. It
 * also reads the user's name and builds vpa from the stored wallet address with selectedBank
 * appended. A generate click rejects an input that is blank, a lone ".", or below 0.5, and caps it
 * by the session config's collect_max_amount or by 10000 when that field is null. A passing amount
 * is rounded if it has a decimal point and built into a URI, which is rendered into qrBitmap. The
 * share click needs that bitmap, so sharing works only after a successful generation.
 */
package org.elnenor.token.receiveToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AmountInputFilter;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;
import valnovan.QrCodeRenderer;
import androidx.core.content.ContextCompat;
import wallet.AnalyticsTracker;

public class GenerateQrFragment extends Fragment implements View.OnClickListener {

    public ActivityResultLauncher<Intent> resultLauncher;
    private Context context;
    /**
     * shareQrImageView receives the composed share image so shareViewImage has a view to capture.
     */
    private AppCompatImageView qrImageView, shareQrImageView;
    private AppCompatEditText amountInput;
    private String userName;
    private String vpa;
    /**
     * Last generated code; null before any generation and after any attempt that fails amount
     * validation.
     */
    private Bitmap qrBitmap;
    private CardView qrCard;
    /**
     * Kept after generation so renderShareQr prints the same amount that was encoded in the QR.
     */
    private double amount;

    public GenerateQrFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are an empty bundle; the fragment takes all its data from preferences instead.
     */
    public static GenerateQrFragment newInstance() {
        GenerateQrFragment fragment = new GenerateQrFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.text_receive_erupee_via_qr));
        AppUtils.getInstance().setTitleBarColors(context, 0, ContextCompat.getColor(context, R.color.white));
        ((MainActivity) context).disableBottomNavCheckable(context);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_qr, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView tvUserVpa = view.findViewById(R.id.tv_user_vpa);
        AppCompatButton btnGenerateQr = view.findViewById(R.id.btn_generate_qr);
        btnGenerateQr.setOnClickListener(this);
        AppCompatButton btnShareQr = view.findViewById(R.id.btn_share_generated_qr);
        btnShareQr.setOnClickListener(this);
        amountInput = view.findViewById(R.id.et_amount);
        // Filters run in array order, so the 12-character limit applies before AmountInputFilter
        // sees the edit.
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), new AmountInputFilter()});
        qrImageView = view.findViewById(R.id.iv_generated_qr);
        shareQrImageView = view.findViewById(R.id.iv_generated_qr_share);
        qrCard = view.findViewById(R.id.cv_qr);
        userName = PreferenceStore.getInstance(context).getString("USER_NAME", "");
        // If no wallet address is stored, vpa is just selectedBank on its own.
        vpa = PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_generate_qr) {
            // A lone "." would make Double.parseDouble throw NumberFormatException, so it is
            // caught here before parsing.
            if (TextUtils.isEmpty(amountInput.getText().toString()) || amountInput.getText().toString().equalsIgnoreCase(".")) {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_enter_amount));
                return;
            }
            // Cleared before validation so a failed attempt cannot leave an older QR available to
            // share.
            qrBitmap = null;
            amount = Double.parseDouble(amountInput.getText().toString());
            // For example, 0.4 is rejected and the card is hidden.
            if (amount < 0.5) {
                qrCard.setVisibility(View.GONE);
                String title = context.getResources().getString(R.string.text_alert);
                String msg = context.getResources().getString(R.string.message_invalid_amount);
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, title, msg);
                return;
            }
            // When the config field is null the cap is 10000. When it is non-null but empty,
            // neither branch rejects, so no upper cap applies. With a config of "5000", an amount
            // of 6000 is rejected and the message ends in " 5000".
            if (AnalyticsTracker.getInstance().getSession().appConfig.collect_max_amount != null) {

                if (!TextUtils.isEmpty(AnalyticsTracker.getInstance().getSession().appConfig.collect_max_amount) && amount > Double.valueOf(AnalyticsTracker.getInstance().getSession().appConfig.collect_max_amount)) {
                    String title = context.getResources().getString(R.string.text_alert);
                    String msg = context.getResources().getString(R.string.collect_amount_exceeded_message) + " " + AnalyticsTracker.getInstance().getSession().appConfig.collect_max_amount;
                    qrCard.setVisibility(View.GONE);
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, title, msg);
                    return;
                }

            } else {
                if (amount > 10000) {
                    String title = context.getResources().getString(R.string.text_alert);
                    String msg = context.getResources().getString(R.string.collect_amount_exceeded_message) + " 10000";
                    qrCard.setVisibility(View.GONE);
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, title, msg);
                    return;
                }
            }

            // Only inputs containing a decimal point go through roundAmount; whole numbers keep
            // their parsed value.
            if (amountInput.getText().toString().contains(".")) {
                amount = AppUtils.getInstance().roundAmount(Double.parseDouble(amountInput.getText().toString()));
            }
            QrCodeRenderer qrGenerator = new QrCodeRenderer();
            String paymentAddress = AppUtils.getInstance().buildQrUri(context, userName, vpa, AppUtils.getInstance().formatAmount(amount));
            // If rendering returns null, qrBitmap stays null, the card is not shown, and share
            // falls back to the generate-first prompt.
            qrBitmap = qrGenerator.renderQrCode(context, paymentAddress, R.drawable.icon_qr_logo_bg_blue);
            if (qrBitmap != null) {
                qrCard.setVisibility(View.VISIBLE);
                DialogHelper.getInstance().hideKeyboard(context);
                qrImageView.setImageBitmap(qrBitmap);
            }
        } else if (v.getId() == R.id.btn_share_generated_qr) {
            // The share button depends on a completed generation; otherwise the user is told to
            // generate a code first.
            if (qrBitmap != null) {
                renderShareQr(qrBitmap);
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), getString(R.string.text_generate_qr_code));
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();

    }


    private void renderShareQr(Bitmap qrBitmap) {
        try {
            // Composes the share image from the item_share_qr layout, the generated QR and the
            // stored amount, so the shared image matches the code.
            Bitmap shareQr = AppUtils.getInstance().createShareQrBitmapWithAmount(context, R.layout.item_share_qr, 1200, 1000, qrBitmap, AppUtils.getInstance().formatAmount(amount));
            shareQrImageView.setImageBitmap(shareQr);
            // The cast requires the host to be an Activity.
            AppUtils.getInstance().shareViewImage((Activity) context, shareQrImageView);
        } catch (Exception e) {
            // Any failure while composing or sharing is only logged; the user sees no message.
            AppLogger.getInstance().logException(e);
        }
    }
}
