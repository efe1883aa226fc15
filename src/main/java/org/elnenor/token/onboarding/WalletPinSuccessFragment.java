/*
 * Runs the wallet PIN step of onboarding. It shows a set-PIN, recovery, success or failure state,
 * and on button taps starts a credential capture through CLUtilities whose callback hands the
 * captured creds to one of several inner AsyncTask classes. The usual chain is an IDENTITY
 * capture, then FetchWalletKeysTask registers the vault, then a SET_PIN or CHANGE_PIN capture
 * posts the PIN and switches the screen to success or failure. The PF_PIN_SETUP_COMPLETE
 * preference records that outcome and decides whether the next button restarts the chain or runs
 * CheckUpiIdTask, which may open a terms sheet and AddUpiIdTask before moving to
 * WalletLinkOptionFragment. The fields context, walletAccount, recoveryRequired, action and
 * requestRef are shared between the screen methods and the tasks.
 */
package org.elnenor.token.onboarding;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.constants.WalletAction;
import org.json.JSONException;
import org.json.JSONObject;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.WalletAccount;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;
import wallet.AnalyticsTracker;

/**
 * One instance is the click listener for both the next button and the forgot-PIN text, and onClick
 * tells them apart by view id. The inner task classes are non-static so they can read this
 * fragment's fields and call its screen methods from onPostExecute.
 */
public class WalletPinSuccessFragment extends Fragment implements View.OnClickListener {
    /**
     * Each of the three screen-state methods makes exactly one of pinSetupImage,
     * pinSetupSuccessImage and pinSetupFailedImage visible and hides the other two. Only
     * setupPinSetupScreen touches recoveryIncompleteImage, and it always hides it.
     */
    private AppCompatImageView pinSetupImage, pinSetupSuccessImage, pinSetupFailedImage, recoveryIncompleteImage;
    private AppCompatImageView progressBarImage;
    private AppCompatTextView titleText, messageText, forgotPinText;
    private AppCompatButton nextButton;
    /**
     * Set in onAttach and used by every method and task for preferences, resources, loaders and
     * dialogs, so none of them may run before the fragment is attached.
     */
    private Context context;
    /**
     * Empty until the forgot-PIN path in onClick sets it to "forgot". SetWalletPinTask compares it
     * with "reset" and "forgot" to choose its success banner, and any other value shows none.
     */
    private String action = "";
    /**
     * False until the user ticks the consent box in the terms sheet. Once it is true, a
     * CheckUpiIdTask reply of MM18 or an ACTIVE entry leads to AddUpiIdTask with MODIFY instead of
     * the terms sheet or the wallet link screen.
     */
    public boolean upiModifyRequested = false;
    /**
     * Read from AnalyticsTracker in setupViews. Its KYC status, compared ignoring case with "NO"
     * or "FULL", picks labels and next steps throughout. A null account or null status matches
     * neither value, so it follows the plain setup or recovery branches.
     */
    private WalletAccount walletAccount;
    /**
     * Filled from the arguments in onCreate and left false when there are none.
     */
    private boolean recoveryRequired;
    /**
     * Overwritten with a fresh CLUtilities timestamp before every credential capture and read
     * later by RegisterMobileTask and SetWalletPinTask, so those tasks send the reference of the
     * most recent capture.
     */
    private String requestRef = "";

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment WalletPinSuccessFragment.
     */
    public static WalletPinSuccessFragment newInstance(boolean isRecoveryRequired) {
        WalletPinSuccessFragment fragment = new WalletPinSuccessFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate, otherwise recoveryRequired stays at
        // the getBoolean default of false.
        args.putBoolean("KEY_IS_RECOVERY_REQUIRED", isRecoveryRequired);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onViewCreated, which comes after onAttach, so context is already set here.
     */
    private void setupViews(View view) {
        // Must be loaded before setupPinSetupScreen runs below, since every label choice there
        // depends on its KYC status.
        walletAccount = AnalyticsTracker.getInstance().getWalletAccount();
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_wallet_profile_and_pin));
        // Both casts require the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.color.primary_color);
        pinSetupImage = view.findViewById(R.id.iv_pin_setup);
        pinSetupSuccessImage = view.findViewById(R.id.iv_pin_setup_success);
        pinSetupFailedImage = view.findViewById(R.id.iv_pin_setup_failed);
        recoveryIncompleteImage = view.findViewById(R.id.iv_recovery_incomplete);
        messageText = view.findViewById(R.id.tv_message);
        titleText = view.findViewById(R.id.tv_title);
        progressBarImage = view.findViewById(R.id.iv_progress_bar);
        nextButton = view.findViewById(R.id.btn_wallet_pin_success_next);
        forgotPinText = view.findViewById(R.id.tv_forgot_pin);
        nextButton.setOnClickListener(this);
        forgotPinText.setOnClickListener(this);
        setupPinSetupScreen();
        // SetWalletPinTask later sends this stored value as the account's TYPE detail.
        PreferenceStore.getInstance(context).putString("WALLET_TYPE", "custodian");
    }

    /**
     * Puts the screen back into its start state. Clearing PF_PIN_SETUP_COMPLETE means the next tap
     * on the button starts the identity capture rather than the UPI check, even if an earlier
     * visit had succeeded.
     */
    public void setupPinSetupScreen() {
        PreferenceStore.getInstance(context).putBoolean("PF_PIN_SETUP_COMPLETE", false);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.text_set_pin));
        pinSetupImage.setVisibility(View.VISIBLE);
        pinSetupSuccessImage.setVisibility(View.GONE);
        pinSetupFailedImage.setVisibility(View.GONE);
        recoveryIncompleteImage.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText("Continue to Set your Wallet PIN");
        nextButton.setVisibility(View.VISIBLE);
        forgotPinText.setVisibility(View.VISIBLE);
        // There are three outcomes. Without recovery, the button reads Continue and the forgot
        // link is hidden. With recovery and KYC status NO, the same happens and the set-PIN title
        // stays. With recovery and any other status, the title, message and button switch to
        // recovery wording and the link reads "Forgot PIN ?".
        if (recoveryRequired) {
            if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("NO")) {
                nextButton.setText(R.string.text_continue);
                forgotPinText.setVisibility(View.GONE);
            }else {
                titleText.setText("Recover your Wallet");
                messageText.setText("Use your Wallet PIN to recover your wallet");
                nextButton.setText(context.getResources().getString(R.string.recover_with_pin));
                if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("NO")) {
                    messageText.setText("Use your Wallet PIN to recover your wallet, In order to use the wallet benefits complete KYC");
                    forgotPinText.setText("Complete KYC");
                } else {
                    forgotPinText.setText("Forgot PIN ?");
                }
            }
        } else {
            nextButton.setText(R.string.text_continue);
            forgotPinText.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps PF_PIN_SETUP_COMPLETE false, so the Retry button sends onClick back to the identity
     * capture. The title is the incomplete-setup text for KYC status NO, the recovery-failed text
     * when recovery is needed, and the incomplete-setup text otherwise. The forgot link keeps
     * whatever visibility it already had.
     */
    private void showPinSetupFailure(String errMsg) {
        PreferenceStore.getInstance(context).putBoolean("PF_PIN_SETUP_COMPLETE", false);
        titleText.setVisibility(View.VISIBLE);
        pinSetupImage.setVisibility(View.GONE);
        pinSetupFailedImage.setVisibility(View.VISIBLE);
        pinSetupSuccessImage.setVisibility(View.GONE);
        messageText.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setText(R.string.retry);
        // A null or empty errMsg takes the stock message for the chosen title. Example:
        // recoveryRequired true, status FULL and errMsg "" give title_recovery_failed with
        // message_recovery_failed. The same case with errMsg "Timeout" keeps that title but shows
        // "Timeout".
        if (errMsg == null || TextUtils.isEmpty(errMsg)) {
            if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("NO")) {
                titleText.setText(R.string.text_incomplete_pin_setup);
                messageText.setText(R.string.text_incomplete_setup_pin_message);
            } else if (recoveryRequired) {
                titleText.setText(context.getResources().getString(R.string.title_recovery_failed));
                messageText.setText(R.string.message_recovery_failed);
            } else {
                titleText.setText(R.string.text_incomplete_pin_setup);
                messageText.setText(R.string.text_incomplete_setup_pin_message);
            }
        } else {
            if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("NO")) {
                titleText.setText(R.string.text_incomplete_pin_setup);
                messageText.setText(errMsg);
            } else if (recoveryRequired) {
                titleText.setText(context.getResources().getString(R.string.title_recovery_failed));
                messageText.setText(errMsg);
            } else {
                titleText.setText(R.string.text_incomplete_pin_setup);
                messageText.setText(errMsg);
            }
        }
    }

    /**
     * Setting PF_PIN_SETUP_COMPLETE true changes what the next button does: onClick then opens the
     * dashboard or runs CheckUpiIdTask instead of restarting the identity capture.
     */
    private void showPinSetupSuccess() {
        PreferenceStore.getInstance(context).putBoolean("PF_PIN_SETUP_COMPLETE", true);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.text_create_your_wallet_pin);
        pinSetupImage.setVisibility(View.GONE);
        pinSetupFailedImage.setVisibility(View.GONE);
        pinSetupSuccessImage.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(R.string.text_wallet_secured);
        nextButton.setVisibility(View.VISIBLE);
        forgotPinText.setVisibility(View.GONE);
        nextButton.setText(R.string.text_continue);
        // Only a recovery with KYC status FULL gets the recovered wording. A recovery with any
        // other status keeps the create-PIN title and the wallet-secured message.
        if (recoveryRequired) {
            if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("FULL")) {
                titleText.setText("Wallet Recovered Successfully");
                messageText.setText("Your Wallet has been recovered successfully!.");
            }
        }
    }

    /**
     * Starts the chain of IDENTITY capture, then FetchWalletKeysTask, then a SET_PIN or CHANGE_PIN
     * capture.
     */
    private void startIdentityFlow() {
        startCredentialFlow(WalletAction.IDENTITY);
    }

    /**
     * Keeps the attaching Context in the context field that the rest of the fragment and its tasks
     * rely on.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * For the next button with PF_PIN_SETUP_COMPLETE true, a recovery whose KYC status is FULL
     * goes straight to the dashboard, and every other case runs CheckUpiIdTask with "CHECK". With
     * the flag false, it starts the identity capture. For the forgot link, KYC status NO flags a
     * KYC flow in AnalyticsTracker and opens WalletLinkOptionFragment, while other statuses start
     * a forgot-PIN capture. Example: flag true, recoveryRequired true and status "full" replace
     * this screen with DashboardFragment.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_wallet_pin_success_next) {
            if (PreferenceStore.getInstance(context).getBoolean("PF_PIN_SETUP_COMPLETE", false)) {
                if (recoveryRequired) {
                    if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("FULL")) {
                        AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                    } else {
                        // "CHECK" becomes the argument of getAddressRequest; the terms sheet later
                        // reuses the task with "PORT".
                        new CheckUpiIdTask().execute("CHECK");
                    }
                } else {
                    new CheckUpiIdTask().execute("CHECK");
                }
            } else {
                startIdentityFlow();
            }
        } else if (view.getId() == R.id.tv_forgot_pin) {
            if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("NO")) {
                AnalyticsTracker.getInstance().setKycFlowRequested(true);
                AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(false, ""), "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, false, true);
            } else {
                // Set before the capture so that SetWalletPinTask, reached through the forgot-PIN
                // callback, picks the matching success banner.
                action = "forgot";
                startCredentialFlow(WalletAction.SET_FORGET_PIN_FULL);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the fragment is built without newInstance, recoveryRequired
        // keeps its default false.
        if (getArguments() != null) {
            recoveryRequired = getArguments().getBoolean("KEY_IS_RECOVERY_REQUIRED");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_pin_success, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Builds a callback for the given action and passes it to CLUtilities.getCredentials together
     * with a fresh transaction id, the stored phone number and requestRef. The IDENTITY callback
     * leads to FetchWalletKeysTask, SET_PIN to RegisterMobileTask, CHANGE_PIN to ChangePinTask,
     * and the three forgot-PIN style actions to SetWalletPinTask. Any other action leaves the
     * callback null and passes it on that way. If the capture request throws, the screen switches
     * to the failure state with the credential-generation message.
     */
    private void startCredentialFlow(WalletAction action) {
        // The callbacks other than IDENTITY receive this txnId in their constructor, and the same
        // id goes to getCredentials.
        String txnId = AppUtils.getInstance().generateTxnIdDefault();
        CLUtilities.CredentialCallback callback = null;
        if (action == WalletAction.IDENTITY) {
            callback = new CLUtilities.CredentialCallback() {
                @Override
                public void onResult(List<CredsItem> creds, Bundle result) {
                    // Each callback goes on unless result carries an error equal, ignoring case,
                    // to USER_ABORTED, so a cancelled capture ends quietly with no popup. Example:
                    // a null result, a null error or "" all proceed, while "user_aborted" stops
                    // here.
                    if (result == null
                            || result.getString("error") == null
                            || result.getString("error").isEmpty()
                            || !result.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                        // Non-empty creds start the key fetch. An empty list shows the
                        // internal-server-error popup and leaves the screen unchanged.
                        if (creds.size() != 0) {
                            new FetchWalletKeysTask(creds).execute();
                        } else {
                            PopupManager alertController = new PopupManager();
                            alertController.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.error_message_generate_cred));
                        }
                    }
                }
            };
        } else if (action == WalletAction.SET_PIN) {
            callback = new CLUtilities.CredentialCallback(txnId) {
                @Override
                public void onResult(List<CredsItem> creds, Bundle result) {
                    if (result == null
                            || result.getString("error") == null
                            || result.getString("error").isEmpty()
                            || !result.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                        if (creds.size() != 0) {
                            // label, inherited from CredentialCallback, becomes the task's
                            // requestId, and "PIN" becomes its pinType.
                            new RegisterMobileTask(creds, this.label, "PIN").execute();
                        } else {
                            PopupManager alertController = new PopupManager();
                            alertController.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.error_message_generate_cred));
                        }
                    }
                }
            };
        } else if (action == WalletAction.CHANGE_PIN) {
            callback = new CLUtilities.CredentialCallback(txnId) {
                @Override
                public void onResult(List<CredsItem> creds, Bundle result) {
                    if (result == null
                            || result.getString("error") == null
                            || result.getString("error").isEmpty()
                            || !result.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                        if (creds.size() != 0) {
                            // Same abort and empty-list handling, sending the creds and label to
                            // ChangePinTask, which separates NTPIN entries into oldCreds before
                            // calling the server.
                            new ChangePinTask(creds, label).execute();
                        } else {
                            PopupManager alertController = new PopupManager();
                            alertController.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.error_message_generate_cred));
                        }
                    }
                }
            };
        } else if (action == WalletAction.SET_FORGET_PIN_FULL || action == WalletAction.SET_FORGET_PIN_MIN || action == WalletAction.AADHAAR) {
            callback = new CLUtilities.CredentialCallback(txnId) {
                @Override
                public void onResult(List<CredsItem> creds, Bundle result) {
                    if (result == null
                            || result.getString("error") == null
                            || result.getString("error").isEmpty()
                            || !result.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                        AsyncTask<Void, Void, String> asyncTask = null;
                        if (creds.size() != 0) {
                            // Here action means the WalletAction parameter of startCredentialFlow,
                            // not the String field of the same name. For AADHAAR, a second capture
                            // with SET_FORGET_PIN_MIN is started, and this callback still goes on
                            // to choose its own task.
                            if (action == WalletAction.AADHAAR) {
                                startCredentialFlow(WalletAction.SET_FORGET_PIN_MIN);
                            }
                            // The KYC level sent to the server comes from the KYC_COMPLETED
                            // preference. "FULL" or "MIN", ignoring case, picks SetWalletPinTask
                            // with that level, and any other value, including the empty default,
                            // starts no task.
                            if (PreferenceStore.getInstance(getContext()).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
                                asyncTask = new SetWalletPinTask(creds, this.label, "PIN", "FULL");
                            } else if (PreferenceStore.getInstance(getContext()).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
                                asyncTask = new SetWalletPinTask(creds, this.label, "PIN", "MIN");
                            }
                            if (asyncTask != null)
                                asyncTask.execute();
                        } else {
                            PopupManager alertController = new PopupManager();
                            alertController.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.error_message_generate_cred));
                        }
                    }
                }
            };
        }
        try {
            // requestRef is assigned before the capture starts because the tasks created in the
            // callbacks read this field when they run.
            requestRef = CLUtilities.getInstance().getCurrentTimestamp();
            CLUtilities.getInstance().getCredentials(context, txnId, PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", ""), "", action, "", "", null, callback, requestRef);
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
            showPinSetupFailure(context.getString(R.string.error_message_generate_cred));
        }
    }

    /**
     * The sheet shows a consent checkbox and a continue button. Cancelling only dismisses it, and
     * the button hands the checkbox and sheet to onTermsAccepted.
     */
    private void showTermsDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_terms_and_conditions);
        AppCompatButton btnContinue = bottomSheetDialog.findViewById(R.id.btn_continue);
        AppCompatCheckBox cbConsent = bottomSheetDialog.findViewById(R.id.cb_terms_and_conditions);
        bottomSheetDialog.show();
        bottomSheetDialog.setOnCancelListener(di -> dismissDialog(bottomSheetDialog, di));
        btnContinue.setOnClickListener(v -> onTermsAccepted(cbConsent, bottomSheetDialog, v));
    }

    /**
     * Used as the cancel listener; dismisses the sheet that was passed in.
     */
    private static void dismissDialog(BottomSheetDialog bottomSheetDialog, DialogInterface di) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Without the box ticked, an alert asks for confirmation and the sheet stays open. With it
     * ticked, the sheet closes, upiModifyRequested becomes true and CheckUpiIdTask runs with
     * "PORT". A reply of MM18, or success with an ACTIVE entry, then leads to AddUpiIdTask with
     * MODIFY.
     */
    private void onTermsAccepted(AppCompatCheckBox cbConsent, BottomSheetDialog sheetDialog, View view) {
        if (cbConsent.isChecked()) {
            sheetDialog.dismiss();
            upiModifyRequested = true;
            new CheckUpiIdTask().execute("PORT");
        } else {
            PopupManager alertController = new PopupManager();
            alertController.showOkPopup(context, context.getResources().getString(R.string._alert), "Please confirm to proceed.");
        }
    }

    /**
     * Sends a change-PIN request built from stored user and wallet data plus the captured creds,
     * then moves the screen to success or failure from the decrypted reply. It is created from the
     * CHANGE_PIN callback with that callback's label as requestId.
     */
    public final class ChangePinTask extends AsyncTask<Void, Void, String> {
        public String requestId;
        public List<CredsItem> creds;

        public ChangePinTask(List<CredsItem> creds, String requestId) {
            this.creds = creds;
            this.requestId = requestId;
        }

        /**
         * The loader opened here is closed at the start of onPostExecute, before any parsing, so
         * it goes away on every outcome.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... voids) {
            // The manager is obtained from getInstance with the configured server URL and port on
            // each run.
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
            // Initialize Payer Data.
            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(context).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            // The payer KYC type is fixed to "NO" here, whereas SetWalletPinTask sends the level
            // picked from KYC_COMPLETED. Address and name come from preferences with empty-string
            // defaults.
            payer.setKycType("NO");
            // Initialize Ac (Account) Data.
            Ac ac = new Ac();
            // The account describes the wallet by three detail items: the stored wallet address,
            // the TSP id from CLUtilities and the literal type WALLET.
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            ac.addDetail(new DetailItem("TYPE", "WALLET"));
            payer.addAc(ac);
            List<CredsItem> oldCreds = new ArrayList<CredsItem>();
            // An empty or null creds list returns null. onPostExecute then fails to parse it and
            // shows the stock setup failure.
            if (creds != null && creds.size() > 0) {
                // The loop takes PIN entries with subType NTPIN out of creds and puts them in
                // oldCreds, so the list passed in is changed in place. The two lists then go to
                // changeWalletPin as separate arguments. A null type or subType never matches.
                for (int i = 0; i < creds.size(); i++) {
                    String tempType = creds.get(i).type;
                    String tempSubtype = creds.get(i).subType;
                    if (tempType != null && tempType.equalsIgnoreCase("PIN")
                            && tempSubtype != null && tempSubtype.equalsIgnoreCase("NTPIN")) {
                        oldCreds.add(creds.get(i));
                        creds.remove(i);
                    }
                }
                return tspInteractionManager.changeWalletPin(requestId, "", payer, creds, oldCreds);
            } else return null;
        }

        /**
         * Reply shape: JSON whose "resp" field is decrypted with the server host and mapped to
         * CommonResponse. Exceptions, including a null JSON object after a parse failure, are
         * logged and shown as the stock setup failure.
         */
        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            ResponseParser rp = new ResponseParser();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(AppUtils.cleanJson(result));
            } catch (JSONException ee) {
                AppLogger.getInstance().logException(ee);
            }
            CommonResponse response = null;
            try {
                response = new Gson().fromJson(rp.decrypt(jsonRootObject.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
                // Success means errCode equals NetworkConstants.successErrCode, ignoring case. A
                // null errCode counts as failure and passes err_msg on, so a failed reply without
                // err_msg shows the stock message.
                if (response != null && response.errCode != null && response.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    showPinSetupSuccess();
                } else {
                    AppLogger.getInstance().log("SetCre Failed", response != null ? response.err_msg + "Error Message" + response.message : "");
                    // When response is null this dereference throws, and the catch below shows
                    // the stock failure.
                    showPinSetupFailure(response.err_msg);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
                showPinSetupFailure(null);
            }
        }
    }

    /**
     * Sets the PIN for the first time by calling setWalletPin in "set" mode, with pinType from the
     * SET_PIN callback and the requestRef of the latest capture. Its payer and account match
     * ChangePinTask, and the reply is handled the same way.
     */
    public final class RegisterMobileTask extends AsyncTask<Void, Void, String> {
        public String requestId;
        public String pinType;
        public List<CredsItem> creds;

        public RegisterMobileTask(List<CredsItem> creds, String requestId, String pinType) {
            this.creds = creds;
            this.requestId = requestId;
            this.pinType = pinType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... voids) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
            // Initialize Payer Data.
            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(context).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            payer.setKycType("NO");
            // Initialize Ac (Account) Data.
            Ac ac = new Ac();
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            ac.addDetail(new DetailItem("TYPE", "WALLET"));
            payer.addAc(ac);
            // The second argument is an empty string, and the mode "set" distinguishes this call
            // from the "forget" call in SetWalletPinTask.
            return tspInteractionManager.setWalletPin(requestId, "", payer, creds, pinType, "set", requestRef);
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            // The raw reply is logged before any parsing.
            AppLogger.getInstance().log("regMob resp =>", result);
            ResponseParser rp = new ResponseParser();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(AppUtils.cleanJson(result));
            } catch (JSONException ee) {
                AppLogger.getInstance().logException(ee);
            }
            CommonResponse response = null;
            try {
                response = new Gson().fromJson(rp.decrypt(jsonRootObject.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
                if (response != null && response.errCode != null && response.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    showPinSetupSuccess();
                } else {
                    AppLogger.getInstance().log("Reg Mob Failed", response != null ? response.err_msg + "Error Message" + response.message : "");
                    showPinSetupFailure(response.err_msg);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
                showPinSetupFailure(null);
            }
        }
    }

    /**
     * Creates or updates the UPI mapping through updateVpaMapper with status ACTIVE. It expects
     * two parameters, the operation ("ADD" or "MODIFY") and a VPA, which callers leave empty for
     * ADD; passing fewer than two throws in doInBackground.
     */
    public final class AddUpiIdTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(String... params) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
            return tspInteractionManager.updateVpaMapper(params[0], "ACTIVE", params[1]);
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().log("add upi no resp =>", result);
            ResponseParser rp = new ResponseParser();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(AppUtils.cleanJson(result));
            } catch (JSONException ee) {
                AppLogger.getInstance().logException(ee);
            }
            CommonResponse response = null;
            try {
                response = new Gson().fromJson(rp.decrypt(jsonRootObject.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
                if (response != null && response.errCode != null && response.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    // PF_MAPPER_SETUP_COMPLETE is stored before the fragment is replaced, so the
                    // mapping step is recorded as done.
                    PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                    AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(false, ""), "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, false, true);
                } else {
                    showPinSetupFailure(response.err_msg);
                }
            } catch (Exception e) {
                // An exception here is only logged, so the loader is gone but the screen keeps its
                // current state.
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * Asks the server about the user's address with getAddressRequest and branches on the reply.
     * MM18 leads to the terms sheet, or to a MODIFY once consent was given; success looks at the
     * first entry's idStatus; any other reply shows the failure state. Its parameter is "CHECK"
     * from onClick or "PORT" after consent.
     */
    public final class CheckUpiIdTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(String... params) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

            return tspInteractionManager.getAddressRequest(params[0]);
        }


        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().log("checkUpiIdAvailability resp =>", result);
            AppLogger.getInstance().log("checkUpiIdAvailability Resp =>:", result);
            ResponseParser rp = new ResponseParser();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(AppUtils.cleanJson(result));
            } catch (JSONException ee) {
                AppLogger.getInstance().logException(ee);
            }
            try {
                CommonResponse response = new Gson().fromJson(rp.decrypt(jsonRootObject.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
                // Example: after a successful PIN set the user taps Continue. If CHECK returns
                // MM18 while upiModifyRequested is false, the terms sheet opens. After consent, if
                // PORT returns MM18 again, AddUpiIdTask runs MODIFY with the VPA of the first
                // entry.
                if (response != null && response.errCode != null && response.errCode.equalsIgnoreCase("MM18")) {
                    if (upiModifyRequested) {
                        new AddUpiIdTask().execute("MODIFY", response.upiNoDetailList.get(0).vpa);
                    } else {
                        showTermsDialog();
                    }
                } else if (response != null && response.errCode != null && response.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    // Assumes upiNoDetailList has at least one entry. An empty or null list throws
                    // here, and the exception is shown as the stock setup failure.
                    if (response.upiNoDetailList.get(0).idStatus.equals("NEW")) {
                        // idStatus is compared case-sensitively with equals, unlike errCode. NEW
                        // adds a mapping with an empty VPA, and a null idStatus throws into the
                        // catch below.
                        new AddUpiIdTask().execute("ADD", "");
                    } else if (response.upiNoDetailList.get(0).idStatus.equals("ACTIVE")) {
                        if (upiModifyRequested) {
                            new AddUpiIdTask().execute("MODIFY", response.upiNoDetailList.get(0).vpa);
                        } else {
                            PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                            AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(false, ""), "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, false, true);
                        }
                    } else {
                        // Any status other than NEW or ACTIVE is treated as already mapped and
                        // goes straight to the wallet link screen.
                        PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                        AppUtils.getInstance().replaceFragment(context, WalletLinkOptionFragment.newInstance(false, ""), "WALLET_LINK_OPTION_FRAGMENT", R.id.fl_main_activity, false, true);
                    }
                } else {
                    AppLogger.getInstance().log("Reg Mob Failed", response != null ? response.err_msg + "Error Message" + response.message : "");
                    showPinSetupFailure(response.err_msg);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
                showPinSetupFailure(null);
            }
        }
    }

    /**
     * Resets a forgotten PIN by calling setWalletPin in "forget" mode with the KYC level chosen in
     * the forgot-PIN callback. Unlike the other PIN tasks, it reads the reply through
     * ResponseParser.parseResponse. On success it shows a banner instead of calling
     * showPinSetupSuccess, so PF_PIN_SETUP_COMPLETE is left unchanged.
     */
    public final class SetWalletPinTask extends AsyncTask<Void, Void, String> {
        public String requestId;
        public String pinType;
        public String kycLevel;
        public List<CredsItem> creds;

        public SetWalletPinTask(List<CredsItem> creds, String requestId, String pinType, String kycLevel) {
            this.creds = creds;
            this.requestId = requestId;
            this.pinType = pinType;
            this.kycLevel = kycLevel;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... voids) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
            // Initialize Payer Data.
            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            // kycLevel is "FULL" or "MIN", the only values the forgot-PIN callback passes in.
            payer.setKycType(kycLevel);
            // Initialize Ac (Account) Data.
            Ac ac = new Ac();
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            // The account TYPE comes from the WALLET_TYPE preference, which setupViews sets to
            // "custodian", while ChangePinTask and RegisterMobileTask send the literal "WALLET".
            ac.addDetail(new DetailItem("TYPE", PreferenceStore.getInstance(context).getString("WALLET_TYPE", "")));
            payer.addAc(ac);
            return tspInteractionManager.setWalletPin(requestId, "", payer, creds, pinType, "forget", requestRef);
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().log("Resp=>", result);
            ResponseParser rp = new ResponseParser();
            CommonResponse response = null;
            try {
                // A parse exception is only logged and leaves response null, which falls through
                // to the internal-server-error popup below.
                response = rp.parseResponse(result, "callReqCreateDevice");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
            // There are three outcomes. Success shows the PIN banner with the current date and
            // time text. A reply with err_msg shows an alert with that message. Anything else,
            // including a null response, shows the generic popup. Example: a success reply with
            // action "forgot" shows the banner, and confirming it calls popFragmentsTo with 2.
            if (response != null && response.errCode != null && response.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                if (action.equals("reset")) {
                    DialogHelper.getInstance().showBannerPopup(context,
                            ContextCompat.getDrawable(context, R.drawable.ic_pin_success),
                            context.getResources().getString(R.string.title_pin_success),
                            AppUtils.getInstance().currentDateTimeText(),
                            new DialogHelper.DialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    AppUtils.getInstance().popFragmentsTo(context, 2);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if (action.equals("forgot")) {
                    DialogHelper.getInstance().showBannerPopup(context,
                            ContextCompat.getDrawable(context, R.drawable.ic_pin_success),
                            context.getResources().getString(R.string.title_pin_success),
                            AppUtils.getInstance().currentDateTimeText(),
                            new DialogHelper.DialogActionListener() {
                                @Override
                                public void onConfirm() {
                                    AppUtils.getInstance().popFragmentsTo(context, 2);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            } else if (response != null && response.err_msg != null) {
                AppUtils.getInstance().showAlert(context, response.err_msg, context.getResources().getString(R.string._alert), context.getString(R.string.error_failed_to_set_wallet_pin));
            } else {
                PopupManager alertController = new PopupManager();
                alertController.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getResources().getString(R.string.error_failed_to_set_wallet_pin));
            }
        }
    }

    /**
     * Fetches the wallet keys after the IDENTITY capture and registers them with the vault
     * manager. On success it starts the capture that sets or changes the PIN. Its failures show
     * either a generic alert popup or the failure state.
     */
    public final class FetchWalletKeysTask extends AsyncTask<Void, Void, String> {
        public List<CredsItem> creds;

        public FetchWalletKeysTask(List<CredsItem> creds) {
            this.creds = creds;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... voids) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
            // listKeys receives a newly generated transaction id, not the capture's, along with
            // the phone number and wallet address from preferences, which default to empty
            // strings.
            return tspInteractionManager.listKeys(getContext(),
                    AppUtils.getInstance().generateTxnIdDefault(),
                    creds,
                    PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""),
                    "GetWalletKey",
                    PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")
            );
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().log("Wallet List Keys Resp =>:", result);
            ResponseParser rp = new ResponseParser();
            JSONObject jsonRootObject = null;
            try {
                jsonRootObject = new JSONObject(AppUtils.cleanJson(result));
            } catch (JSONException ee) {
                AppLogger.getInstance().logException(ee);
            }
            try {
                CommonResponse commonResponse = new Gson().fromJson(rp.decrypt(jsonRootObject.getString("resp"), NetworkConstants.responseKey), CommonResponse.class);
                if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    String mobileNumber = PreferenceStore.getInstance(context).getString("PHONE_NUMBER", "");
                    // The key payload arrives Base64-encoded (NO_WRAP) in respPayload and is
                    // decoded to UTF-8 text before it is passed to registerVaultOnboarding.
                    String xmlPayload = new String(Base64.decode(commonResponse.respPayload, Base64.NO_WRAP), StandardCharsets.UTF_8);
                    String eRupeeWalletAddress = PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "");
                    DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
                    AppLogger.getInstance().log("[registerVaultOnBoarding] mobile", mobileNumber);
                    AppLogger.getInstance().log("[registerVaultOnboarding] deviceId", deviceInfo.getDeviceId());
                    // The key payload itself is not logged, only its length
                    AppLogger.getInstance().log("[registerVaultOnboarding] xmlPayload", String.valueOf(xmlPayload.length()));
                    AppLogger.getInstance().log("[registerVaultOnboarding] eRupeeWalletAddress", eRupeeWalletAddress);
                    // The boolean returned here decides whether the PIN step is reached at all.
                    boolean status = AnalyticsTracker.getInstance().getVaultManager().registerVaultOnboarding(mobileNumber, deviceInfo.getDeviceId(), eRupeeWalletAddress, xmlPayload);
                    AppLogger.getInstance().log("[registerVaultOnboarding] status", String.valueOf(status));
                    // KYC status NO gives SET_PIN. Otherwise a recovery gives CHANGE_PIN and a
                    // fresh setup gives SET_PIN. Example: recoveryRequired true with status "FULL"
                    // leads to CHANGE_PIN and then ChangePinTask, while status "NO" leads to
                    // SET_PIN and RegisterMobileTask.
                    if (status) {
                        if (walletAccount != null && walletAccount.getKycStatus() != null && walletAccount.getKycStatus().equalsIgnoreCase("NO")) {
                            startCredentialFlow(WalletAction.SET_PIN);
                        } else if (recoveryRequired) {
                            startCredentialFlow(WalletAction.CHANGE_PIN);
                        } else {
                            startCredentialFlow(WalletAction.SET_PIN);
                        }
                    } else {
                        // A failed registration shows the reply's txn_id as the failure message.
                        showPinSetupFailure(commonResponse.txn_id);
                    }
                } else {
                    // A non-success reply shows a generic alert and leaves the screen as it was.
                    // PF_PIN_SETUP_COMPLETE stays false, so the button restarts the identity
                    // capture.
                    PopupManager alertController = new PopupManager();
                    alertController.showOkPopup(context, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.message_generic_error));
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
                // A failed parse, a null JSON object, or a decode or registration that throws all
                // end here in the stock failure state.
                showPinSetupFailure(null);
            }
        }
    }
}
