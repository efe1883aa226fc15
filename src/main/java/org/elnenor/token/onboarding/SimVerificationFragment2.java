/*
 * Runs the onboarding screen where the user picks a SIM, types a mobile number and registers the
 * device with the server. Control goes onClick → registerDevice → DeviceRegistrationTask. The
 * task's reply either moves to SimVerificationFragment or asks for an SMS, which is sent either
 * through the Authenticate activity (answered in onActivityResult) or through a server callback
 * URL (startSmsVerification → buildSmsContent → sendSmsRequest). An accepted callback request
 * clears smsAllowed and runs registration again with forceReset true. State passes between steps
 * through this fragment's fields and through static fields of TspInteractionManager and
 * NetworkConstants, which the registration task writes before the SMS steps read them.
 */
package org.elnenor.token.onboarding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mgs.authenticate.Authenticate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.login.SplashFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.RootStrategy;
import org.elnenor.token.network.model.TokenInfo;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DeviceUtils;
import org.elnenor.token.utils.PermissionHelper;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.SimManager;

import config.AppConfig;
import app.tokens.CryptoHelper;
import app.tokens.HashUtils;
import dialog.CountdownDialog;
import response.ResponseParser;
import sim.SimInfo;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class SimVerificationFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Created lazily by startSmsCountdown on its first call and reused by later countdowns.
     */
    public CountdownDialog countdownDialog;
    /**
     * Set in onAttach and used for every loader, popup, toast and resource lookup; onCreate and
     * onViewCreated cast it to AppCompatActivity, so the host must be one.
     */
    private Context hostContext;
    private boolean busy = false;
    private AppCompatButton nextButton;
    private TokenInfo tokenInfo;
    private EditText mobileNoInput;

    private LinearLayoutCompat sim1Layout, sim2Layout, singleSimSelectedLayout, noSimLayout;
    private CardView dualSimCard, singleSimCard, simInfoCard;
    private AppCompatTextView sim1CarrierNameView, sim2CarrierNameView, simCarrierNameView, titleView;
    /**
     * Subscription number of the last SIM tapped; stays empty until a SIM is tapped.
     */
    private String selectedSimNumber = "";
    /**
     * Filled by loadSimInfos. It stays null when READ_PHONE_STATE is not granted, and onClick then
     * skips its SIM-selection check.
     */
    private List<SimInfo> simInfos;
    private SimInfo selectedSim;
    /**
     * simSelected becomes true on any SIM tap and is never reset. smsAllowed starts true and is
     * cleared once a callback SMS is accepted, so the follow-up registration cannot ask for
     * another SMS.
     */
    private boolean simSelected = false, smsAllowed = true;
    /**
     * Matched in onActivityResult to recognise the Authenticate activity's reply.
     */
    private static final int SMS_REQUEST_CODE = 1001;
    /**
     * One shared instance, overwritten on each SIM tap; launchAuthenticator reads its slot and
     * subscription number.
     */
    private final SimInfo simInfo = new SimInfo();

    /**
     * Replaced by each call to startSmsCountdown.
     */
    public CountDownTimer smsTimer = null;

    /**
     * Static accessors that let the inner task and listener classes reach the fragment's host
     * context and SMS flag.
     */
    public static Context getHostContext(SimVerificationFragment2 simVerificationFragment) {
        return simVerificationFragment.hostContext;
    }

    public static boolean isSmsAllowed(SimVerificationFragment2 simVerificationFragment) {
        return simVerificationFragment.smsAllowed;
    }

    /**
     * Stores the flag and returns the same value it was given.
     */
    public static boolean setSmsAllowed(SimVerificationFragment2 simVerificationFragment, boolean z) {
        simVerificationFragment.smsAllowed = z;
        return z;
    }

    /**
     * Picks which card to show. With a SIM present and READ_PHONE_STATE granted, it loads the SIM
     * entries and shows the dual card when SimManager reports dual SIM, otherwise the single card.
     * Carrier names are written only when the needed entries and their names are non-null;
     * otherwise the labels keep their layout text. Without a SIM or the permission, it shows the
     * no-SIM layout and relabels the button to the OK text, which onClick compares to detect this
     * state.
     */
    private void refreshSimState(final Context context) {
        if (SimManager.getInstance().isSimAvailable(context) && PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            loadSimInfos(context);
            if (SimManager.getInstance().isDualSim(context)) {
                dualSimCard.setVisibility(View.VISIBLE);
                if (simInfos != null && simInfos.size() > 1 && simInfos.get(0) != null && simInfos.get(0).getCarrierName() != null && simInfos.get(1) != null && simInfos.get(1).getCarrierName() != null) {
                    sim1CarrierNameView.setText(simInfos.get(0).getCarrierName());
                    sim2CarrierNameView.setText(simInfos.get(1).getCarrierName());
                }
            } else {
                if (dualSimCard.getVisibility() == View.VISIBLE) {
                    dualSimCard.setVisibility(View.GONE);
                }
                singleSimCard.setVisibility(View.VISIBLE);
                if (simInfos != null && simInfos.size() > 0 && simInfos.get(0) != null && simInfos.get(0).getCarrierName() != null) {
                    simCarrierNameView.setText(simInfos.get(0).getCarrierName());
                }
            }
        } else {
            noSimLayout.setVisibility(View.VISIBLE);
            simInfoCard.setVisibility(View.GONE);
            nextButton.setText(context.getResources().getString(R.string.button_ok));
            titleView.setText(context.getResources().getString(R.string.title_no_sim_detected));
        }
    }

    /**
     * LOLLIPOP_MR1 is API level 22; from that level the active-subscription list is used, and
     * older versions use the legacy lookup. Without the permission, simInfos keeps its previous
     * value.
     */
    private void loadSimInfos(Context context) {
        if (PermissionHelper.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                simInfos = SimManager.getInstance().getActiveSubscriptionSims(context);
            } else {
                simInfos = SimManager.getInstance().getLegacySims(context);
            }
        }
    }

    public static SimVerificationFragment2 newInstance() {
        return new SimVerificationFragment2();
    }

    /**
     * Sends the root flag and the shared device info to the background task. forceReset is false
     * when started from the Next button and true on the retry after an accepted callback SMS.
     */
    private void registerDevice(boolean forceReset) {
        RootStrategy rootStrategy = new RootStrategy();
        rootStrategy.setIsRooted(DeviceUtils.getRootFlag(hostContext));
        DeviceRegistrationTask deviceRegistrationTask = new DeviceRegistrationTask(DeviceInfoHelper.getInstance().getDeviceInfo(), rootStrategy, forceReset);
        deviceRegistrationTask.execute();
    }

    /**
     * Callback-SMS path, reached when AppConfig.useSmsCallback is set or when the Authenticate
     * reply reports "S". It stores "91" plus the typed number both as PHONE_NUMBER and on the
     * device info. If READ_SMS, READ_PHONE_STATE and SEND_SMS are all granted, it builds the
     * message from the gateway content and key that the registration task stored, then requests
     * the server callback URL.
     */
    private void startSmsVerification(String mNo) {

        String messageContent;

        // The loader stays up until the permission branch below or one of sendSmsRequest's
        // listeners hides it.
        AppUtils.getInstance().showLoader(hostContext, hostContext.getResources().getString(R.string.text_please_wait));

        PreferenceStore.getInstance(getContext()).putString("PHONE_NUMBER", "91" + mobileNoInput.getText());
        DeviceInfoHelper.getInstance().getDeviceInfo().setMobileNo("91" + mobileNoInput.getText());

        if (ContextCompat.checkSelfPermission(hostContext, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(hostContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(hostContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {

            // inputValueExtra (the gateway content) becomes the message prefix, and
            // inputValueOther (the gateway key) becomes the encryption key.
            messageContent = buildSmsContent(NetworkConstants.inputValueExtra, NetworkConstants.inputValueOther, getActivity());

            // Only spaces are escaped here. buildSmsContent has already URL-encoded its payload
            // twice, so its one raw space is the separator after the prefix. For example, prefix
            // "ABC" and payload "x%2521y" give msgtext=ABC%20x%2521y. The number sent is "91" plus
            // the typed text, the same value stored above.
            String url = NetworkConstants.serverUrl + "/reg-sms-callback?unique_id=message_accepted+%7C2020-11-19+12%3A09%3A37&divisionid=ITMB&mobileno=" + "91" + mobileNoInput.getText().toString() + "&msgtext=" + messageContent.replace(" ", "%20");
            sendSmsRequest(getActivity(), url);
        } else {
            // Without all three permissions no request is sent; the loader is hidden and a popup
            // explains why.
            AppUtils.getInstance().hideLoader(hostContext);
            new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.title_no_permission), hostContext.getResources().getString(R.string.message_no_permission));
        }
        busy = false;
    }

    // Builds "<serverNo> <token encrypted with encKey>!<token hash>", URL-encoded twice
    public static String buildSmsContent(String serverNo, String encKey, Context mContext) {

        // Relies on TspInteractionManager.pendingSessionId having been set by
        // DeviceRegistrationTask.doInBackground. Both the hash and the ciphertext are taken from
        // that id and joined by "!". Any exception, including one caused by a null id, is logged,
        // and the method returns "".
        String messageContent = "";
        try {
            CryptoHelper cryptoProvider = new CryptoHelper();
            // Clears the stored APPGEN_TOKEN each time a message is built.
            PreferenceStore.getInstance(mContext).putString("APPGEN_TOKEN", "");

            try {
                String hashedSession = HashUtils.sha256Hex(TspInteractionManager.pendingSessionId);
                // The key is encKey's bytes from String.getBytes in the platform default charset;
                // the plaintext is the session id's bytes.
                byte[] encryptedSession = cryptoProvider.encryptAesGcm(TspInteractionManager.pendingSessionId.getBytes(), encKey.getBytes());
                // NO_WRAP keeps the Base64 text on one line, so no newline enters the message.
                String encodedSession = Base64.encodeToString(encryptedSession, Base64.NO_WRAP);
                // URLEncoder keeps letters, digits and . - * _ and percent-encodes everything
                // else. Applied twice, "+" becomes "%2B" and then "%252B", and "!" becomes "%21"
                // and then "%2521". The payload therefore still carries escapes after one decoding
                // step.
                messageContent = URLEncoder.encode(encodedSession + "!" + hashedSession, "utf-8");
                messageContent = URLEncoder.encode(messageContent, "utf-8");
                // The prefix and payload are joined by one space, which startSmsVerification later
                // turns into %20.
                messageContent = serverNo + " " + messageContent;
                AppLogger.getInstance().debug("Message Content", messageContent + ":Length" + messageContent.length());

            } catch (UnsupportedEncodingException e) {
                AppLogger.getInstance().logException(e);
                return "";
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
                return "";
            }
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            return "";
        }
        return messageContent;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {

        super.onActivityResult(i, i2, intent);
        // Only a RESULT_OK for SMS_REQUEST_CODE is examined, matching smsStatus
        // case-insensitively. "S" shows a toast and continues down the callback-SMS path; "MM"
        // reports a number mismatch; the verified status tells the user to proceed; "SW" starts a
        // countdown; "SP" is ignored; anything else shows a not-verified popup. A cancel with any
        // request code just hides the loader and shows a toast.
        if(i2 == Activity.RESULT_OK && i == SMS_REQUEST_CODE) {
            AppUtils.getInstance().hideLoader(this.hostContext);
            if ("S".equalsIgnoreCase(intent.getExtras().get("smsStatus").toString())) {
                Toast.makeText(this.hostContext, getString(R.string.mobile_no_verified), Toast.LENGTH_SHORT).show();
                startSmsVerification(NetworkConstants.inputValue);
            } else if ("MM".equalsIgnoreCase(intent.getExtras().get("smsStatus").toString())) {
                new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.mobile_no_mismatch));
            } else if (NetworkConstants.SMS_STATUS_VERIFIED.equalsIgnoreCase(intent.getExtras().get("smsStatus").toString())) {
                new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), "Now you can proceed to send SMS");
            } else if ("SW".equalsIgnoreCase(intent.getExtras().get("smsStatus").toString())) {
                // waittingTime is parsed as a long giving the milliseconds already waited; for
                // example, 30000 leaves a 120000 ms countdown.
                startSmsCountdown(Long.valueOf(intent.getExtras().get("waittingTime").toString()));
            } else if ("SP".equalsIgnoreCase(intent.getExtras().get("smsStatus").toString())) {
                //do nothing
            } else {
                new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.mobile_not_verified));
            }
        } else if (i2 == Activity.RESULT_CANCELED) {
            AppUtils.getInstance().hideLoader(this.hostContext);
            Toast.makeText(this.hostContext, getString(R.string.cancelled_by_user), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Android calls onAttach before onCreate, so hostContext is set before onCreate casts it.
        hostContext = context;
    }

    @Override
    public void onClick(View view) {

        // Tapping a SIM copies that entry's fields into the shared simInfo and saves it through
        // SimManager. sim1 and the single-SIM layout both use entry 0, and sim2 uses entry 1.
        // simSelected is set even when simInfos is null.
        if (view.getId() == R.id.ll_single_sim_selected) {
            simSelected = true;

            if (simInfos != null && simInfos.get(0) != null) {
                selectedSimNumber = simInfos.get(0).getSubscriptionNumber();
                simInfo.setSlot(simInfos.get(0).getSlot());
                simInfo.setSubscriptionNumber(simInfos.get(0).getSubscriptionNumber());
                simInfo.setPhoneNumber(simInfos.get(0).getPhoneNumber());
                simInfo.setCarrierName(simInfos.get(0).getCarrierName());
                simInfo.setSimId(simInfos.get(0).getSimId());
                simInfo.setIccId(simInfos.get(0).getIccId());
                SimManager.getInstance().saveSelectedSim(hostContext, simInfo);
            }

            singleSimSelectedLayout.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.rounded_corner_green_border));
        } else if (view.getId() == R.id.ll_sim2) {
            simSelected = true;

            if (simInfos != null && simInfos.get(1) != null) {
                selectedSimNumber = simInfos.get(1).getSubscriptionNumber();
                simInfo.setPhoneNumber(simInfos.get(1).getPhoneNumber());
                simInfo.setSlot(simInfos.get(1).getSlot());
                simInfo.setSubscriptionNumber(simInfos.get(1).getSubscriptionNumber());
                simInfo.setCarrierName(simInfos.get(1).getCarrierName());
                simInfo.setSimId(simInfos.get(1).getSimId());
                simInfo.setIccId(simInfos.get(1).getIccId());
                SimManager.getInstance().saveSelectedSim(hostContext, simInfo);
            }

            // Moves the green border to the tapped dual-SIM layout and clears it from the other
            // one.
            sim2Layout.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.rounded_corner_green_border));
            sim1Layout.setBackground(null);

        } else if (view.getId() == R.id.ll_sim1) {
            simSelected = true;

            if (simInfos != null && simInfos.get(0) != null) {
                selectedSimNumber = simInfos.get(0).getSubscriptionNumber();
                simInfo.setPhoneNumber(simInfos.get(0).getPhoneNumber());
                simInfo.setSubscriptionNumber(simInfos.get(0).getSubscriptionNumber());
                simInfo.setSlot(simInfos.get(0).getSlot());
                simInfo.setCarrierName(simInfos.get(0).getCarrierName());
                simInfo.setSimId(simInfos.get(0).getSimId());
                simInfo.setIccId(simInfos.get(0).getIccId());
                SimManager.getInstance().saveSelectedSim(hostContext, simInfo);
            }

            sim1Layout.setBackground(ContextCompat.getDrawable(hostContext, R.drawable.rounded_corner_green_border));
            sim2Layout.setBackground(null);

        } else if (view.getId() == R.id.btn_next) {

            // refreshSimState sets the OK label only in its no-SIM branch, so this text comparison
            // detects that state and returns to the splash screen.
            if (nextButton.getText().toString().equals(hostContext.getResources().getString(R.string.button_ok))) {
                busy = false;
                AppUtils.getInstance().replaceFragment(hostContext, SplashFragment.newInstance(), "SPLASH_FRAGMENT", R.id.fl_main_activity,  false, true);
            } else {
                // Checks run in this order: a SIM must be chosen when SIM entries were loaded,
                // then a number must be typed. A null simInfos skips the SIM check.
                if (!simSelected && simInfos != null) {
                    new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.text_select_sim));
                } else if (TextUtils.isEmpty(mobileNoInput.getText())) {
                    new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.text_alert), hostContext.getResources().getString(R.string.message_enter_mob_no));
                } else {
                    // Clears any stored app-generated token and collects device info again before
                    // registering.
                    PreferenceStore.getInstance(hostContext).putString("APPGEN_TOKEN", "");
                    DeviceInfoHelper.getInstance().init(hostContext);
                    DeviceInfoHelper.getInstance().collectDeviceInfo(hostContext, getActivity());
                    // Registration runs only with network; when offline, a popup is shown and
                    // nothing is sent.
                    if (AppUtils.getInstance().isNetworkConnected(hostContext)) {
                        registerDevice(false);
                    } else {
                        busy = false;
                        new PopupManager().showOkPopup(hostContext, hostContext.getResources().getString(R.string.title_no_internet), hostContext.getResources().getString(R.string.message_no_internet));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Requires the host to be an AppCompatActivity.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) this.hostContext, R.color.primary_color);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sim_selction, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides any loader still showing, so it does not outlive the screen.
        AppUtils.getInstance().hideLoader(hostContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        busy = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {

        super.onViewCreated(view, bundle);

        AppUtils.getInstance().setToolbarVisibility((AppCompatActivity) this.hostContext, View.VISIBLE);
        AppUtils.getInstance().setTitleBar(hostContext, hostContext.getResources().getString(R.string.title_sim_verification));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) hostContext, R.color.primary_color);

        sim1Layout = view.findViewById(R.id.ll_sim1);
        mobileNoInput = view.findViewById(R.id.encMobileNoEditText);
        sim2Layout = view.findViewById(R.id.ll_sim2);
        nextButton = view.findViewById(R.id.btn_next);
        singleSimSelectedLayout = view.findViewById(R.id.ll_single_sim_selected);
        noSimLayout = view.findViewById(R.id.ll_no_sim);
        singleSimCard = view.findViewById(R.id.cv_single_sim);
        dualSimCard = view.findViewById(R.id.cv_dual_sim);
        titleView = view.findViewById(R.id.tv_title);
        simInfoCard = view.findViewById(R.id.cv_sim_info);
        sim1CarrierNameView = view.findViewById(R.id.tv_sim1_carrier_name);
        sim2CarrierNameView = view.findViewById(R.id.tv_sim2_carrier_name);
        simCarrierNameView = view.findViewById(R.id.tv_sim_carrier_name);

        sim1Layout.setOnClickListener(this);
        sim2Layout.setOnClickListener(this);
        singleSimSelectedLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Runs after every view is bound, because refreshSimState writes to the cards, the button
        // and the title.
        refreshSimState(hostContext);
    }

    /**
     * Registers the device on a background thread and routes the user by the server's reply on the
     * UI thread. onPreExecute shows the loader, and onPostExecute hides it first.
     */
    public final class DeviceRegistrationTask extends AsyncTask<Void, Void, String> {
        private DeviceInfo deviceInfo;
        private RootStrategy rootStrategy;
        public boolean forceRefresh;

        public DeviceRegistrationTask(DeviceInfo deviceInfo, RootStrategy rootStrategy, boolean forceReset) {
            this.deviceInfo = deviceInfo;
            this.rootStrategy = rootStrategy;
            forceRefresh = forceReset;
        }

        @Override
        public String doInBackground(Void... voidArr) {
            // Stores the id from generateTxnId(32) in the static
            // TspInteractionManager.pendingSessionId before the request. buildSmsContent later
            // hashes and encrypts this same id, so each registration run replaces the value that a
            // later SMS uses.
            String W = TspInteractionManager.pendingSessionId = AppUtils.getInstance().generateTxnId(32);

            // Runs on the background thread and returns the raw reply, which onPostExecute parses.
            return TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort).checkDevice(W, this.rootStrategy,forceRefresh);
        }

        @Override
        public void onPostExecute(String str) {
            AppUtils.getInstance().hideLoader(getHostContext(SimVerificationFragment2.this));
            ResponseParser responseParser = new ResponseParser();
            CommonResponse commonResponse = null;
            try {
                // A parse failure is logged and leaves commonResponse null. That falls through to
                // the last branch, which shows "Error!" as the title.
                commonResponse = responseParser.parse(str, "callReqCreateDevice");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }

            // codeXH goes straight to SimVerificationFragment with the server's code and message.
            // Success or codeXB continues by smsStatus, and any other code shows err_msg as the
            // popup title.
            if (commonResponse != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.codeXH)) {
                AppUtils.getInstance().replaceFragment(getHostContext(SimVerificationFragment2.this), SimVerificationFragment.newInstance(commonResponse.errCode, commonResponse.message), "SIM_VERIFICATION_FRAGMENT",R.id.fl_main_activity,  false, true);
            } else if (commonResponse != null && (commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode) || commonResponse.errCode.equalsIgnoreCase(NetworkConstants.codeXB))) {
                String smsStatus = commonResponse.smsStatus;
                // The send status means the server wants an SMS. Its gateway number, content and
                // key are kept in static NetworkConstants fields, where startSmsVerification,
                // buildSmsContent and the "S" result read them.
                if (smsStatus != null && smsStatus.equalsIgnoreCase(NetworkConstants.SMS_STATUS_SEND)) {
                    NetworkConstants.inputValue = commonResponse.smsGateWayNo;
                    NetworkConstants.inputValueExtra = commonResponse.smsGateWayContent;
                    NetworkConstants.inputValueOther = commonResponse.smsGateWayKey;
                    // smsAllowed is false only after a callback SMS was accepted, so a second
                    // request for an SMS in that run shows an error instead.
                    if (isSmsAllowed(SimVerificationFragment2.this)) {
                        // AppConfig.useSmsCallback chooses the path. When false, the loader is
                        // shown and the Authenticate activity is launched; when true, the message
                        // goes through the server callback URL.
                        if (!AppConfig.useSmsCallback) {
                            AppUtils.getInstance().showLoader(getHostContext(SimVerificationFragment2.this), getHostContext(SimVerificationFragment2.this).getResources().getString(R.string.text_please_wait));
                            launchAuthenticator(commonResponse);
                        } else {
                            triggerSmsVerification(SimVerificationFragment2.this, commonResponse.smsGateWayNo);
                        }
                    } else {
                        PopupManager popupManager = new PopupManager();
                        Context hostContext = getHostContext(SimVerificationFragment2.this);
                        String str2 = commonResponse.err_msg;
                        popupManager.showOkPopup(hostContext, str2 != null ? str2 : "Error!", getHostContext(SimVerificationFragment2.this).getResources().getString(R.string.message_generic_error));
                    }
                } else {
                    String str3 = commonResponse.smsStatus;
                    // For the verified status, it stores the server's mobile number, or "" when
                    // deviceInfo or its number is missing, in preferences and on the shared device
                    // info, then moves to SimVerificationFragment.
                    if (str3 != null && str3.equalsIgnoreCase(NetworkConstants.SMS_STATUS_VERIFIED)) {
                        AppUtils.getInstance().hideLoader(getHostContext(SimVerificationFragment2.this));
                        PreferenceStore f = PreferenceStore.getInstance(getContext());
                        org.elnenor.token.common.model.DeviceInfo deviceInfo = commonResponse.deviceInfo;
                        String str4 = "";
                        if (!(deviceInfo == null || deviceInfo.mobileNo == null)) {
                            str4 = deviceInfo.mobileNo;
                        }
                        f.putString("PHONE_NUMBER", str4);
                        DeviceInfo g = DeviceInfoHelper.getInstance().getDeviceInfo();
                        org.elnenor.token.common.model.DeviceInfo deviceInfo2 = commonResponse.deviceInfo;
                        // Produces the same value as the check above, so preferences and device
                        // info hold the same number.
                        if (!(deviceInfo2 == null || deviceInfo2.mobileNo == null)) {
                            str4 = deviceInfo2.mobileNo;
                        }
                        g.setMobileNo(str4);
                        AppUtils.getInstance().replaceFragment(getHostContext(SimVerificationFragment2.this), SimVerificationFragment.newInstance(commonResponse.errCode, commonResponse.message), "SIM_VERIFICATION_FRAGMENT",R.id.fl_main_activity,  false, true);
                    } else {
                        // Reached when the code was success or codeXB but smsStatus is neither
                        // send nor verified.
                        new PopupManager().showOkPopup(getHostContext(SimVerificationFragment2.this), getHostContext(SimVerificationFragment2.this).getResources().getString(R.string.title_internal_server_error), getHostContext(SimVerificationFragment2.this).getResources().getString(R.string.message_generic_error));
                    }
                }
            } else {
                PopupManager popupManager = new PopupManager();
                Context hostContext = getHostContext(SimVerificationFragment2.this);
                String str5 = "Error!";
                if (commonResponse != null) {
                    String str6 = commonResponse.err_msg;
                    if (str6 != null) {
                        str5 = str6;
                    }
                }
                popupManager.showOkPopup(hostContext, str5, getHostContext(SimVerificationFragment2.this).getResources().getString(R.string.message_generic_error));
            }
        }

        @Override // android.os.AsyncTask
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(getHostContext(SimVerificationFragment2.this), getHostContext(SimVerificationFragment2.this).getResources().getString(R.string.text_please_wait));
        }
    }

    public void launchAuthenticator(CommonResponse commonResponse) {

        // Starts the Authenticate activity for a result. It passes a fresh reference number, the
        // typed mobile number under the smsGateWayNo key, and the server's content and key. It
        // also passes the chosen SIM's slot as a string and its subscription number as an int.
        Intent intent = new Intent(getActivity(), Authenticate.class);
        intent.putExtra("pspRefNo", AppUtils.getInstance().generateTxnIdDefault());
        intent.putExtra("smsGateWayNo", mobileNoInput.getText().toString());
        intent.putExtra("smsContent", commonResponse.smsGateWayContent);
        intent.putExtra("smsEncKey", commonResponse.smsGateWayKey);
        intent.putExtra("slot", "" + simInfo.getSlot());
        // Integer.parseInt throws unless the subscription number is a decimal string. simInfo gets
        // this value only from a SIM tap.
        intent.putExtra("subscriptionNumber", Integer.parseInt(simInfo.getSubscriptionNumber()));
        intent.putExtra("flag", false);
        startActivityForResult(intent, SMS_REQUEST_CODE);
    }

    private void startSmsCountdown(Long timerMillis) {
        if (countdownDialog == null) {
            countdownDialog = new CountdownDialog(hostContext);
        }

        // Counts down what remains of 150000 ms after timerMillis, ticking every 1000 ms. For
        // timerMillis 60000 the timer runs 90000 ms, and a tick at 89500 ms shows 89, because the
        // remaining time is integer-divided by 1000.
        smsTimer = new CountDownTimer(150000 - timerMillis, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The dialog is shown on the first tick where it is hidden, then only its seconds
                // are updated.
                if (!countdownDialog.isShowing()) {
                    countdownDialog.show();
                }
                countdownDialog.setRemainingSeconds(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // getActivity returns null once the fragment is detached; the resulting exception
                // is caught and logged, and the dialog is left as it is.
                try {
                    if (!getActivity().isFinishing()) {
                        countdownDialog.dismiss();
                    }
                } catch (Exception e) {
                    AppLogger.getInstance().logException(e);
                }
            }
        };
        smsTimer.start();
    }

    public void sendSmsRequest(final Context context, String str) {
        // Each call builds a new request queue; method 0 is Volley's GET.
        RequestQueue newRequestQueue = Volley.newRequestQueue(context);
        AppLogger.getInstance().debug("Url ", "smsUrl : " + str);
        newRequestQueue.add(new StringRequest(0, str, new Response.Listener<String>() {

            // Clears smsAllowed before registering again with forceReset true, so the follow-up
            // registration cannot launch another SMS.
            private void registerAfterSms(Context context) {
                setSmsAllowed(SimVerificationFragment2.this, false);
                AppUtils.getInstance().hideLoader(context);
                triggerRegistration(SimVerificationFragment2.this, true);
            }


            @Override
            public void onResponse(String str) {
                // Gson maps the body onto CommonResponse; only its status is checked,
                // case-insensitively, against "Success".
                CommonResponse commonResponse = (CommonResponse) new Gson().fromJson(str, CommonResponse.class);
                if (commonResponse.status.equalsIgnoreCase("Success")) {
                    AppLogger.getInstance().debug("", "response : " + str);
                    // Handler() binds to the current thread's looper. Volley delivers responses on
                    // the main thread, so registerAfterSms runs there 5000 ms later while the
                    // loader stays up.
                    new Handler().postDelayed(() -> registerAfterSms(context), 5000);

                } else {
                    AppLogger.getInstance().debug("", "That didn't work!");
                    // On a non-success status the loader is hidden and the sending-failed popup is
                    // shown, the same outcome as a network error below.
                    AppUtils.getInstance().hideLoader(context);
                    new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_sms_sending_failed));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppLogger.getInstance().debug("", "That didn't work!");
                AppUtils.getInstance().hideLoader(context);
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_sms_sending_failed));
            }
        }));
    }

    /**
     * Static bridge used by the Volley listener; the boolean is passed on as registerDevice's
     * forceReset.
     */
    public static void triggerRegistration(SimVerificationFragment2 simVerificationFragment, boolean isRooted) {
        simVerificationFragment.registerDevice(isRooted);
    }

    /**
     * Static bridge used by the registration task; it forwards the gateway number to
     * startSmsVerification.
     */
    public static void triggerSmsVerification(SimVerificationFragment2 simVerificationFragment, String mNo) {
        simVerificationFragment.startSmsVerification(mNo);
    }
}
