/*
 * Shows the signed-in user's receive QR code along with their name, mobile number and wallet
 * address. Taps lead to entry screens, a camera scan flow or a share flow. Text comes from
 * PreferenceStore. The QR bitmap is taken from the AnalyticsTracker singleton if one is already
 * cached; otherwise it is rendered and then cached there. Camera and legacy storage permission
 * results arrive through permissionLauncher, which forwards one granted/denied flag to whichever
 * VisibilityListener is currently installed, so handlers are swapped with setListener rather than
 * by using separate launchers. On Android R and later, sharing goes through the all-files-access
 * settings screen and storageAccessLauncher instead.
 */
package org.elnenor.token.receiveToken;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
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
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PermissionHelper;
import org.elnenor.token.utils.PreferenceStore;

import valnovan.QrCodeRenderer;
import qrscan.ScanQrCodeFragment;
import wallet.AnalyticsTracker;

import callbacks.DialogActionListener;
import app.constants.VisibilityListener;

/**
 * Implements VisibilityListener itself so that it can act as the first permission-result handler,
 * installed in onCreate.
 */
public class ReceiveQrCodeFragment extends Fragment implements View.OnClickListener , VisibilityListener {

    /**
     * Set in onAttach and cast to both AppCompatActivity and MainActivity elsewhere, so the host
     * activity must be a MainActivity.
     */
    private Context hostContext;

    private AppCompatImageView backIcon;
    private AppCompatTextView walletAddressText;
    private AppCompatTextView mobileNumberText;
    private AppCompatImageView qrCodeImage;
    private AppCompatButton shareButton;
    private LinearLayoutCompat walletAddressLayout;
    private LinearLayoutCompat contactNumberLayout;
    private LinearLayoutCompat qrCodeLayout;
    private AppCompatTextView userNameText;
    /**
     * QR image shown on screen and sent by the share button; setupViews stores the same instance
     * in AnalyticsTracker.
     */
    private Bitmap qrBitmap;
    private AppCompatImageView notificationIcon;
    /**
     * Filled from PreferenceStore in setupViews; the name and VPA are the inputs to the QR URI.
     */
    private String userName = "";
    private String userVpa = "";
    private String userPhone = "";

    // Counts onStop calls; the "permission missing" toast is only shown while it is still 0
    private int stopCount = 0;
    /**
     * Receives the permission outcome from permissionLauncher. It is replaced over the lifecycle:
     * this fragment in onCreate, handleQrPermissionResult in setupViews, and a one-shot lambda
     * during legacy storage requests.
     */
    private VisibilityListener listener;
    /**
     * Registered during construction, before the fragment is created, which the Activity Result
     * API requires. A result counts as granted only if no requested permission maps to false:
     * {CAMERA=true} gives setVisible(true), while {READ=true, WRITE=false} gives
     * setVisible(false). An empty map holds no false value, so it also counts as granted.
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
     * Creates the fragment with an empty argument bundle, since the screen reads all its data from
     * preferences.
     */
    public static ReceiveQrCodeFragment newInstance() {
        Bundle bundle = new Bundle();
        ReceiveQrCodeFragment receiveTokenQrCodeFragment = new ReceiveQrCodeFragment();
        receiveTokenQrCodeFragment.setArguments(bundle);
        return receiveTokenQrCodeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receive_token_qr_code, container, false);
    }

    /**
     * Runs from onViewCreated, so hostContext is already set by onAttach. It loads the user
     * fields, sends every clickable view to onClick, sets up the QR image, fills the labels,
     * registers the storage-settings launcher and finally installs handleQrPermissionResult as the
     * listener.
     */
    private void setupViews(View view) {
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) hostContext, R.drawable.background_gradient);
        userName = PreferenceStore.getInstance(hostContext).getString("USER_NAME", "");
        userPhone = PreferenceStore.getInstance(hostContext).getString("PHONE_NUMBER", "");
        userVpa = PreferenceStore.getInstance(hostContext).getString("USER_VPA", "");
        walletAddressLayout = view.findViewById(R.id.ll_er_wallet_address);
        contactNumberLayout = view.findViewById(R.id.ll_contact_number);
        qrCodeLayout = view.findViewById(R.id.ll_qr_code);
        contactNumberLayout.setOnClickListener(this);
        walletAddressLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
        backIcon = view.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        userNameText = view.findViewById(R.id.tv_receive_token_user_name);
        mobileNumberText = view.findViewById(R.id.tv_receive_token_mobile_no);
        walletAddressText = view.findViewById(R.id.tv_receive_token_wallet_address);
        qrCodeImage = view.findViewById(R.id.iv_user_qr_code);
        shareButton = view.findViewById(R.id.btn_receive_qr_share);
        shareButton.setOnClickListener(this);
        notificationIcon = view.findViewById(R.id.iv_notification);
        notificationIcon.setOnClickListener(this);
        // Reuses the cached bitmap, so the QR is rendered only when the tracker holds none; the
        // bitmap is also kept in qrBitmap for sharing.
        if (AnalyticsTracker.getInstance().getQrBitmap() != null){
            qrCodeImage.setImageBitmap(AnalyticsTracker.getInstance().getQrBitmap());
            qrBitmap  = AnalyticsTracker.getInstance().getQrBitmap();
        } else {
            // Encodes a URI built from the user name and VPA (third argument empty) with the given
            // logo drawable, then caches the result so later visits skip rendering.
            qrBitmap = new QrCodeRenderer().renderQrCode(hostContext,
                    AppUtils.getInstance().buildQrUri(hostContext, userName, userVpa, ""), R.drawable.icon_qr_logo_bg_blue);
        AnalyticsTracker.getInstance().setQrBitmap(qrBitmap);
        qrCodeImage.setImageBitmap(qrBitmap);
         }

        // Rereads USER_NAME rather than using userName; both come from the same key and default.
        userNameText.setText(PreferenceStore.getInstance(hostContext).getString("USER_NAME", ""));

        // Each label formats a stored preference into its string resource; a missing key yields an
        // empty string.
        mobileNumberText.setText(String.format(hostContext.getResources().getString(R.string.text_mobile_no), PreferenceStore.getInstance(hostContext).getString("PHONE_NUMBER", "")));
        walletAddressText.setText(String.format(hostContext.getResources().getString(R.string.text_wallet_address_dashboard), PreferenceStore.getInstance(hostContext).getString("USER_WALLET_ADDRESS", "")));
        // Handles the return from the all-files-access settings screen. Sharing happens only if
        // the result is RESULT_OK, the device runs R or later, the app is now the external storage
        // manager, a bitmap exists and PermissionHelper reports storage permission. If the app is
        // not the manager, a toast is shown; if there is no bitmap, an alert asks the user to
        // generate the QR code.
        storageAccessLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (Environment.isExternalStorageManager()) {
                                  if (qrBitmap != null) {
                                      if (PermissionHelper.getInstance().hasStoragePermission(hostContext)){
                                          shareQrBitmap(qrBitmap);
                                      }
                                   } else {
                                      new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), getString(R.string.text_generate_qr_code));
                                  }
                                } else {//Permission not granted
                                    Toast.makeText(hostContext, hostContext.getResources().getString(R.string.message_permission_gallery_qr_code),
                                        Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // A non-OK result shows the toast only if onStop has never run on this
                            // instance.
                            if (stopCount == 0) {
                                Toast.makeText(hostContext, hostContext.getResources().getString(R.string.message_permission_gallery_qr_code),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
        // From here on, camera results from the scan dialog go to handleQrPermissionResult instead
        // of setVisible.
        setListener(this::handleQrPermissionResult);
    }

    /**
     * If granted, opens the QR scanner in "RECEIVE" mode in place of the content of
     * fl_main_activity. If denied, shows a popup whose OK opens the app details settings and whose
     * Cancel does nothing.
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
            AppUtils.getInstance().replaceFragment(hostContext, ScanQrCodeFragment.newInstance("RECEIVE"), "SCAN_QR_CODE_FRAGMENT", R.id.fl_main_activity, true, true);
        }
    }

    /**
     * Requests only the camera permission; the outcome arrives later through permissionLauncher
     * and the current listener, so the dialog can be dismissed at once.
     */
    private void onScanQrClicked(AlertDialog dialog, View view) {
         permissionLauncher.launch(new String[]{Manifest.permission.CAMERA});
        dialog.dismiss();
    }

    /**
     * Reuses the pay-request dialog layout, relabels its button as a scan-QR action and makes the
     * logo visible.
     */
    private void showScanQrDialog() {
        View viewDialog = LayoutInflater.from(hostContext).inflate(R.layout.dialog_pay_request_option, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(hostContext);
        builder.setView(viewDialog);
        AlertDialog dialog = builder.create();
        // Makes the window background transparent so only the inflated layout's own background is
        // drawn; the window exists because create() ran first.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        AppCompatButton payQrBtn = viewDialog.findViewById(R.id.btn_dialog_pay);
        AppCompatImageView erupeeLogoIcon = viewDialog.findViewById(R.id.iv_erupee_logo);
        erupeeLogoIcon.setVisibility(View.VISIBLE);
        payQrBtn.setText(hostContext.getResources().getString(R.string.text_scan_qr));
        payQrBtn.setOnClickListener(view -> onScanQrClicked(dialog, view));
    }


    /**
     * Assigned in setupViews, so it stays null until the view has been created;
     * requestStorageAccess is reached only from a click after that.
     */
    public ActivityResultLauncher<Intent> storageAccessLauncher;
    /**
     * Requesting Permission for Storing Image view on external Storage and reading or receiving Image file from device storage
     */
    private void requestStorageAccess() {
        // On R and later, all-files access is requested through a settings screen aimed at this
        // package, and the answer arrives in the storageAccessLauncher callback.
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
            // One-shot handler that restores handleQrPermissionResult before acting, so later
            // camera requests are routed as usual. If granted, it shares the current bitmap; if
            // denied, it shows the same settings popup as a denied camera request.
            setListener(granted -> {
                setListener(this::handleQrPermissionResult);
                if (granted) {
                    shareQrBitmap(qrBitmap);
                } else {
                    handleQrPermissionResult(false);
                }
            });
            permissionLauncher.launch(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
        }
    }

    /**
     * Places the QR into the item_share_qr layout, passing 1200 and 1000 to the helper, then hands
     * the composed bitmap to the share helper. An IOException is only logged, and the user sees
     * nothing.
     */
    private void shareQrBitmap(Bitmap bitmap) {
        try {
            Bitmap view =
                    AppUtils.getInstance().createShareQrBitmap(hostContext, R.layout.item_share_qr, 1200, 1000, bitmap);
            AppUtils.getInstance().shareQrBitmap(hostContext, view);
        } catch (IOException e) {
            AppLogger.getInstance().logException(e);
        }
    }


    /**
     * Active only between onCreate and setupViews. If denied, it shows a camera-and-gallery popup
     * whose Cancel opens a second popup pointing to settings. If granted, it opens the scanner in
     * "RECEIVE" mode.
     */
    @Override
    public void setVisible(boolean value) {
        if (!value){
            new PopupManager().showOkCancelPopup(hostContext, getString(R.string.button_ok), getString(R.string.button_cancel),
                    getString(R.string.message_permission_camera_gallery_qr_code), true, new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            AppUtils.getInstance().openAppSettings(hostContext, "android.settings.APPLICATION_DETAILS_SETTINGS");
                        }

                        @Override
                        public void onNegativeClick() {
                            new PopupManager().showOkPopup(hostContext, "", getString(R.string.text_turn_on_permission_from_setting));
                        }
                    });
        } else {
            AppUtils.getInstance().replaceFragment(hostContext, ScanQrCodeFragment.newInstance("RECEIVE"), "SCAN_QR_CODE_FRAGMENT", R.id.fl_main_activity, true, true);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext =  context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default handler until setupViews replaces it.
        setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the screen styling each time it returns to the front: hidden title bar,
        // transparent status bar, and a visible bottom menu with no item checked.
        AppUtils.getInstance().hideTitleBar(hostContext);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) hostContext, android.R.color.transparent);
        AppUtils.getInstance().showBottomMenu(hostContext);
        MainActivity activity = (MainActivity) hostContext;
        activity.disableBottomNavCheckable(hostContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Wallet address and contact number both open ReceiveTokenEnterFragment under the same tag,
     * differing only in the "Wallet" or "Phone" argument.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_er_wallet_address){
            AppUtils.getInstance().replaceFragment(hostContext, ReceiveTokenEnterFragment.newInstance("Wallet"), "RECEIVE_TOKEN_ENTER_WALLET_ADDRESS_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (view.getId() == R.id.ll_contact_number){
            AppUtils.getInstance().replaceFragment(hostContext,ReceiveTokenEnterFragment.newInstance("Phone"),"RECEIVE_TOKEN_ENTER_WALLET_ADDRESS_FRAGMENT",R.id.fl_main_activity, true, true);
        } else if (view.getId() == R.id.ll_qr_code){
            showScanQrDialog();
        } else if (view.getId() == R.id.btn_receive_qr_share) {
            // Shares straight away when storage permission is present. Otherwise it asks for
            // permission, and the share then happens, if at all, from the permission callback.
            if (PermissionHelper.getInstance().hasStoragePermission(hostContext)){
                shareQrBitmap(qrBitmap);
            } else {
                requestStorageAccess();
            }

        } else if (view.getId() == R.id.iv_back){
            AppUtils.getInstance().popFragmentsTo(hostContext,2);

        } else if (view.getId() == R.id.iv_notification){

        }
    }


    /**
     * Counted so the storage callback can tell whether this screen has ever been stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopCount++;
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

}
