/*
 * Runs a QR payment scanner: CameraX frames or a gallery image decoded with ZXing become payload
 * text, which is parsed into UPI-style payee details. handleQrPayload rejects expired, UPI-scheme,
 * own-wallet and address-less codes and any scan made while offline, then ValidateAddressTask
 * checks the payee address with the server and shows a receiver bottom sheet. Confirming the sheet
 * syncs the balance and routes by amount and transaction type to send, receive or load screens.
 * The scanEnabled flag gates analyzer callbacks: it is cleared while a payload is handled and set
 * again from dialog callbacks. cameraStopped, pendingGalleryPick, scanInProgress and currentDialog
 * decide when onResume or resumeScanIfReady restart the camera.
 */
package qrscan;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import androidx.activity.result.contract.ActivityResultContracts;

import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.loadtoken.LoadTokenFragment2;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.receiveToken.ReceiveTokenAmountFragment;
import org.elnenor.token.sendtoken.SendTokenFragment;
import org.elnenor.token.sendtoken.SendTokenUserDetailsFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

import response.ResponseParser;

import scanner.QrCodeAnalyzer;
import scanner.QrCodeListener;

import wallet.UpiQrDetails;

/**
 * The fragment is its own click listener for the upload and close views wired in setupViews.
 */
public class ScanQrCodeFragment extends Fragment implements View.OnClickListener {

    /**
     * AndroidX requires activity-result launchers to be registered before the fragment is created,
     * so registering in the constructor meets that rule.
     */
    public ScanQrCodeFragment() {
        galleryLauncher = registerForActivityResult (new ActivityResultContracts.StartActivityForResult(), this::onGalleryResult);
    }

    /**
     * Set true in onStop and onDestroy and back to false by startCamera; the restart checks in
     * onResume and resumeScanIfReady read it.
     */
    private boolean cameraStopped = false;
    /**
     * Gate for analyzer results: onQrCodeScanned handles a payload only while this is true and
     * then always sets it false. Dialog and popup callbacks set it true again to accept the next
     * code.
     */
    private boolean scanEnabled = true;
    /**
     * Set when the gallery picker is launched; resumeScanIfReady restarts the camera only while
     * this and cameraStopped are both true, then clears it.
     */
    private boolean pendingGalleryPick = false;
    /**
     * True while a gallery bitmap is being decoded; cleared on decode failure and in onStop.
     * onResume does not restart the camera while it is set.
     */
    public boolean scanInProgress = false;


    /**
     * Host context saved in onAttach; onCreate needs it for the camera provider future, so it must
     * be set first.
     */
    private Context context;

    /**
     * Obtained in onCreate; startCamera adds a listener to it each time the camera is started.
     */
    private ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    /**
     * Null until the first bindCamera runs, which is why onStop and onDestroy check it before
     * unbinding.
     */
    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    /**
     * Result of the latest bindToLifecycle call.
     */
    private Camera camera;

    private PreviewView previewView;
    private AppCompatButton uploadButton;

    /**
     * Details parsed from the latest payload. showReceiverDialogView and onBalanceChecked read it
     * later, after the async validation and balance sync have finished.
     */
    private UpiQrDetails payeeDetails;

    /**
     * Read from the KEY_FRAGMENT_DATA argument in onCreate. "SEND", in any letter case, selects
     * the send path; any other value takes the receive path.
     */
    private String transactionType;
    /**
     * Incremented once per onStop.
     */
    private int stopCount = 0;

    /**
     * Last bottom sheet shown by this fragment. onStop dismisses it and onResume checks whether it
     * is still showing.
     */
    private BottomSheetDialog currentDialog;


    /**
     * Gallery picker launcher; its results are delivered to onGalleryResult.
     */
    public ActivityResultLauncher<Intent> galleryLauncher;

    /**
     * Cancelling the receiver sheet re-arms scanning and restarts the camera if a gallery pick had
     * stopped it.
     */
    private void onScanDialogCancel(DialogInterface di) {
        scanEnabled = true;
        resumeScanIfReady();
    }

    private void onScanDialogDismiss(DialogInterface di) {
        scanEnabled = true;
        resumeScanIfReady();
    }

    /**
     * A result other than RESULT_OK is ignored. With data present, the chosen image is loaded and
     * decoded; with no data, a failure popup is shown. pendingGalleryPick is not cleared on any of
     * these paths.
     */
    private void onGalleryResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                try {
                    // Loads the image at full size; decodeQrBitmap downsizes it when needed.
                    Bitmap bitmap = MediaStore.Images.Media
                            .getBitmap(getActivity().getContentResolver(), data.getData());
                    decodeQrBitmap(bitmap);
                } catch (IOException e) {
                    // A load failure is only logged, so the user sees no popup and scanning state
                    // is left unchanged.
                    AppLogger.getInstance().logException(e);
                }
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context,
                        "Failed to Select Image",
                        context.getResources().getString(R.string.message_qr_code_failed));
            }
        }
    }

    /**
     * The invalid-QR handlers re-arm scanning but do not call resumeScanIfReady, so a camera
     * stopped by a gallery pick is restarted only by onResume.
     */
    private void onInvalidQrDismiss(DialogInterface di) {
        scanEnabled = true;
    }

    private void onInvalidQrBackClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        scanEnabled = true;
    }

    private void onInvalidQrOkClick(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        scanEnabled = true;
    }

    private void onInvalidQrCancel(DialogInterface di) {
        scanEnabled = true;
    }
    /**
     * This runs after the balance sync. The QR amount is parsed, rounded only when it has a
     * decimal point, and then checked against the cached balance in PaymentState.getAmount(). An
     * amount above the balance offers the load-token flow. An amount of 0.25 or less is rejected.
     * Anything in between goes to the user-details screen. A QR with no amount opens the manual
     * send or receive entry screen. A non-numeric amount string is rejected as not valid.
     */
    private void onBalanceChecked(CommonResponse commonResponse, Boolean aBoolean) {
        // Assigned in the parse step of the SEND and receive branches before any use.
        double amount;

        // Hides the loader that onConfirmPayment showed before the sync started.
        AppUtils.getInstance().hideLoader(context);
        // aBoolean is the sync outcome; false means the balance could not be updated.
        if (aBoolean) {
            if (transactionType.equalsIgnoreCase("SEND")) {
                if (payeeDetails != null && payeeDetails.getAmount() != null && !payeeDetails.getAmount().isEmpty()) {
                    try {
                        // Only amounts with a decimal point go through roundAmount. For example,
                        // "12" parses straight to 12.0, while "12.345" is parsed and then rounded.
                        if (payeeDetails.getAmount().contains(".")) {
                            amount = Double.parseDouble(payeeDetails.getAmount());
                            amount = AppUtils.getInstance().roundAmount(amount);
                        } else {
                            amount = Double.parseDouble(payeeDetails.getAmount());
                        }
                    } catch (NumberFormatException e) {
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                        return;
                    }


                    //Check that the amount in the QR code does not exceed the available amount
                    if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
                        // With a cached balance of "100": an amount of 150 opens the load dialog,
                        // 0.25 is rejected, and 50 opens the user-details screen.
                        if (amount <= Double.parseDouble(PaymentState.getInstance().getAmount())) {
                            if (amount <= 0.25) {
                                PopupManager popupManager = new PopupManager();
                                popupManager.showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                            } else {
                                // Passes the parsed, possibly rounded amount, and true as the
                                // third argument.
                                AppUtils.getInstance().replaceFragment(context, SendTokenUserDetailsFragment.newInstance(amount, commonResponse, true),
                                        "SEND_TOKEN_USER_DETAILS_FRAGMENT",
                                        R.id.fl_main_activity, true,
                                        true);
                            }
                        } else {
                            // Cancel does nothing; OK replaces the screen with the load-token
                            // flow.
                            AppUtils.getInstance().showOkCancelDialog(context, context.getString(R.string.message_invalid_amount),
                                    context.getString(R.string.message_amount_less_than_balance),
                                    context.getResources().getString(R.string.text_load),
                                    context.getResources().getString(R.string.button_cancel), true, new AppUtils.ConfirmListener() {
                                        @Override
                                        public void onOk() {
                                            AppUtils.getInstance().replaceFragment(context,
                                                    LoadTokenFragment2.newInstance(),
                                                    "LOAD_TOKEN_PARENT_FRAGMENT",
                                                    R.id.fl_main_activity,
                                                    true, true);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    } else {
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context, context.getResources().getString(R.string.message_insufficient_balance), "");
                    }
                } else {
                    // A QR without an amount opens the send screen with only the QR note carried
                    // over.
                    AppUtils.getInstance().replaceFragment(context, SendTokenFragment.newInstanceWithArgs(commonResponse, payeeDetails.getNote()), "SEND_TOKEN_VIEW_PAGER_PARENT_FRAGMENT", R.id.fl_main_activity,
                            true,
                            true);
                }
            } else {
                // Receive path: uses the same parse and balance checks and the same user-details
                // target as SEND. The only difference is the popup shown when no balance is
                // cached.
                if (payeeDetails != null && payeeDetails.getAmount() != null && !TextUtils.isEmpty(payeeDetails.getAmount())) {

                    try {
                        if (payeeDetails.getAmount().contains(".")) {
                            amount = Double.parseDouble(payeeDetails.getAmount());
                            amount = AppUtils.getInstance().roundAmount(amount);
                        } else {
                            amount = Double.parseDouble(payeeDetails.getAmount());
                        }
                    } catch (NumberFormatException e) {
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                        return;
                    }

                    if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
                        if (amount <= Double.parseDouble(PaymentState.getInstance().getAmount())) {
                            if (amount <= 0.25) {
                                PopupManager popupManager = new PopupManager();
                                popupManager.showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                            } else {
                                AppUtils.getInstance().replaceFragment(context, SendTokenUserDetailsFragment.newInstance(amount, commonResponse, true),
                                        "SEND_TOKEN_USER_DETAILS_FRAGMENT",
                                        R.id.fl_main_activity,
                                        true,
                                        true);
                            }
                        } else {
                            AppUtils.getInstance().showOkCancelDialog(context, context.getString(R.string.message_invalid_amount),
                                    context.getString(R.string.message_amount_less_than_balance),
                                    context.getResources().getString(R.string.text_load),
                                    context.getResources().getString(R.string.button_cancel), true, new AppUtils.ConfirmListener() {
                                        @Override
                                        public void onOk() {
                                            AppUtils.getInstance().replaceFragment(context,
                                                    LoadTokenFragment2.newInstance(),
                                                    "LOAD_TOKEN_PARENT_FRAGMENT",
                                                    R.id.fl_main_activity,
                                                    true, true);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                    } else {
                        PopupManager popupManager = new PopupManager();
                        // Unlike the SEND path, a missing cached balance here shows the
                        // invalid-amount message.
                        popupManager.showOkPopup(context, context.getString(R.string.message_invalid_amount), "");
                    }
                } else {
                    // A QR without an amount lets the user type the amount to receive.
                    AppUtils.getInstance().replaceFragment(context, ReceiveTokenAmountFragment.newInstance(commonResponse),
                            "RECEIVE_TOKEN_ENTER_AMOUNT_FRAGMENT",
                            R.id.fl_main_activity,
                            true, true);
                }
            }

        } else {
            // The sync failed, so no navigation happens; the alert explains that the balance
            // update failed.
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_err_update_balance_failed));
        }
    }

    /**
     * The sheet is dismissed first without its dismiss listener, and scanning is re-armed only
     * after the server sync result has been handled.
     */
    private void onConfirmPayment(BottomSheetDialog dialog, CommonResponse commonResponse, View v) {
        // Removing the listener first means this dismiss does not re-arm scanning before the
        // server sync completes.
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        // The callback handles the sync result, then calls onScanDialogDismiss by hand to do what
        // the removed listener would have done: re-arm scanning and restart the camera if a
        // gallery pick stopped it.
        CLUtilities.getInstance().syncWithServer(context, aBoolean -> {
            onBalanceChecked(commonResponse, aBoolean);
            onScanDialogDismiss(dialog);
        });
    }

    /**
     * Builds the receiver confirmation sheet from the validated address response and the QR
     * details. Continue leads to onConfirmPayment; back, cancel and dismiss re-arm scanning.
     */
    private void showReceiverDialogView(CommonResponse commonResponse) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_user_wallet_address_layout);

        ImageView ivBack = dialog.findViewById(R.id.iv_Back);
        TextView userTitle = dialog.findViewById(R.id.tv_receive_token_user_name);
        ImageView userImageMarkingView = dialog.findViewById(R.id.iv_receive_token_user_image);
        Button continueButton = dialog.findViewById(R.id.btn_recovery_code_send_request);
        // Stored so onStop can dismiss it and onResume can check whether it is still showing.
        currentDialog = dialog;

        // The name is shown only when the response carries a non-empty one; otherwise the layout's
        // own text stays.
        if (commonResponse != null && commonResponse.walletDetails.name != null && !commonResponse.walletDetails.name.isEmpty()) {
            userTitle.setText(commonResponse.walletDetails.name);
        }

        TextView tvUserVpa = dialog.findViewById(R.id.tv_receive_token_user_vpa);
        View viewQrAmount = dialog.findViewById(R.id.view_qr_amount);
        TextView tvQRAmount = dialog.findViewById(R.id.tv_qr_amount);
        // The amount row is shown only when the QR supplied an amount, formatted with the
        // text_amount pattern.
        if (payeeDetails != null && payeeDetails.getAmount() != null && !TextUtils.isEmpty(payeeDetails.getAmount())) {
            viewQrAmount.setVisibility(View.VISIBLE);
            tvQRAmount.setVisibility(View.VISIBLE);
            tvQRAmount.setText(String.format(context.getResources().getString(R.string.text_amount), payeeDetails.getAmount()));
        }
        // The bank-name line is filled and coloured only when a bank name can be derived from the
        // address, but it is set to GONE either way.
        if (commonResponse.walletDetails.virtualAddress != null && !commonResponse.walletDetails.virtualAddress.isEmpty() && !AppUtils.getInstance().bankNameFromVpa(commonResponse.walletDetails.virtualAddress).isEmpty()) {
            tvUserVpa.setVisibility(View.GONE);
            tvUserVpa.setText(String.format(context.getResources().getString(R.string.text_wallet_in_bank_name), AppUtils.getInstance().bankNameFromVpa(commonResponse.walletDetails.virtualAddress)));
            tvUserVpa.setTextColor(ContextCompat.getColor(context, R.color.primary_color));
        }
        // Only the SEND label is set here; other types keep the layout's button text.
        if (transactionType.equalsIgnoreCase("SEND")) {
            continueButton.setText(context.getString(R.string.title_send_e_tokens));
        }
        ImageView bankIcon = dialog.findViewById(R.id.iv_bank_icon);
        bankIcon.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

        // Listeners are attached right after show; the back button dismisses, which reaches
        // onScanDialogDismiss through the dismiss listener.
        dialog.show();
        ivBack.setOnClickListener(v -> dismissDialog(dialog,v));
        continueButton.setOnClickListener(v -> onConfirmPayment(dialog, commonResponse,v));
        dialog.setOnCancelListener(this::onScanDialogCancel);
        dialog.setOnDismissListener(this::onScanDialogDismiss);
    }

    /**
     * Plain dismiss; the sheet's dismiss listener does the state reset.
     */
    private static void dismissDialog(BottomSheetDialog dialog,View v) {
        dialog.dismiss();
    }

    /**
     * Runs from onViewCreated: finds the preview and buttons, changes the host's title bar, status
     * bar and bottom menu, then starts the camera. The host context must be an AppCompatActivity
     * or the cast throws ClassCastException.
     */
    private void setupViews(View view) {
        previewView = view.findViewById(R.id.pv_scan_qr_code);
        uploadButton = view.findViewById(R.id.btn_upload_from_gallery);
        AppCompatImageView ivClose = view.findViewById(R.id.iv_close);
        uploadButton.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.scan_qr_code_gray_color);
        AppUtils.getInstance().hideBottomMenu(context);
        startCamera();
    }
    /**
     * Binds a preview and a QR analyzer to this fragment's lifecycle. Each detected code goes
     * through the scanEnabled gate before handleQrPayload runs.
     */
    private void bindCamera(ProcessCameraProvider cameraProvider) {

        this.cameraProvider = cameraProvider;

        // PERFORMANCE mode lets PreviewView use a SurfaceView when the device supports it.
        previewView.setImplementationMode(PreviewView.ImplementationMode.PERFORMANCE);

        preview = new Preview.Builder().build();

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(1)
                .build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // KEEP_ONLY_LATEST drops older frames while the analyzer is busy, so only the newest frame
        // is analyzed. 1280x720 is a target, and CameraX may choose a nearby resolution.
        ImageAnalysis imageAnalysis =
                new ImageAnalysis.Builder()
                        .setTargetResolution(new Size(1280, 720))
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                        .setImageQueueDepth(10)
                        .build();

        // The main executor runs analyzer callbacks on the UI thread, so they can show popups and
        // change the flags without locking.
        imageAnalysis.setAnalyzer(
                ContextCompat.getMainExecutor(context),
                new QrCodeAnalyzer(new QrCodeListener() {
                    @Override
                    public void onScanFailed() {
                        // The failure popup appears only while scanning is disarmed, and the
                        // callback then re-arms scanning in every case.
                        if (!scanEnabled) {
                            PopupManager popupManager = new PopupManager();
                            popupManager.showOkPopup(
                                    context,
                                    context.getString(R.string.message_qr_code_failed),
                                    context.getString(R.string.message_please_try_again)
                            );
                        }
                        scanEnabled = true;
                    }

                    @Override
                    public void onQrCodeScanned(String data) {
                        // Only a code found while armed is handled. The flag is cleared after
                        // every callback, which also covers the early-return branches of
                        // handleQrPayload that do not clear it themselves; later frames are
                        // ignored until a callback re-arms it.
                        if (scanEnabled) {
                            AppUtils.getInstance().vibrate(context, 200);
                            handleQrPayload(data);
                        }
                        scanEnabled = false;
                    }
                })
        );

        // Binding to the fragment lifecycle makes CameraX pause with it; onStop also unbinds
        // explicitly.
        camera = cameraProvider.bindToLifecycle(
                this,                 // LifecycleOwner
                cameraSelector,
                imageAnalysis,
                preview
        );
    }


    /**
     * A gallery pick opens another activity, so onStop runs and the camera is unbound. This
     * restarts it only for that case, and only once per pick, since the flag is cleared.
     */
    private void resumeScanIfReady() {
        if (pendingGalleryPick && cameraStopped) {
            pendingGalleryPick = false;
            startCamera();
        }
    }
    /**
     * Checks the payload in a fixed order: expiry, UPI scheme, own wallet, connectivity, then
     * address presence. Only a code that passes every check starts the server-side address
     * validation.
     */
    private void handleQrPayload(String data) {
        // May return null for an unparseable payload; each check below guards for that, and the
        // final else shows the invalid-QR popup.
        payeeDetails = AppUtils.getInstance().parseUpiUri(data);

        //checking for expiration of QR Code if available
        if (payeeDetails != null && payeeDetails.isExpired()) {
            showInvalidQrDialog(payeeDetails,true);
            return;
        }

        // Block UPI scheme
        if (payeeDetails != null && payeeDetails.isUpiScheme()) {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopupWithCallback(
                    context,
                    context.getResources().getString(R.string.text_alert),
                    context.getResources().getString(R.string.alert_upi_qr_scan),
                    new DialogHelper.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            scanEnabled = true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            return;
        }

        // Block scanning own QR
        if (payeeDetails != null
                && payeeDetails.getVpa() != null
                && PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "") != null
                && payeeDetails.getVpa().equalsIgnoreCase(
                PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank
        )) {

            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopupWithCallback(
                    context,
                    context.getResources().getString(R.string.text_alert),
                    context.getResources().getString(R.string.alert_collect_request),
                    new DialogHelper.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            scanEnabled = true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );

            // Called right after the popup is shown, so a camera stopped by a gallery pick
            // restarts at once; scanning stays disarmed until OK is pressed.
            resumeScanIfReady();
            return;
        }

        // pause scanning while processing
        scanEnabled = false;

        // Without a network the popup's OK re-arms scanning and restarts the camera if needed.
        if (!AppUtils.getInstance().isNetworkConnected(context)) {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopupWithCallback(
                    context,
                    context.getResources().getString(R.string.text_alert),
                    context.getString(R.string.message_no_internet),
                    new DialogHelper.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            scanEnabled = true;
                            resumeScanIfReady();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
            return;
        }

        // Validate the payee address
        if (payeeDetails != null && payeeDetails.getVpa() != null) {

            // The QR details go to the task only when both merchant code and transaction reference
            // are non-empty; otherwise the task gets null.
            if (payeeDetails.getMerchantCode() != null
                    && !payeeDetails.getMerchantCode().isEmpty()
                    && payeeDetails.getTransactionRef() != null
                    && !payeeDetails.getTransactionRef().isEmpty()) {

                ValidateAddressTask task = new ValidateAddressTask(payeeDetails.getVpa(), payeeDetails);
                task.execute();

            } else {

                ValidateAddressTask task = new ValidateAddressTask(payeeDetails.getVpa(), null);
                task.execute();
            }

        } else {

            // No payee address, including a payload that could not be parsed at all: the popup's
            // OK re-arms scanning and restarts the camera if needed.
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopupWithCallback(
                    context,
                    context.getString(R.string.message_qr_code_failed),
                    context.getString(R.string.message_please_try_with_valid_qr),
                    new DialogHelper.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            scanEnabled = true;
                            resumeScanIfReady();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }
            );
        }
    }

    /**
     * Shows the invalid-QR sheet with the payee name when one is known. Every way of closing the
     * sheet re-arms scanning.
     */
    private void showInvalidQrDialog(UpiQrDetails payeeDetails, boolean expired) {
        // Disarms scanning so frames analyzed while the sheet is open are ignored.
        scanEnabled = false; // stop scanning

        // Inflate dialog layout
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_invalid_qr_code);
        currentDialog = dialog;

        // Views
        ImageView backButton = dialog.findViewById(R.id.iv_invalid_qr_back);
        AppCompatTextView tvTitle = dialog.findViewById(R.id.tv_invalid_qr_user_name);
        AppCompatTextView tvSubtitle = dialog.findViewById(R.id.tv_invalid_qr_user_vpa);
        TextView tvMessage = dialog.findViewById(R.id.tv_invalid_qr_msg);
        Button okButton = dialog.findViewById(R.id.btn_invalid_qr_ok);

        // Populate with payeeDetails if available
        if (payeeDetails != null) {
            if (payeeDetails.getName() != null) {
                tvTitle.setText(payeeDetails.getName());
            }
            payeeDetails.getVpa();
        }

        // Only expiry sets a message; otherwise the layout's default text is shown.
        if (expired) {
            tvMessage.setText(context.getResources().getString(R.string.error_qr_code_expired));
        }


        dialog.show();

        // Listeners
        backButton.setOnClickListener(v -> onInvalidQrBackClick(dialog,v));
        // Back and OK both dismiss the sheet, so the dismiss listener also runs after their own
        // re-arm.
        okButton.setOnClickListener(v -> onInvalidQrOkClick(dialog,v));
        dialog.setOnCancelListener(this::onInvalidQrCancel);
        dialog.setOnDismissListener(this::onInvalidQrDismiss);
    }


    /**
     * The type is stored under KEY_FRAGMENT_DATA and read back as transactionType in onCreate.
     */
    public static ScanQrCodeFragment newInstance(String type) {
        ScanQrCodeFragment fragment = new ScanQrCodeFragment();
        Bundle args = new Bundle();
        args.putString("KEY_FRAGMENT_DATA", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inner task that validates a payee address on a background thread. Because it is not static,
     * it uses the fragment's context and scanEnabled, and its result drives the receiver sheet.
     */
    public final class ValidateAddressTask extends AsyncTask<Void, Void, String> {

        /**
         * Gets the manager through getInstance with the configured response key and server port.
         */
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        private String payeeAddress;

        /**
         * The QR details when the code carried a merchant code and transaction reference, else
         * null.
         */
        private UpiQrDetails payerDetails;

        public ValidateAddressTask(String payeeAddress, UpiQrDetails payerDetails) {
            this.payeeAddress = payeeAddress;
            this.payerDetails = payerDetails;
        }

        /**
         * Runs on the UI thread before the request; onPostExecute hides this loader.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
        }

        /**
         * Builds a "ValAdd" request off the UI thread and returns the raw server response. The txn
         * reference id equals the generated txn id and the amount is "0". The payer and info
         * blocks come from the user's stored profile; the payee block carries only the address.
         */
        @Override
        public String doInBackground(Void... param) {

            String txnid = AppUtils.getInstance().generateTxnId(32);
            // This timestamp goes to validateAddress, while setTs below reads the clock again, so
            // the two values can differ slightly.
            String timestamp = CLUtilities.getInstance().getCurrentTimestamp();

            Txn txn = new Txn();
            txn.setMobile(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
            txn.setId(txnid);
            txn.setRefId(txn.getId());
            txn.setTxnType("ValAdd");
            txn.setNote("");
            txn.setAmount("0");
            txn.setRefUrl("http://upi");
            txn.setMerchantId("");
            txn.setOrgRespCode("00");
            txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
            txn.setTs(CLUtilities.getInstance().getCurrentTimestamp());
            txn.setMcc("56");

            Info info = new Info();
            info.setType("ACCOUNT");
            info.setId(PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""));
            info.setVerifiedAddress("TRUE");
            info.setVerifiedName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));

            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");

            Payee payee = new Payee();
            payee.setSeqNum("1");
            payee.setAddr(payeeAddress);

            String request = tspManager.validateAddress(txnid, DeviceInfoHelper.getInstance().getDeviceInfo(), txn, info, payer, payee, timestamp);

            return request;
        }

        /**
         * Runs on the UI thread: hides the loader, parses the response and either reports failure
         * or shows the receiver sheet.
         */
        @Override
        public void onPostExecute(String result) {

            AppUtils.getInstance().hideLoader(context);
            ResponseParser responseParser = new ResponseParser();

            CommonResponse commonResponse = null;
            try {
                // A parse exception is logged and leaves commonResponse null, which the check
                // below treats as a failed validation.
                commonResponse = responseParser.parse(result, "validateAddressNew");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }

            // Success requires a non-null response whose errCode equals the configured success
            // code, ignoring case. On failure scanning is re-armed, but resumeScanIfReady is not
            // called.
            if (commonResponse == null || commonResponse.errCode == null || !commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                scanEnabled = true;
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.title_verification_failed), context.getResources().getString(R.string.message_generic_error));

            } else {
                showReceiverDialogView(commonResponse);
            }
        }
    }

    /**
     * Marks the camera as running and binds once the provider future completes; if it is already
     * complete, the listener runs straight away on the main thread.
     */
    private void startCamera() {
        cameraStopped = false;

        cameraProviderFuture.addListener(
                this::bindCameraSafely,
                ContextCompat.getMainExecutor(context)
        );
    }

    /**
     * Decodes a QR code from a still image with ZXing and passes its text to handleQrPayload. Any
     * failure, including a null bitmap, which throws inside the try block, is logged and shown as
     * an invalid-QR popup.
     */
    private void decodeQrBitmap(Bitmap bitmap) {
        scanInProgress = true;

        if (bitmap != null) {
            // Check if the bitmap dimensions are greater than 500x650
            if (bitmap.getWidth() > 500 & bitmap.getHeight() > 650) {
                // Resize the bitmap to 500x650
                bitmap = scaleBitmap(bitmap, 500, 650);
            }
        }
        try {
            // Copies every ARGB pixel into one row-major array, as RGBLuminanceSource requires.
            int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];

            bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), intArray);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();
            // Throws when no supported code is found, which lands in the catch below.
            Result result = reader.decode(binaryBitmap);
            // On success scanInProgress stays true until onStop clears it.
            handleQrPayload(result.getText());
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            scanInProgress = false;
            PopupManager popupManager = new PopupManager();
            // Both popup callbacks are empty, so scanning flags are left as they are.
            popupManager.showOkPopupWithCallback(context,
                    context.getString(R.string.message_qr_code_failed),
                    context.getString(R.string.message_please_try_with_valid_qr),
                    new DialogHelper.DialogActionListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Setting pendingGalleryPick lets a later dialog callback restart the camera through
     * resumeScanIfReady.
     */
    private void openGallery() {
        pendingGalleryPick = true;

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        galleryLauncher.launch(intent);
    }

    /**
     * Stretches the image to exactly newWidth by newHeight with separate x and y scales, so aspect
     * ratio is not kept. For example, 1000x1300 to 500x650 scales both axes by 0.5.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {

        // ARGB_8888 gives 4 bytes per pixel, so a 500x650 target takes about 1.3 MB.
        Bitmap scaledBitmap = Bitmap.createBitmap(
                newWidth,
                newHeight,
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(scaledBitmap);

        Matrix matrix = new Matrix();
        matrix.setScale(
                (float) newWidth / originalBitmap.getWidth(),
                (float) newHeight / originalBitmap.getHeight()
        );

        canvas.drawBitmap(originalBitmap, matrix, new Paint());

        return scaledBitmap;
    }


    /**
     * Saves the context before onCreate runs, since onCreate and every later step read it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The upload button opens the picker; the close icon passes 2 to popFragmentsTo.
        if (v.getId() == R.id.btn_upload_from_gallery) {
            openGallery();
        } else if (v.getId() == R.id.iv_close) {
            AppUtils.getInstance().popFragmentsTo(context,2);
        }
    }

    /**
     * Reads the transaction type and requests the camera provider; the future is used only later,
     * in startCamera.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transactionType = getArguments().getString("KEY_FRAGMENT_DATA");
        }
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_qr_code, container, false);
        return view;
    }

    /**
     * Marks the camera stopped, unbinds it if it was ever bound, and re-arms scanning.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraStopped = true;
        // cameraProvider is set only after the first bind completes, so this is skipped before then.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        scanEnabled = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 0 is handled, and the camera starts only when exactly one result is
     * returned and it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(context, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts the camera after a stop, but not while a gallery decode is in progress. With no
     * sheet ever shown, that check alone decides; once a sheet exists, it must also not be
     * showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        // currentDialog is never set back to null here, so after the first sheet only the else
        // branch applies.
        if (cameraStopped && !scanInProgress && currentDialog == null) {
            startCamera();
        } else if (currentDialog != null) {
            if (!currentDialog.isShowing()) {
                if (cameraStopped && !scanInProgress) {
                    startCamera();
                }
            }
        }
    }


    /**
     * Stops the camera and resets the flags, then closes any popup and sheet so none stays open
     * when the user comes back.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        // Flags are set before the sheet is dismissed, so its dismiss listener sees cameraStopped
        // already true.
        cameraStopped = true;
        scanEnabled = true;
        scanInProgress = false;

        stopCount++;

        new PopupManager().dismissCurrent();

        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }


    /**
     * The view hierarchy exists here, so setupViews can find the preview and start the camera.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Runs as the provider future's listener, so get() returns without waiting. A failure is shown
     * as a toast and leaves the camera unbound.
     */
    private void bindCameraSafely() {
        try {
            ProcessCameraProvider provider = cameraProviderFuture.get();
            bindCamera(provider);
        } catch (ExecutionException | InterruptedException e) {
            Toast.makeText(context, "Error starting camera " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
