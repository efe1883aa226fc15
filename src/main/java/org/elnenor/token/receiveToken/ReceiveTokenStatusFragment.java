/*
 * Shows the status of a token request: either one the user sent, given as a Transaction, or one
 * the user received, given as a WalletTransaction, both passed as serialized arguments. onCreate
 * unpacks the arguments, and initViews fills one shared set of labels from whichever object is
 * present. A sent request offers "request again"; a received one offers send and decline buttons
 * that open SendTokenFragment. Sharing captures the screen once storage permission is held.
 * Permission results come back through permissionLauncher to the installed VisibilityListener or,
 * on R and later, through storageAccessLauncher.
 */
package org.elnenor.token.receiveToken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.Map;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PermissionHelper;

import callbacks.DialogActionListener;
import app.constants.VisibilityListener;
import app.fragments.SendTokenFragment;
import androidx.core.content.ContextCompat;

public class ReceiveTokenStatusFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach; initViews and shareQr cast it to AppCompatActivity and MainActivity, so the
     * host must be a MainActivity.
     */
    private Context hostContext;
    /**
     * Set in onCreate from the arguments; either transaction field may stay null, and initViews
     * handles each one independently.
     */
    private Transaction transaction;
    private WalletTransaction walletTransaction;
    private AppCompatButton requestAgainButton;
    private AppCompatTextView shareText;
    private AppCompatTextView walletIdText;
    private AppCompatTextView vpaText;
    private AppCompatTextView userNameText;
    private AppCompatTextView amountText;
    private AppCompatTextView timeDateText;
    private AppCompatTextView requestNumberText;
    private AppCompatTextView statusText;
    private AppCompatImageView statusIconView;
    private AppCompatTextView statusTitleText;

    // collect send decline request
    private LinearLayoutCompat collectSendDeclineLayout;
    private AppCompatButton sendNowButton;
    private AppCompatButton declineButton;

    // Counts onStop calls; the "permission missing" toast is only shown while it is still 0
    private int stopCount = 0;

    /**
     * Null until initViews installs handleQrPermissionResult; permissionLauncher's callback calls
     * it without a null check.
     */
    private VisibilityListener listener;
    /**
     * Registered during construction, before the fragment is created. Any false value in the
     * result map means denied: {READ=true, WRITE=false} gives setVisible(false).
     */
    public ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                @Override
                public void onActivityResult(Map<String, Boolean> isGranted) {
                    if (isGranted.containsValue(false)){
                        listener.setVisible(false);
                    } else {
                        listener.setVisible(true);
                    }
                }
            });

    /**
     * Either argument may be null; a null entry is simply skipped when onCreate reads the bundle.
     */
    public static ReceiveTokenStatusFragment newInstance(Transaction transaction, WalletTransaction walletTransferTransaction) {
        ReceiveTokenStatusFragment receiveTokenStatusFragment = new ReceiveTokenStatusFragment();
        Bundle bundle =  new Bundle();
        bundle.putSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS", transaction);
        bundle.putSerializable("KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS", walletTransferTransaction);
        receiveTokenStatusFragment.setArguments(bundle);
        return receiveTokenStatusFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_token_request_send_token_status, container, false);
    }

    /**
     * Runs from onViewCreated, after onCreate has unpacked the arguments. It styles the system
     * bars, binds views and wires click handlers before filling the labels.
     */
    private void initViews(View view) {
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) hostContext, 0);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) hostContext, R.color.white);
        AppUtils.getInstance().showBottomMenu(hostContext);
        MainActivity activity = (MainActivity) hostContext;
        activity.disableBottomNavCheckable(hostContext);
        AppUtils.getInstance().hideTitleBar(hostContext);
        requestAgainButton = view.findViewById(R.id.btn_request_again);
        shareText = view.findViewById(R.id.tv_receive_token_share);
        walletIdText = view.findViewById(R.id.tv_receive_token_wallet_id);
        vpaText = view.findViewById(R.id.tv_receive_token_vpa);
        userNameText = view.findViewById(R.id.tv_receive_token_user_name);
        amountText = view.findViewById(R.id.tv_receive_token_amount);
        timeDateText = view.findViewById(R.id.tv_receive_token_time_date);
        requestNumberText = view.findViewById(R.id.tv_receive_token_wallet_request_number);
        statusText = view.findViewById(R.id.tv_receive_token_status);
        statusIconView = view.findViewById(R.id.iv_request_status_icon);
        statusTitleText = view.findViewById(R.id.tv_request_status_title);
        collectSendDeclineLayout = view.findViewById(R.id.ll_collect_send_decline);
        sendNowButton = view.findViewById(R.id.btn_send_now);
        sendNowButton.setOnClickListener(this);
        declineButton = view.findViewById(R.id.btn_decline);
        declineButton.setOnClickListener(this);

        requestAgainButton.setOnClickListener(this);
        shareText.setOnClickListener(this);

        // Sent request: the title reads "request sent", the labels show the payee VPA and
        // recipient name, and the status is always pending.
        if (transaction != null) {
            statusTitleText.setText(hostContext.getResources().getString(R.string.text_request_sent));

            // The wallet id line is set to GONE when the address is null or empty, so it takes no
            // space in the layout.
            if (transaction.getToWalletAddress() != null && !TextUtils.isEmpty(transaction.getToWalletAddress())) {
                walletIdText.setVisibility(View.VISIBLE);
                walletIdText.setText(String.format(hostContext.getResources().getString(R.string.text_wallet_id), transaction.getToWalletAddress()));
            } else {
                walletIdText.setVisibility(View.GONE);
            }

            vpaText.setText(String.format(hostContext.getResources().getString(R.string.text_vpa), transaction.getPayeeVpa()));
            // The name is only ever made visible here, never hidden, so when the name is empty its
            // visibility is whatever the layout declares.
            if (transaction.getToName() != null && !transaction.getToName().isEmpty()) {
                userNameText.setVisibility(View.VISIBLE);
                userNameText.setText(transaction.getToName());
            }
            amountText.setText(String.format(hostContext.getResources().getString(R.string.text_transaction_amount), transaction.getTxnAmount()));
            timeDateText.setText(transaction.getTxnTime());
            requestNumberText.setText(String.format(hostContext.getResources().getString(R.string.text_transaction_id_value), transaction.getTxnId()));
            statusText.setText(hostContext.getResources().getString(R.string.text_pending));

        }

        // Received request: swaps "request again" for the send/decline row and uses the received
        // icon. If both objects are present, this block runs second and its values overwrite the
        // sent-request labels.
        if (walletTransaction != null) {
            requestAgainButton.setVisibility(View.GONE);
            collectSendDeclineLayout.setVisibility(View.VISIBLE);
            statusTitleText.setText(hostContext.getResources().getString(R.string.text_request_received));
            statusIconView.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.ic_received_status));
            if (walletTransaction.getToWalletAddress() != null && !TextUtils.isEmpty(walletTransaction.getToWalletAddress())) {
                walletIdText.setVisibility(View.VISIBLE);
                walletIdText.setText(String.format(hostContext.getResources().getString(R.string.text_wallet_id), walletTransaction.getToWalletAddress()));
            } else {
                walletIdText.setVisibility(View.GONE);
            }

            vpaText.setText(String.format(hostContext.getResources().getString(R.string.text_vpa), walletTransaction.getToVpa()));
            if (walletTransaction.getToName() != null && !walletTransaction.getToName().isEmpty()) {
                userNameText.setVisibility(View.VISIBLE);
                userNameText.setText(walletTransaction.getToName());
            }
            amountText.setText(String.format(hostContext.getResources().getString(R.string.text_transaction_amount), walletTransaction.getTxnAmount()));
            timeDateText.setText(walletTransaction.getTxnTime());
            requestNumberText.setText(String.format(hostContext.getResources().getString(R.string.text_transaction_id_value), walletTransaction.getTxnId()));
            statusText.setText(hostContext.getResources().getString(R.string.text_pending));

        }
        // On R and later, the result code is ignored and only isExternalStorageManager decides
        // between sharing and a toast. Below R, a non-OK result gives a toast only if onStop has
        // never run, and a RESULT_OK result does nothing.
        storageAccessLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (Environment.isExternalStorageManager()) {
                                    shareQr();
                                } else {
                                    Toast.makeText(hostContext, hostContext.getResources().getString(R.string.message_permission_gallery_qr_code),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            if (stopCount == 0) {
                                Toast.makeText(hostContext, hostContext.getResources().getString(R.string.message_permission_gallery_qr_code),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
        // Sends results from permissionLauncher to handleQrPermissionResult.
        setListener(this::handleQrPermissionResult);

    }

    /**
     * If granted, captures and shares the screen. If denied, shows a popup whose OK opens the app
     * details settings and whose Cancel does nothing.
     */
    private void handleQrPermissionResult(boolean result) {
        if (!result) {
            new PopupManager().showOkCancelPopup(hostContext, hostContext.getResources().getString(R.string.button_ok), hostContext.getResources().getString(R.string.button_cancel),
                    hostContext.getResources().getString(R.string.message_permission_gallery_qr_code), true, new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            AppUtils.getInstance().openAppSettings(hostContext, "android.settings.APPLICATION_DETAILS_SETTINGS");
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
        } else {
            shareQr();
        }
    }


    /**
     * Assigned in initViews, so it is null until the view exists; requestStorageAccess is reached
     * only from a click after that.
     */
    public ActivityResultLauncher<Intent> storageAccessLauncher;

    /**
     * Requesting Permission for Storing Image view on external Storage and reading or receiving Image file from device storage
     */
    private void requestStorageAccess() {
        // On R and later, opens the all-files-access settings for this package, with the answer
        // handled by storageAccessLauncher. Below R, requests the legacy read and write
        // permissions through permissionLauncher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", hostContext.getPackageName())));
                storageAccessLauncher.launch(intent);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                storageAccessLauncher.launch(intent);
            }
        } else {
            permissionLauncher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Captures the host activity's screen through AppUtils rather than sharing a prepared bitmap;
     * an IOException is only logged.
     */
    private void shareQr() {
        try {
            AppUtils.getInstance().captureScreen((AppCompatActivity) hostContext);
        } catch (IOException e) {
            AppLogger.getInstance().logException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads each key separately, so a missing value leaves only its own field null.
        if (getArguments() != null) {
            if (getArguments().getSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS") != null) {
                transaction = (Transaction) getArguments().getSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS");
            }
            if (getArguments().getSerializable("KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS") != null) {
                walletTransaction = (WalletTransaction) getArguments().getSerializable("KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the title bar on every return; the rest of the bar styling is done once in
        // initViews.
        AppUtils.getInstance().hideTitleBar(hostContext);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Counted so the storage callback can tell whether this screen has ever been stopped.
        stopCount++;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_request_again) {
            // Same back-stack call, with the same argument, as the back icon on the receive QR
            // screen.
            AppUtils.getInstance().popFragmentsTo(hostContext,2);

        } else if (view.getId() == R.id.btn_send_now ){
            // Send requires a non-empty amount in PaymentState and a non-empty request amount, and
            // both strings must parse as doubles. It proceeds only if the balance is positive and
            // covers the request. For example, a balance of "500" with a request of "200" opens
            // SendTokenFragment(true, ...), while a balance of "0" or a request of "600" shows the
            // insufficient-balance popup.
            if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())
                    && !TextUtils.isEmpty(walletTransaction.getTxnAmount())){
                double balance = Double.parseDouble(PaymentState.getInstance().getAmount());
                if (balance > 0 && Double.parseDouble(walletTransaction.getTxnAmount()) <= balance){
                    AppUtils.getInstance().replaceFragment(hostContext, SendTokenFragment.newInstance(true, walletTransaction), "CONFIRM_RECEIVE_TOKEN_REQUEST_FRAGMENT", R.id.fl_main_activity, true, true);
                } else {
                    new PopupManager().showOkPopup(hostContext, hostContext.getString(R.string.message_insufficient_balance), hostContext.getString(R.string.message_load_token));
                }
            } else {
                new PopupManager().showOkPopup(hostContext, hostContext.getString(R.string.message_insufficient_balance), hostContext.getString(R.string.message_load_token));
            }
        } else if (view.getId() == R.id.btn_decline) {
            // Decline opens the same SendTokenFragment under the same tag as send, passing false
            // instead of true, with no balance check.
            AppUtils.getInstance().replaceFragment(hostContext, SendTokenFragment.newInstance(false, walletTransaction), "CONFIRM_RECEIVE_TOKEN_REQUEST_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (view.getId() == R.id.tv_receive_token_share) {
            // Shares immediately if permission is held; otherwise it requests access, and sharing
            // then happens from whichever callback receives the result.
            if(PermissionHelper.getInstance().hasStoragePermission(hostContext)){
                shareQr();
            } else {
                requestStorageAccess();
            }

        }
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }
}
