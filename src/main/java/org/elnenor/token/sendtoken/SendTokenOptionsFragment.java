/*
 * Shows the send-token screen: a header with the user's name, wallet address, bank icon and
 * balance, and three tappable options for sending tokens. The header values come from
 * PreferenceStore and PaymentState. The wallet-address and contact-number options replace the main
 * container with EnterWalletPhoneFragment in "wallet" or "phone" mode. The QR option asks for
 * camera permission through permissionLauncher, and the result reaches handlePermissionResult
 * through the VisibilityListener set in onCreate. The context saved in onAttach is used by every
 * later step, so these steps need the fragment to be attached.
 */
package org.elnenor.token.sendtoken;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.util.Map;

import androidx.core.content.ContextCompat;


import org.elnenor.token.R;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

import callbacks.DialogActionListener;
import app.constants.VisibilityListener;

import qrscan.ScanQrCodeFragment;

import wallet.AnalyticsTracker;

/**
 * Dash board - Options to proceed with the Send token flow
 */
public class SendTokenOptionsFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and cast to AppCompatActivity in initViews and onResume, so the host must be
     * an AppCompatActivity or those casts throw.
     */
    private Context context;
    private AppCompatTextView userNameView, walletIdView, balanceView;
    private LinearLayoutCompat erWalletAddressLayout;
    private LinearLayoutCompat contactNumberLayout;
    private LinearLayoutCompat qrCodeLayout;
    private AppCompatImageView bankIconView;
    /**
     * Filled only when PaymentState has a non-empty amount; otherwise it keeps its earlier value,
     * which starts out null.
     */
    private String balance;
    /**
     * Assigned in onCreate, before any click can start a permission request, so it is never null
     * when a result arrives.
     */
    private VisibilityListener callback;
    /**
     * Registered in a field initializer because AndroidX requires launchers to be registered
     * before the fragment is created.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(),
            // Reports whether every requested permission was granted
            new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> result) {
                    // The map holds one entry per requested permission; a single false, meaning
                    // that permission was denied, reports "not all granted".
                    if (result.containsValue(false)) {
                        callback.setVisible(false);
                    } else {
                        callback.setVisible(true);
                    }
                }
            });

    /**
     * Initialize the view and variable
     *
     * @param view
     */
    private void initViews(View view) {
        userNameView = view.findViewById(R.id.tv_send_token_user_name);
        walletIdView = view.findViewById(R.id.tv_send_token_wallet_id);
        balanceView = view.findViewById(R.id.tv_send_token_current_balance);
        erWalletAddressLayout = view.findViewById(R.id.ll_send_token_er_wallet_address);
        contactNumberLayout = view.findViewById(R.id.ll_send_token_contact_number);
        qrCodeLayout = view.findViewById(R.id.ll_send_token_qr_code);
        bankIconView = view.findViewById(R.id.iv_bank_icon);
        /*Show title bar*/
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_send_e_tokens));
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().setTitleBarColors(context,
                ContextCompat.getColor(context, R.color.primary_color),
                ContextCompat.getColor(context, R.color.white));
        /*Hide bottom navigation*/
        AppUtils.getInstance().hideBottomMenu(context);
        // A missing preference key shows as an empty string rather than failing.
        userNameView.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        walletIdView.setText(String.format(context.getResources().getString(R.string.text_wallet_address_dashboard), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
        bankIconView.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));
        // TextUtils.isEmpty already treats null as empty, so the explicit null check adds nothing
        // to the result.
        if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
            balance = PaymentState.getInstance().getAmount();
        }
        // For example, "12.5" is shown as the amount, while "0" or "-3" shows the zero-balance
        // text. Text that is not a number makes Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(balance) && Double.parseDouble(balance) > 0) {
            // Not zero balance in user's account
            balanceView.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), balance));
        } else {
            balanceView.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), context.getResources().getString(R.string.text_zero_balance)));
        }

        // All three options share onClick, which picks the action by view id.
        erWalletAddressLayout.setOnClickListener(this);
        contactNumberLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
    }

    /**
     * Handle response of runtime permission
     */
    private void handlePermissionResult(boolean isAllPermissionsGranted) {
        // When the permission was denied, an OK/Cancel popup explains why the camera is needed.
        // When it was granted, the QR scanner replaces the main container in "SEND" mode.
        if (!isAllPermissionsGranted) {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkCancelPopup(context, context.getResources().getString(R.string.button_ok),
                    context.getResources().getString(R.string.button_cancel),
                    context.getResources().getString(R.string.message_permission_camera_gallery_qr_code), true,
                    new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            // Opens this app's details screen in system settings so the user can
                            // grant the camera permission by hand. Returning from it does not
                            // relaunch the request.
                            AppUtils.getInstance().openAppSettings(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            // Permission accepted
            AppUtils.getInstance().replaceFragment(context, ScanQrCodeFragment.newInstance("SEND"), "SCAN_QR_CODE_FRAGMENT",
                    R.id.fl_main_activity, true, true);
        }
    }

    public void setCallback(VisibilityListener callback) {
        this.callback = callback;
    }

    /**
     * The arguments bundle is empty; no parameters are passed to this screen.
     */
    public static SendTokenOptionsFragment newInstance() {
        SendTokenOptionsFragment fragment = new SendTokenOptionsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_send_token_options, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the status bar turns transparent again when this screen comes
        // back into view.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_send_token_er_wallet_address) {
            AppUtils.getInstance().replaceFragment(context, EnterWalletPhoneFragment.newInstance("wallet"), "SEND_TOKEN_ENTER_WALLET_AND_PHONE_NUMBER_FRAGMENT",
                    R.id.fl_main_activity, true, true);
        } else if (view.getId() == R.id.ll_send_token_contact_number) {
            // The contact option is blocked only when both the wallet address and the phone number
            // are null; if either one is set, phone mode opens.
            if (AnalyticsTracker.getInstance().getWalletAddress() == null && AnalyticsTracker.getInstance().getPhoneNumber() == null) {
                PopupManager manager = new PopupManager();
                manager.showOkPopup(context, getString(R.string.message_load_token_for_send), "");
            } else {
                AppUtils.getInstance().replaceFragment(context, EnterWalletPhoneFragment.newInstance("phone"), "SEND_TOKEN_ENTER_WALLET_AND_PHONE_NUMBER_FRAGMENT",
                        R.id.fl_main_activity, true, true);
            }
        } else if (view.getId() == R.id.ll_send_token_qr_code) {
            // Requests only CAMERA, so the result map in permissionLauncher has one entry.
            permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Links the launcher to handlePermissionResult: setVisible(true) means the permission was
        // granted and opens the scanner, and false shows the settings popup.
        setCallback(accepted -> handlePermissionResult(accepted));
    }
}
