/*
 * Runs the splash screen: it checks whether the device may continue, runs an optional client
 * handshake, then a background device check whose parsed response picks the next screen or closes
 * the app. New users tap Enter, which requests SMS and phone-state permissions; the result goes
 * through the listener to handlePermissionResult, then ensureHandshakeThenRegister, HandshakeTask
 * when needed, startDeviceRegistration and CreateDeviceTask. Returning users, marked by the
 * IS_EXISTING_USER and PF_REGISTRATION_COMPLETE preferences, skip Enter and start the same chain
 * from onViewCreated. State is shared through the attached context, PreferenceStore flags and
 * static NetworkConstants fields written by the device check.
 */
package org.elnenor.token.login;

import androidx.activity.result.contract.ActivityResultContracts;
import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import callbacks.DialogActionListener;
import app.constants.VisibilityListener;
import config.AppConfig;
import com.bumptech.glide.Glide;
import response.ResponseParser;
import androidx.core.content.ContextCompat;
import wallet.AnalyticsTracker;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.NetworkManager;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.RootStrategy;
import org.elnenor.token.onboarding.TermsFragment;
import org.elnenor.token.onboarding.WalletLinkOptionFragment;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AuthManager;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DeviceUtils;
import org.elnenor.token.utils.AuthCallback;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PermissionHelper;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.SimManager;
import org.elnenor.upi.security.services.CLServices;
import org.elnenor.upi.security.services.ServiceConnectionStatusNotifier;

/**
 * Implements the click listener itself, so the terms text, fingerprint card and Enter button are
 * all routed through one onClick.
 */
public class SplashFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by every dialog, preference read and fragment replacement; it is
     * cast to MainActivity and AppCompatActivity, so the host activity must be both.
     */
    private Context context;
    private AppCompatButton enterButton;
    /**
     * The permission callback in the constructor calls this directly, so bindViews must have set
     * it before the launcher is ever used.
     */
    private VisibilityListener listener;
    private CardView touchIdCard;
    private AppCompatTextView termsText;
    private static String tag = "";

    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult before the
     * fragment is created; launching it later from onClick is then allowed.
     */
    public ActivityResultLauncher<String[]> permissionLauncher =null;

    /**
     * Takes no arguments bundle; everything the fragment needs comes from preferences and the
     * attached context.
     */
    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        return fragment;
    }


    /**
     * Builds the root flag and takes the shared DeviceInfo, then starts CreateDeviceTask with boo
     * as forceRegister; every caller in this class passes false, directly or through
     * HandshakeTask.forceRetry.
     */
    private void startDeviceRegistration(boolean boo) {
        final RootStrategy rootStrategy = new RootStrategy();
        rootStrategy.setIsRooted(DeviceUtils.getRootFlag(context));
        // Reads the DeviceInfo that bindViews filled via collectDeviceInfo, so this must not run
        // before the view is bound.
        DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        new SplashFragment.CreateDeviceTask(deviceInfo, rootStrategy, boo).execute();
    }



    private void ensureHandshakeThenRegister(boolean isNewDevice) {
        // The client handshake runs first when it is required and has not yet succeeded
        if (AppConfig.handshakeRequired) {

            // handshake_status is written true only by HandshakeTask after an "S" status and
            // defaults to false, so a fresh install always runs HandshakeTask once before
            // registering.
            boolean isFlagHandshake = PreferenceStore.getInstance(context).getBoolean("handshake_status", false);

            if (isFlagHandshake) {
                startDeviceRegistration(isNewDevice);
            } else {
                new HandshakeTask(isNewDevice).execute();
            }
        } else {
            startDeviceRegistration(isNewDevice);
        }
    }

    /**
     * Checks in a fixed order, root first, then SIM present, then READ_PHONE_STATE granted, then
     * SIM registered; the first failing check shows its own dialog and returns false, and true
     * comes back only when all four pass.
     */
    private boolean checkDeviceEligibility(Context context) {

        if (!DeviceUtils.isRooted(context)) {
            if (SimManager.getInstance().hasSim(context)) {

                if (PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {

                    if (SimManager.getInstance().isSimRegistered(context)) {
                        return true;
                    } else {

                        // A SIM is present and readable but differs from the registered one, so
                        // only an alert is shown.
                        new PopupManager().showOkPopup(context,
                                context.getResources().getString(R.string.text_alert),
                                context.getResources().getString(R.string.message_different_sim));
                        return false;
                    }
                } else {

                    // Permission missing: the OK button opens this app's details page in system
                    // settings so the user can grant it; Cancel does nothing and the method has
                    // already returned false.
                    AppUtils.getInstance().showOkCancelDialog(context,
                            context.getResources().getString(R.string.title_alert_permission),
                            context.getResources().getString(R.string.alert_permission_message),
                            context.getResources().getString(R.string.text_got_to_settings),
                            context.getResources().getString(R.string.button_cancel),
                            true, new AppUtils.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                                    AppUtils.getInstance().openAppSettings(context, action);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    return false;
                }
            } else {

                new PopupManager().showOkPopup(context,
                        context.getResources().getString(R.string.text_alert),
                        context.getResources().getString(R.string.no_sim_detected_message));
                return false;
            }

        } else {

            // Rooted device: the dialog has no cancel text, and OK closes every activity in the
            // task via finishAffinity, so the app cannot continue.
            AppUtils.getInstance().showOkCancelDialog(context,
                    context.getResources().getString(R.string.text_alert),
                    context.getResources().getString(R.string.text_root_message),
                    context.getResources().getString(R.string.button_ok),
                    null,
                    false, new AppUtils.ConfirmListener() {
                        @Override
                        public void onOk() {
                            ((MainActivity) context).finishAffinity();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

            return false;
        }
    }


    /**
     * Finds the splash views, wires clicks, collects device info, highlights the terms link and
     * installs the listener that turns a permission result into handlePermissionResult.
     */
    private void bindViews(final View view) {

        AppCompatImageView fingerprintIcon = view.findViewById(R.id.iv_touch_id);

        termsText = view.findViewById(R.id.tv_terms_and_conditions);
        enterButton = view.findViewById(R.id.btn_enter);
        AppCompatImageView poweredBy = (AppCompatImageView) view.findViewById(R.id.iv_splash_powered_by);

        enterButton.setOnClickListener(this);

        touchIdCard = view.findViewById(R.id.cv_touch_id);

        touchIdCard.setOnClickListener(this);

        // Collected here so the shared DeviceInfo is ready before startDeviceRegistration reads
        // it.
        DeviceInfoHelper.getInstance().collectDeviceInfo(context);

        poweredBy.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

        String terms = context.getResources().getString(R.string.text_terms_conditions);
        // The highlight runs from the first "Terms" to the end of the string; for text "Accept
        // Terms and Conditions" startIndex is 7 and endIndex is 27.
        int startIndex = terms.indexOf("Terms");
        int endIndex = terms.length();
        Spannable sb = AppUtils.getInstance().styledSpan(startIndex, endIndex,
                ContextCompat.getColor(context, R.color.primary_color), terms);

        termsText.setText(sb);

        termsText.setOnClickListener(this);



        Glide.with(context).load(R.drawable.fingerprint).into(fingerprintIcon);

        // The boolean is true only when every requested permission was granted, as computed in the
        // constructor's callback.
        setListener(new VisibilityListener() {
            @Override
            public void setVisible(boolean isVisible) {
                handlePermissionResult(isVisible);
            }
        });
    }



    /**
     * Initialises DeviceInfoHelper, binds CLServices with a notifier that stores or clears the
     * service in AnalyticsTracker, and, when a service is present and the stored timestamp has
     * expired, fetches a new challenge for the device id and starts key registration. Every
     * exception is logged and swallowed, so the splash flow continues even if the SDK fails.
     */
    private void initCommonSdk(){
        try {
            DeviceInfoHelper.getInstance().initialize(context, getActivity());
            try {
                CLServices.initService(getContext(), new ServiceConnectionStatusNotifier() {
                    @Override
                    public void serviceConnected(CLServices clServices) {
                        AnalyticsTracker.getInstance().setServices(clServices);
                    }

                    @Override
                    public void serviceDisconnected() {
                        AnalyticsTracker.getInstance().setServices(null);
                    }
                }, "ERUPEE");
            }
            catch (Exception e){
                // An "already initiated" error is treated as harmless and the stored service is
                // left as is; any other failure clears it so the challenge refresh below is
                // skipped.
                if(!e.getMessage().equals("Service already initiated")){
                    AnalyticsTracker.getInstance().setServices(null);
                    AppLogger.getInstance().log("SDK-LOG","Common CL Initialization Failed: " + e.getMessage());
                }
            }

            if (AnalyticsTracker.getInstance().getServices() != null) {
                if(CLUtilities.getInstance().isTimestampExpired(context)){
                    AppLogger.getInstance().log("SDK-LOG","Challenge is expired");

                    if(DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId() != null){
                        String ctoken = DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId();
                        // Asks for a rotated challenge first and falls back to an "initial" one
                        // only when rotation returns null; if both return null nothing is stored
                        // and key registration does not start.
                        String rotatedChallenge = AnalyticsTracker.getInstance().getServices().getChallenge("rotate", ctoken);
                        if(rotatedChallenge != null) {

                            PreferenceStore.getInstance(getContext()).putString("CHALLENGE_STRING", rotatedChallenge);
                            // The save time is stored as epoch milliseconds in decimal text
                            // alongside the challenge, so both keys are always updated together.
                            PreferenceStore.getInstance(getContext()).putString("TIMESTAMP_KEY", String.valueOf(new Date().getTime()));
                            NetworkManager.getInstance().startKeyRegistration(getContext(), true);

                        }
                        else{
                            String newChallenge = AnalyticsTracker.getInstance().getServices().getChallenge("initial", ctoken);
                            if(newChallenge != null) {
                                PreferenceStore.getInstance(getContext()).putString("CHALLENGE_STRING", newChallenge);
                                PreferenceStore.getInstance(getContext()).putString("TIMESTAMP_KEY", String.valueOf(new Date().getTime()));
                                NetworkManager.getInstance().startKeyRegistration(getContext(), true);
                            }
                        }

                    }
                }

                // Logged whenever a service is present, whether or not a challenge refresh was
                // needed.
                AppLogger.getInstance().log("SDK-LOG","Common CL Initialized Successfully");
            }

        }
        catch (Exception e){
            AppLogger.getInstance().logException(e);
            AppLogger.getInstance().log("SDK-LOG","SDK Initialization Failed: " + e.getMessage());
        }
    }

    /**
     * Re-runs the eligibility checks, which may show their own dialogs, and only on success posts
     * navigateByKycStatus 60 ms later on the calling thread's looper, here the main thread,
     * because onPostExecute calls it.
     */
    private void verifyAndProceed() {
        if (checkDeviceEligibility(context)) {
            new Handler().postDelayed(this::navigateByKycStatus, 60);
        }
    }


    /**
     * A false result offers a popup that opens app settings; a true result continues to
     * registration when a SIM is present, otherwise it shows a no-SIM popup.
     */
    private void handlePermissionResult(boolean isAllGranted) {

        if (!isAllGranted) {
            new PopupManager().showOkCancelPopup(context,
                    context.getResources().getString(R.string.button_ok),
                    context.getResources().getString(R.string.button_cancel),
                    getString(R.string.title_alert_permission_message),
                    true, new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {

                            String action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
                            AppUtils.getInstance().openAppSettings(context, action);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });

        } else {

            if (SimManager.getInstance().hasSim(context)) {
                if(PreferenceStore.getInstance(context).contains("IS_EXISTING_USER")
                        && PreferenceStore.getInstance(context).getBoolean("IS_EXISTING_USER", false)
                        && PreferenceStore.getInstance(context).contains("PF_REGISTRATION_COMPLETE")
                        && PreferenceStore.getInstance(context).getBoolean("PF_REGISTRATION_COMPLETE", false)
                        && PreferenceStore.getInstance(context).getBoolean("handshake_status", false)) {
                    ensureHandshakeThenRegister(false);
                }
                else{
                    ensureHandshakeThenRegister(false);
                }

            } else {
                // Without a SIM, confirming finishes only the hosting activity, unlike the root
                // case, which ends the whole task.
                new PopupManager().showOkPopupWithCallback(context,
                        getString(R.string.text_alert),
                        context.getResources().getString(R.string.no_sim_detected_message),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                SplashFragment.this.getActivity().finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

            }
        }
    }





    /**
     * Authenticates the user first; on success, KYC_COMPLETED decides the target: "MIN" or "FULL"
     * in any case goes to the dashboard, and any other value, including the "" default for a
     * missing key such as "", goes to the wallet link option screen. On error nothing happens, so
     * the user stays on the splash.
     */
    private void navigateByKycStatus() {
        AuthManager.getInstance().authenticate(context, new AuthCallback() {
            @Override
            public void onSuccess() {

                String declKycStatus = PreferenceStore.getInstance(context).getString("KYC_COMPLETED","");
                if (declKycStatus.equalsIgnoreCase("MIN") || declKycStatus.equalsIgnoreCase("FULL")) {

                    AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT",
                            R.id.fl_main_activity, false, true);

                } else {

                    AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(false, ""), "WALLET_LINK_OPTION_FRAGMENT",
                            R.id.fl_main_activity, false, true);

                }

            }

            @Override
            public void onError(int errorCode, CharSequence errorString) {
            }
        });


    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Storing the context here makes it available before onViewCreated and every later callback
     * use it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view){
        if(view.getId() == R.id.tv_terms_and_conditions ) {
            AppUtils.getInstance().replaceFragment(context, TermsFragment.newInstance(false), "TERMS_AND_CONDITION_FRAGMENT",
                    R.id.fl_main_activity, false, true);
        } else if (view.getId() == R.id.cv_touch_id) {
            ensureHandshakeThenRegister(false);
        } else if (view.getId() == R.id.btn_enter) {

            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                permissionLauncher.launch(new String[]{android.Manifest.permission.READ_SMS,android.Manifest.permission.SEND_SMS,
                        android.Manifest.permission.RECEIVE_SMS,android.Manifest.permission.READ_PHONE_STATE});
            }
            else {
                permissionLauncher.launch(new String[]{android.Manifest.permission.READ_SMS,android.Manifest.permission.SEND_SMS,
                        android.Manifest.permission.RECEIVE_SMS,android.Manifest.permission.READ_PHONE_STATE});
            }
        }
    }


    /**
     * The callback reports false if any permission in the result map was denied; an empty map has
     * no false value and therefore reports true.
     */
    public SplashFragment(){
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> results) {
                Collection<Boolean> permissionsValues  = results.values();
                if(permissionsValues.contains(false))
                    listener.setVisible(false);
                else
                    listener.setVisible(true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // bindViews runs first because it assigns enterButton, termsText and touchIdCard used
        // below and collects device info; the window is then restyled and the SDK initialised
        // before the returning-user check.
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().hideBottomMenu(context);


        initCommonSdk();

        // Returning users with both flags true see only the fingerprint card and, if the device is
        // eligible, start registration at once without the permission request.
        if(PreferenceStore.getInstance(context).contains("IS_EXISTING_USER")
                && PreferenceStore.getInstance(context).getBoolean("IS_EXISTING_USER", false)
                && PreferenceStore.getInstance(context).contains("PF_REGISTRATION_COMPLETE")
                && PreferenceStore.getInstance(context).getBoolean("PF_REGISTRATION_COMPLETE", false)) {
            enterButton.setVisibility(View.GONE);
            termsText.setVisibility(View.GONE);
            touchIdCard.setVisibility(View.VISIBLE);
            if (checkDeviceEligibility(context)) {
                ensureHandshakeThenRegister(false);
            }
        }
    }

    /**
     * Shows a loader, calls checkDevice off the main thread, then parses the reply on the main
     * thread and routes to an update, an exit, the dashboard path, the wallet link option or the
     * terms screen.
     */
    public final class CreateDeviceTask extends AsyncTask<Void, Void, String> {

        private DeviceInfo deviceInfo;
        private RootStrategy rootStrategy;
        public boolean forceRegister;

        public CreateDeviceTask(DeviceInfo deviceInfo, RootStrategy rootStrategy, boolean forceRegister) {
            this.deviceInfo = deviceInfo;
            this.rootStrategy = rootStrategy;
            this.forceRegister = forceRegister;
        }

        @Override
        public String doInBackground(Void... params) {

            // A fresh 32-character id is generated for every check, so repeated runs never reuse a
            // channel id.
            String channelId = AppUtils.getInstance().generateTxnId(32);
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);

            return tspInteractionManager.checkDevice(channelId, rootStrategy, forceRegister);
        }

        @Override
        public void onPostExecute(String response) {

            // Hidden before parsing so every branch below starts with no loader showing.
            AppUtils.getInstance().hideLoader(context);
            ResponseParser responseParser = new ResponseParser();
            CommonResponse checkDeviceResponse = null;
            try {
                // A parse failure leaves the response null, which falls to the last branch: an
                // error popup that closes the app.
                checkDeviceResponse = responseParser.parse(response, "callReqCreateDevice");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }


            // Update-required code: the server priority string is parsed, defaulting to 1 when
            // absent, e.g. "3" gives checkForAppUpdate(3); a non-numeric value throws and the
            // activity's fallback method is called instead.
            if (checkDeviceResponse != null && checkDeviceResponse.errCode.equalsIgnoreCase(NetworkConstants.cbdcError1099)) {
                try {
                    ((MainActivity) getActivity()).checkForAppUpdate(checkDeviceResponse.app_update_priority != null ?
                            Integer.parseInt(checkDeviceResponse.app_update_priority) : 1);
                } catch (Exception e) {
                    ((MainActivity) getActivity()).openPlayStore();
                }
            } else if (checkDeviceResponse != null && checkDeviceResponse.errCode.equalsIgnoreCase(NetworkConstants.cbdcError1056)) {
                // Blocking error code: shows the server message, or "Error!" when none, and
                // dismissing it ends the task.
                new PopupManager().showOkPopupWithDismissCallback(context,
                        context.getString(R.string._alert),
                        checkDeviceResponse.err_msg != null ? checkDeviceResponse.err_msg : "Error!",
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {

                                ((MainActivity) context).finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else if ((checkDeviceResponse != null) && (checkDeviceResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)
                    || checkDeviceResponse.errCode.equalsIgnoreCase(NetworkConstants.cbdcError010))) {

                // Reached for the success code or cbdcError010. Only deviceStatus "DR" with
                // simStatus "SNM" keeps the user on the returning path; any other combination
                // stores the SMS gateway values and opens the terms flow.
                if (checkDeviceResponse.deviceStatus.equalsIgnoreCase("DR")) {

                    if (checkDeviceResponse.simStatus.equalsIgnoreCase("SNM")) {

                        AppUtils.getInstance().hideLoader(context);

                        // The name falls back to "UserName" when empty, and the phone number, both
                        // in preferences and in the shared DeviceInfo, falls back to "" when the
                        // response lacks it.
                        PreferenceStore.getInstance(context).putString("USER_NAME",
                                !TextUtils.isEmpty(checkDeviceResponse.user_info.userName) ? checkDeviceResponse.user_info.userName : "UserName");
                        PreferenceStore.getInstance(SplashFragment.this.getContext()).putString("PHONE_NUMBER",
                                checkDeviceResponse.deviceInfo != null && checkDeviceResponse.deviceInfo.mobileNo != null ?
                                        checkDeviceResponse.deviceInfo.mobileNo : "");
                        DeviceInfoHelper.getInstance().getDeviceInfo().setMobileNo(checkDeviceResponse.deviceInfo != null && checkDeviceResponse.deviceInfo.mobileNo != null ?
                                checkDeviceResponse.deviceInfo.mobileNo : "");
                        // Fully registered users go through eligibility and authentication, users
                        // who finished PIN setup go to wallet linking, and everyone else restarts
                        // at the terms screen.
                        if(PreferenceStore.getInstance(context).contains("IS_EXISTING_USER")
                                && PreferenceStore.getInstance(context).getBoolean("IS_EXISTING_USER", false)
                                && PreferenceStore.getInstance(context).contains("PF_REGISTRATION_COMPLETE")
                                && PreferenceStore.getInstance(context).getBoolean("PF_REGISTRATION_COMPLETE", false)) {
                                verifyAndProceed();
                        }
                        else if(PreferenceStore.getInstance(context).getBoolean("PF_PIN_SETUP_COMPLETE", false)){
                            AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(false, ""),
                                    "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, false, true);
                        }
                        else{
                            AppUtils.getInstance().replaceFragment(context, TermsFragment.newInstance(true), "TERMS_AND_CONDITION_FRAGMENT",
                                    R.id.fl_main_activity, false, true);
                        }


                    } else {
                        // Gateway number, content and key go into static NetworkConstants fields
                        // that outlive this fragment, before the terms flow opens.
                        NetworkConstants.inputValue = checkDeviceResponse.smsGateWayNo;
                        NetworkConstants.inputValueExtra = checkDeviceResponse.smsGateWayContent;
                        NetworkConstants.inputValueOther = checkDeviceResponse.smsGateWayKey;
                        AppUtils.getInstance().replaceFragment(context, TermsFragment.newInstance(true), "TERMS_AND_CONDITION_FRAGMENT",
                                R.id.fl_main_activity, false, true);
                    }
                } else {

                    // Same handling as a non-"SNM" SIM status when the device status is anything
                    // other than "DR".
                    NetworkConstants.inputValue = checkDeviceResponse.smsGateWayNo;
                    NetworkConstants.inputValueExtra = checkDeviceResponse.smsGateWayContent;
                    NetworkConstants.inputValueOther = checkDeviceResponse.smsGateWayKey;
                    AppUtils.getInstance().replaceFragment(context, TermsFragment.newInstance(true), "TERMS_AND_CONDITION_FRAGMENT",
                            R.id.fl_main_activity, false, true);
                }


            } else {
                // Any other outcome, including a null response or an unknown error code, shows the
                // create-device error, and confirming ends the task.
                new PopupManager().showOkPopupWithDismissCallback(context,
                        context.getString(R.string._alert),
                        SplashFragment.this.getString(R.string.message_error_create_device),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                ((MainActivity) context).finishAffinity();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

        }

        /**
         * Runs on the main thread before doInBackground; onPostExecute hides the loader again.
         */
        @Override
        public void onPreExecute() {

            super.onPreExecute();
            AppUtils.getInstance().showLoader(context,
                    context.getResources().getString(R.string.text_please_wait));
        }
    }




    /**
     * Runs the client handshake off the main thread and, only on status "S", persists
     * handshake_status and the client secret, then continues to device registration with the same
     * flag. Any other status, a null status or a parse failure shows an error popup and stops the
     * chain.
     */
    public final class HandshakeTask extends AsyncTask<Void, Void, String> {
        private boolean forceRetry;

        public HandshakeTask(boolean forceRetry) {
            this.forceRetry = forceRetry;
        }

        @Override
        public String doInBackground(Void... voids) {


            return TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort).clientHandshake();
        }

        @Override
        public void onPostExecute(String result) {

            AppUtils.getInstance().hideLoader(context);

            ResponseParser parser = new ResponseParser();
            CommonResponse res = null;

            try {
                res = parser.parse(result, "oauthClientHandshake");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }

            if (res != null && res.status !=null) {


                if (res.status.equalsIgnoreCase("S")) {
                    // Persisting the flag lets ensureHandshakeThenRegister skip this task on later
                    // launches; the secret is stored as "" when the response omits it.
                    PreferenceStore.getInstance(context).putBoolean("handshake_status", true);
                    PreferenceStore.getInstance(context).putString("client_secret",
                            res.clientSecret != null ? res.clientSecret : "");
                    startDeviceRegistration(forceRetry);
                } else {

                    // The server message, or "Error!", is passed as the popup title, with the
                    // generic error text as its body.
                    new PopupManager().showOkPopup(context,
                            res.err_msg != null ? res.err_msg : "Error!",
                            context.getResources().getString(R.string.message_generic_error));
                }
            } else {
                new PopupManager().showOkPopup(context,
                        res != null && res.err_msg != null ? res.err_msg : "Error!",
                        context.getResources().getString(R.string.message_generic_error));
            }
        }

        @Override
        public void onPreExecute() {
            // Shows the loader before the network call; onPostExecute hides it on every outcome.
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context,
                    context.getResources().getString(R.string.text_please_wait));
        }
    }





}
