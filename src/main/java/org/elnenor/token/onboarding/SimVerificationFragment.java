/*
 * Shows the outcome of SIM verification and moves onboarding forward from it. The argument read in
 * onCreate picks the starting screen in onViewCreated. The verified flag, set there or by
 * saveVerifiedUser, decides what the next button does: fetch and store a challenge and start key
 * registration, or open SimVerificationFragment2. VerifyTokenTask calls the token verification
 * service and retries every retryIntervalMs until a limit is passed. On a complete response it
 * either asks for terms acceptance or stores the user's details. The view fields and the verified,
 * elapsedMs, lastCheckTime and attemptCount fields are shared by all these paths.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Date;

import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.NetworkManager;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.VerifyTokenInfo;
import org.elnenor.token.network.model.VerifyTokenResponse;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.Glide;
import wallet.AnalyticsTracker;

public class SimVerificationFragment extends Fragment implements View.OnClickListener {

    /**
     * Host context saved in onAttach; onViewCreated, onClick and the task callbacks read resources
     * and preferences through it, so they need the fragment to be attached.
     */
    private Context context;
    /**
     * First value passed to newInstance. Null keeps the hourglass screen, a match with
     * NetworkConstants.cbdcError1055 shows the pilot-full screen, and anything else shows the
     * verified screen.
     */
    public String checkDetails;
    /**
     * Second argument value, taken together with checkDetails and only when checkDetails is
     * present.
     */
    public String checkDetails2;
    /**
     * True only while the success screen is shown; onClick uses it to choose between starting key
     * registration and opening SimVerificationFragment2.
     */
    private boolean verified = false;
    private AppCompatButton nextButton;
    private AppCompatImageView simImage, statusIcon;
    private AppCompatTextView messageText, subMessageText, titleText;
    /**
     * Delay before the next verify call after a failure, and also the amount added to elapsedMs
     * for each failure.
     */
    private final int retryIntervalMs = 6000;
    /**
     * Retry budget: with 6000 ms per failure, elapsedMs goes 6000, 12000 … 42000 and then 48000,
     * so the eighth failure in a row ends the retries.
     */
    private final int maxWaitMs = 45000;
    /**
     * Reset to 0 on every final outcome; onPostExecute compares it with
     * SystemClock.currentThreadTimeMillis as a second limit.
     */
    private long lastCheckTime;
    private int elapsedMs = 0;
    /**
     * Starts at 1 and rises only when a retry is scheduled, so each logged count is the number of
     * the attempt that just finished.
     */
    private int attemptCount = 1;

    public SimVerificationFragment() {
    }

    /**
     * Stores both values under separate argument keys so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static SimVerificationFragment newInstance(String checkDetailNew, String checkDetails) {
        SimVerificationFragment sf = new SimVerificationFragment();
        Bundle args = new Bundle();
        args.putString("KEY_FRAGMENT_CHECK_DETAILS", checkDetailNew);
        args.putString("KEY_FRAGMENT_CHECK_DETAILS1", checkDetails);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are taken only when the first value exists; otherwise both stay null and the
        // hourglass view is left in place.
        if (getArguments() != null && getArguments().getString("KEY_FRAGMENT_CHECK_DETAILS") != null) {
            checkDetails = getArguments().getString("KEY_FRAGMENT_CHECK_DETAILS");
            checkDetails2 = getArguments().getString("KEY_FRAGMENT_CHECK_DETAILS1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sim_verification, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextButton = view.findViewById(R.id.btn_next);
        simImage = view.findViewById(R.id.iv_sim_verification);
        statusIcon = view.findViewById(R.id.iv_sim_verification_status_icon);
        titleText = view.findViewById(R.id.tv_title);
        subMessageText = view.findViewById(R.id.tv_sub_sim_verification_message);
        messageText = view.findViewById(R.id.tv_sim_verification_message);
        nextButton.setOnClickListener(this);
        // Hourglass shown while no result is known; every outcome screen hides simImage and shows
        // statusIcon instead.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.hourglass);
        Glide.with(context).load(drawable).into(simImage);

        if (checkDetails != null) {
            // The error constant, compared without case, routes to the pilot-full failure screen;
            // any other non-null value counts as already verified and shows the success screen
            // with the next button.
            if (checkDetails != null && checkDetails.equalsIgnoreCase(NetworkConstants.cbdcError1055)) {
                showPilotProgramFull();
            } else {
                verified = true;
                simImage.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_sim_verification_success);
                nextButton.setVisibility(View.VISIBLE);
                messageText.setText(context.getResources().getString(R.string.title_sim_verified));
                subMessageText.setVisibility(View.GONE);
                titleText.setText(R.string.title_sim_verification_completed);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared loader each time the fragment resumes, so no loader stays over this
        // screen.
        AppUtils.getInstance().hideLoader(context);
    }

    @Override
    public void onClick(View v) {
        // In the verified state the button starts key registration; in any other state, including
        // after a failure, it swaps in SimVerificationFragment2.
        if (v.getId() == R.id.btn_next) {
            if (verified) {
                AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
                // Generate Challenge Here
                if (AnalyticsTracker.getInstance().getClService() != null) {
                    if (DeviceInfoHelper.getInstance().getDeviceInfo() != null && DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId() != null) {
                        AppUtils.getInstance().hideLoader(context);
                        String deviceId = DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId();
                        // The challenge is requested for the "initial" stage with the device id; a
                        // null result means generation failed and the user sees the generic CL
                        // error.
                        String challenge = AnalyticsTracker.getInstance().getClService().getChallenge("initial", deviceId);
                        AppLogger.getInstance().log("Challenge", challenge != null ? "received" : "null");
                        if (challenge != null) {
                            // Challenge and the current epoch time in milliseconds, stored as a
                            // decimal string, are saved before key registration starts.
                            PreferenceStore.getInstance(getContext()).putString("CHALLENGE_STRING", challenge);
                            PreferenceStore.getInstance(getContext()).putString("TIMESTAMP_KEY", String.valueOf(new Date().getTime()));
                            startSimVerification();
                        } else {
                            AppUtils.getInstance().hideLoader(context);
                            AppLogger.getInstance().log("Sim Verification", "Failed to generate challenge from CL");
                            PopupManager pm = new PopupManager();
                            pm.showOkPopup(context, context.getResources().getString(R.string.title_alert_sim_verification_failed),
                                    getString(R.string.error_generic_cl));
                        }
                    } else {
                        AppUtils.getInstance().hideLoader(context);
                        PopupManager pm = new PopupManager();
                        pm.showOkPopup(context, context.getResources().getString(R.string.title_alert_sim_verification_failed),
                                getString(R.string.error_device_id_empty));
                    }
                } else {
                    AppUtils.getInstance().hideLoader(context);
                }
            } else {
                AppUtils.getInstance().replaceFragment(context, SimVerificationFragment2.newInstance(), "SIM_SELECTION_FRAGMENT", R.id.fl_main_activity, false, true);
            }
        }
    }

    private void startSimVerification() {
        // Hands over to NetworkManager's key registration, passing false as its second argument;
        // this screen does nothing further itself.
        NetworkManager.getInstance().startKeyRegistration(getContext(), false);
    }

    /**
     * Runs one token verification call off the main thread. Its onPostExecute, on the main thread,
     * either finishes the flow or schedules the next try through runVerificationTask.
     */
    public final class VerifyTokenTask extends AsyncTask<Void, Void, VerifyTokenResponse> {

        private final DeviceInfo deviceInfo;
        private final VerifyTokenInfo tokenInfo;

        public VerifyTokenTask(DeviceInfo deviceInfo, VerifyTokenInfo tokenInfo) {
            this.deviceInfo = deviceInfo;
            this.tokenInfo = tokenInfo;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public VerifyTokenResponse doInBackground(Void... params) {
            TspInteractionManager tspInteractionManager = TspInteractionManager
                    .getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
            // A fresh transaction id, with 32 passed to generateTxnId, is made for every attempt.
            String txnId = AppUtils.getInstance().generateTxnId(32);
            VerifyTokenResponse verifyTokenResponse = null;
            // Any exception is logged and becomes a null result, which onPostExecute treats like a
            // failed response and counts toward the retry limit.
            try {
                verifyTokenResponse = tspInteractionManager.verifyToken(txnId, deviceInfo, tokenInfo);
            } catch (Exception ex) {
                AppLogger.getInstance().logException(ex);
            }
            return verifyTokenResponse;
        }

        @Override
        public void onPostExecute(VerifyTokenResponse result) {
            // A successful status still needs a non-empty phone, user id and VPA; if any one is
            // missing, the failure screen is shown at once with no retry.
            if (result != null && result.isStatus()) { // success case!
                lastCheckTime = 0L;
                elapsedMs = 0;
                if (( result.getPhone() != null && !result.getPhone().isEmpty() ) && ( result.getUserId() != null && !result.getUserId().isEmpty() ) && (result.getVpa() != null && !result.getVpa().isEmpty())) {
                    AppLogger.getInstance().log("SIM Verification", "SUCCESS COUNT :"+attemptCount);
                    // Only show terms dialog if program is port-vpa
                    if (result.getMapperStatusAction() != null && result.getMapperStatusAction().equalsIgnoreCase("PORT-VPA")) {
                        showTermsDialog(result);
                    } else {
                        saveVerifiedUser(result);
                    }
                } else {
                    lastCheckTime = 0L;
                    elapsedMs = 0;
                    showVerificationFailed(result);
                }
            } else { // failed case, or no response at all
                // Each failure, including a null result, adds 6000 ms to elapsedMs before the
                // limits are checked.
                elapsedMs += retryIntervalMs;
                // Either limit ends the retries: elapsedMs reaching 45000, or the difference
                // between SystemClock.currentThreadTimeMillis and lastCheckTime reaching 47000
                // (maxWaitMs plus 2000).
                if (elapsedMs >= maxWaitMs || (SystemClock.currentThreadTimeMillis() - lastCheckTime) >= maxWaitMs + 2000) {
                    // The maximum wait time for checking( retrying call of verifyToken) has been reached, show failure
                    AppLogger.getInstance().log("SIM Verification", "FAILED FINAL COUNT :"+attemptCount);
                    lastCheckTime = 0L;
                    elapsedMs = 0;
                    showVerificationFailed(result);
                } else {
                    // Error codes R1098 and R1099 reset the counters and stop polling without
                    // scheduling a retry or changing the screen.
                    if (result != null && result.getErrCode() != null && (result.getErrCode().equalsIgnoreCase("R1098") || result.getErrCode().equalsIgnoreCase("R1099"))) {
                        lastCheckTime = 0L;
                        elapsedMs = 0;
                    } else { // still waiting for verifyToken to succeed, retry after some time
                        AppLogger.getInstance().log("SIM Verification", "FAILED COUNT :"+attemptCount);
                        attemptCount++;
                        // A Handler made with no arguments binds to the current thread's looper,
                        // here the main thread running onPostExecute, so runVerificationTask and
                        // the task it starts are launched from the main thread after 6000 ms.
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> runVerificationTask(), retryIntervalMs);
                    }
                }
            }
        }
    }

    /**
     * Builds a request from the DEVICE_BINDING_TOKEN preference, or an empty string when it is
     * absent, and starts a new VerifyTokenTask; without device info it shows the failure screen
     * instead of calling the service.
     */
    private void runVerificationTask() {
        VerifyTokenInfo verifyTokenInfo = new VerifyTokenInfo();
        String deviceBindingToken = PreferenceStore.getInstance(context)
                .getString("DEVICE_BINDING_TOKEN", "");
        verifyTokenInfo.setTokenId(deviceBindingToken);

        if (DeviceInfoHelper.getInstance().getDeviceInfo() != null) {
            VerifyTokenTask verifyTokenTask = new VerifyTokenTask(DeviceInfoHelper.getInstance().getDeviceInfo(),
                    verifyTokenInfo);
            verifyTokenTask.execute();
        } else {
            showVerificationFailed(null);
        }
    }

    /**
     * Saves the verified user's details to PreferenceStore. When the response's verified flag is
     * "T", it also switches to the success screen, so the next button starts key registration.
     */
    private void saveVerifiedUser(VerifyTokenResponse response) {
        // Store phone number
        PreferenceStore.getInstance(getContext()).putString("PHONE_NUMBER", response.getPhone());

        // Only a VPA containing "@" is stored. Split with limit 2 keeps everything after the first
        // "@", so "name@bank" stores the handle "bank" and "a@b@c" stores "b@c".
        if (response.getVpa() != null && !response.getVpa().isEmpty() && response.getVpa().contains("@")) {
            String[] vpaArr = response.getVpa().split("@", 2);

            if (vpaArr.length > 1) {
                PreferenceStore.getInstance(context).putString("PF_META_TSP_HANDLE", vpaArr[1]);
            }

            PreferenceStore.getInstance(context).putString("USER_VPA", response.getVpa());
        }

        // The binding token is removed once used, so a later runVerificationTask would send the
        // empty default token.
        PreferenceStore.getInstance(context).remove("DEVICE_BINDING_TOKEN");
        PreferenceStore.getInstance(getContext()).putBoolean("IS_EXISTING_USER", response.isPreExistingUser());
        if(response.getName() != null) {
            PreferenceStore.getInstance(context).putString("USER_NAME", response.getName());
        }

        // A missing flag, like any other than "T", leaves the screen as it is.
        if ("T".equalsIgnoreCase(response.getVerified())) {
            verified = true;
            simImage.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.icon_sim_verification_success);
            nextButton.setVisibility(View.VISIBLE);
            messageText.setText(context.getResources().getString(R.string.title_sim_verified));
            subMessageText.setVisibility(View.GONE);
            titleText.setText(R.string.title_sim_verification_completed);
        }
    }

    /**
     * Shows the failure screen with an OK button and clears verified, so pressing the button opens
     * SimVerificationFragment2. It shows the server's message when non-empty, otherwise a default
     * not-verified text.
     */
    private void showVerificationFailed(VerifyTokenResponse result) {
        titleText.setText(R.string.title_sim_verification_in_completed);
        simImage.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.icon_sim_verification_failure);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.button_ok);
        verified = false;
        titleText.setText(R.string.title_sim_verification_in_completed);
        subMessageText.setVisibility(View.GONE);
        if (result != null && result.getMsg() != null && !result.getMsg().isEmpty()) {
            messageText.setText(result.getMsg().toString());
        } else {
            messageText.setText(context.getResources().getString(R.string.title_sim_not_verified));
        }
    }


    /**
     * Uses the same failure layout as showVerificationFailed, then swaps in the pilot-program-full
     * title and message when checkDetails matches the error constant; its only caller is
     * onViewCreated in that case.
     */
    private void showPilotProgramFull() {
        simImage.setVisibility(View.GONE);
        statusIcon.setVisibility(View.VISIBLE);
        statusIcon.setImageResource(R.drawable.icon_sim_verification_failure);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.button_ok);
        verified = false;
        titleText.setText(R.string.title_sim_verification_in_completed);
        subMessageText.setVisibility(View.GONE);
        if (checkDetails != null && (checkDetails != null && checkDetails.equalsIgnoreCase(NetworkConstants.cbdcError1055))) {
            titleText.setText(context.getResources().getString(R.string.text_pilot_program_full));
            messageText.setText(context.getResources().getString(R.string.text_pilot_program_full_sub_message));

        }

    }

    /**
     * Shows a bottom sheet that requires the terms checkbox before the user is saved; cancelling
     * the sheet, for example with back or an outside tap, shows the failure screen.
     */
    private void showTermsDialog(VerifyTokenResponse result) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_terms_and_conditions);
        AppCompatButton btnContinue = dialog.findViewById(R.id.btn_continue);
        AppCompatCheckBox cbTerms = dialog.findViewById(R.id.cb_terms_and_conditions);
        dialog.show();

        dialog.setOnCancelListener(dialogInterface -> onTermsDialogCancel(result, dialogInterface));

        btnContinue.setOnClickListener(v -> onTermsContinue(cbTerms, dialog, result, v));
    }

    private void onTermsContinue(AppCompatCheckBox cb, BottomSheetDialog dialog, VerifyTokenResponse result, View v) {
        if (cb.isChecked()) {
            // Dismissing before saving does not fire the cancel listener, because dismiss, unlike
            // cancel, skips OnCancelListener; the failure screen therefore never replaces the
            // saved state.
            dialog.dismiss();
            saveVerifiedUser(result);
        } else {
            // An unchecked box leaves the sheet open and shows an alert; the user can tick the box
            // and press continue again.
            PopupManager pm = new PopupManager();

            pm.showOkPopup(context,
                    context.getResources().getString(R.string._alert),
                    "Please confirm to proceed."

            );
        }
    }

    private void onTermsDialogCancel(VerifyTokenResponse result, DialogInterface dialogInterface) {
        showVerificationFailed(result);
    }
}
