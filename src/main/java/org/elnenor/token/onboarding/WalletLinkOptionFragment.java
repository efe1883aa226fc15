/*
 * Offers the wallet-linking choices of the KYC flow and runs the bank-linking choice through a
 * chain of background server calls. On view creation it resolves the bank name to display, hides
 * options according to the stored KYC status, and starts BankListTask, which fills bankId from the
 * server's bank list. The Next button routes by the checked radio. When mapper setup is already
 * recorded, it opens LinkAccountFragment directly. Otherwise UpiAvailabilityTask asks the server
 * for the number's status and may chain into MapperRegistrationTask or a terms sheet whose
 * confirmation reruns the check in modify mode. The fields bankName, bankId and modifyMode are
 * shared by these steps, and the PF_MAPPER_SETUP_COMPLETE preference records success so later taps
 * skip the server check.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.BankListResponse;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;

import response.ResponseParser;
import wallet.AnalyticsTracker;

/**
 * Screen where the user picks between skipping to a limited wallet, linking a bank account, or
 * linking Aadhaar; it implements the click listener itself so one onClick handles every row,
 * radio, link and button.
 */
public class WalletLinkOptionFragment extends Fragment implements View.OnClickListener {
    /**
     * Starts false and is set to true only after the user confirms the terms sheet;
     * UpiAvailabilityTask reads it to decide between registering a MODIFY mapping and showing the
     * sheet or navigating on.
     */
    public boolean modifyMode = false;
    private Context context;
    private AppCompatButton nextButton;
    private RelativeLayout skipLimitedWalletLayout, linkBankLayout, linkAadhaarLayout;
    private AppCompatRadioButton skipLimitedWalletRadio, linkBankRadio, linkAadhaarRadio;
    private AppCompatTextView linkBankText, clickHereText;
    private String bankName;
    private DeviceInfo deviceInfo;
    private AppCompatImageView progressStatusImage;
    private boolean isFromProfileFlag;
    /**
     * Empty until BankListTask finishes; it is passed to LinkAccountFragment, so a Next tap before
     * the list arrives passes the empty string.
     */
    private String bankId = "";
    private String fromSource;
    private View viewBelowBasicWallet, viewBelowMinWallet;
    private int attemptCount = 0;

    public WalletLinkOptionFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments go into a Bundle rather than fields so they are restored when the system recreates
     * the fragment; onCreate reads them back under the same two keys.
     */
    public static WalletLinkOptionFragment newInstance(boolean isFromProfileFlag, String fromSource) {
        WalletLinkOptionFragment fragment = new WalletLinkOptionFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_FRAGMENT_IS_FROM_PROFILE", isFromProfileFlag);
        args.putString("KEY_IS_FROM", fromSource);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the later lifecycle steps and the async tasks, which all use this field instead
        // of asking the fragment for its context again.
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach in the fragment lifecycle, so context is already set here; without
        // arguments the profile flag stays false and fromSource stays null.
        AppUtils.getInstance().hideBottomMenu(context);
        if (getArguments() != null) {
            isFromProfileFlag = getArguments().getBoolean("KEY_FRAGMENT_IS_FROM_PROFILE");
            fromSource = getArguments().getString("KEY_IS_FROM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_link_option, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.title_kyc_process));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        // Fetched before bindViews because bindViews starts BankListTask with this value.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        bindViews(view);
    }

    private void bindViews(View view) {
        nextButton = view.findViewById(R.id.btn_wallet_link_option_next);
        skipLimitedWalletLayout = view.findViewById(R.id.rl_skip_limited_wallet);
        linkBankLayout = view.findViewById(R.id.rl_link_bank);
        linkAadhaarLayout = view.findViewById(R.id.rl_link_aadhaar);
        skipLimitedWalletRadio = view.findViewById(R.id.rb_skip_limited_wallet);
        linkBankRadio = view.findViewById(R.id.rb_link_bank_account);
        linkAadhaarRadio = view.findViewById(R.id.rb_link_aadhaar);
        linkBankText = view.findViewById(R.id.tvLinkBank);
        viewBelowBasicWallet = view.findViewById(R.id.view_below_basic_wallet);
        viewBelowMinWallet = view.findViewById(R.id.view_below_min_wallet);

        nextButton.setOnClickListener(this);
        skipLimitedWalletLayout.setOnClickListener(this);
        linkBankLayout.setOnClickListener(this);
        linkAadhaarLayout.setOnClickListener(this);
        skipLimitedWalletRadio.setOnClickListener(this);
        linkBankRadio.setOnClickListener(this);
        linkAadhaarRadio.setOnClickListener(this);

        clickHereText = view.findViewById(R.id.tv_click_here);
        clickHereText.setOnClickListener(this);

        progressStatusImage = view.findViewById(R.id.iv_progress_status_wallet_link);
        // When opened from the profile, the onboarding progress image is removed, since the user
        // is not in the step-by-step sign-up path.
        if (isFromProfileFlag) {
            progressStatusImage.setVisibility(View.GONE);
        }
        // Set bank name according to the bank selected
        String bankName = CLUtilities.getInstance().getBankName();
        this.bankName = bankName;
        // Matching ignores case. For HDFC, BOB and YES, the stored name is the short code while
        // the label shows the full name. An unmatched name is kept as it is, with the default label
        // text.
        if (bankName.equalsIgnoreCase("ICICI")) {
            // Example: a stored "icici" matches this branch, the label string is formatted with
            // "ICICI BANK", and bankName becomes "ICICI BANK", which is the value later passed to
            // LinkAccountFragment.
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "ICICI BANK"));
            this.bankName = "ICICI BANK";
        } else if (bankName.equalsIgnoreCase("SBI")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "STATE BANK OF INDIA"));
            this.bankName = "STATE BANK OF INDIA";
        } else if (bankName.equalsIgnoreCase("IDFC")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "IDFC FIRST BANK"));
            this.bankName = "IDFC FIRST BANK";
        } else if (bankName.equalsIgnoreCase("BANK_A")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "BANK_A"));
            this.bankName = "BANK_A";
        } else if (bankName.equalsIgnoreCase("BANK_B")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "BANK_B"));
            this.bankName = "BANK_B";
        } else if (bankName.equalsIgnoreCase("BANK_C")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "BANK_C"));
            this.bankName = "BANK_C";
        } else if (bankName.equalsIgnoreCase("HDFC")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "HDFC BANK"));
            this.bankName = "HDFC";
        } else if (bankName.equalsIgnoreCase("BOB")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "Bank of Baroda"));
            this.bankName = "BOB";
        } else if (bankName.equalsIgnoreCase("YES")) {
            linkBankText.setText(String.format(context.getResources().getString(R.string.text_link_bank_account), "YES Bank"));
            this.bankName = "YES";
        }

        // hide skip limited wallet option if kyc status is NO
        if (PreferenceStore.getInstance(context).contains("KYC_COMPLETED")) {
            // The contains check guards the lookup, so a user with no stored KYC status keeps both
            // options; the empty default can never equal "NO" anyway.
            if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("NO")) {
                skipLimitedWalletLayout.setVisibility(View.GONE);
                viewBelowBasicWallet.setVisibility(View.GONE);
            }
        }

        // hide skip limited wallet and aadhaar options if kyc status is MIN
        if (PreferenceStore.getInstance(context).contains("KYC_COMPLETED")) {
            // A MIN status removes both the skip and the Aadhaar rows together with their
            // dividers, leaving the bank-link row as the only choice.
            if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
                viewBelowBasicWallet.setVisibility(View.GONE);
                viewBelowMinWallet.setVisibility(View.GONE);
                linkAadhaarLayout.setVisibility(View.GONE);
                skipLimitedWalletLayout.setVisibility(View.GONE);
            }
        }

        // Without a connection the bank list is never requested, so bankId keeps its empty default
        // and only the no-internet popup is shown.
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            BankListTask bankListTask = new BankListTask(deviceInfo);
            bankListTask.execute();
        } else {
            new PopupManager().showOkPopup(context, context.getString(R.string.title_no_internet), context.getString(R.string.message_no_internet));
        }

        // The emptiness check comes first, so a null or empty fromSource never reaches
        // equalsIgnoreCase; any value other than the three listed leaves the tracker's source
        // screen unchanged.
        if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("FROM_DASHBOARD")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_DASHBOARD");
        } else if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("FROM_PROFILE")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_PROFILE");
        } else if (!TextUtils.isEmpty(fromSource) && fromSource.equalsIgnoreCase("FROM_DE_REG_INSTRUCTION")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_DE_REG_INSTRUCTION");
        }
        viewBelowBasicWallet.setVisibility(View.GONE);
        viewBelowMinWallet.setVisibility(View.GONE);
        linkAadhaarLayout.setVisibility(View.GONE);
        skipLimitedWalletLayout.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Next acts on whichever radio is checked, tested in a fixed order: bank link, then skip,
        // then Aadhaar; with none checked a popup asks the user to choose.
        if (v.getId() == R.id.btn_wallet_link_option_next) {
            if (linkBankRadio.isChecked()) {
                // Once mapper setup is recorded, the availability round trip is skipped and the
                // account link screen opens with the current bankName and bankId.
                if (PreferenceStore.getInstance(context).getBoolean("PF_MAPPER_SETUP_COMPLETE", false)) {
                    AppUtils.getInstance().replaceFragment(context, LinkAccountFragment.newInstance(bankName, bankId, isFromProfileFlag),
                            "WALLET_PROFILE_FRAGMENT", R.id.fl_main_activity, true, true);
                } else {
                    UpiAvailabilityTask upiAvailabilityTask = new UpiAvailabilityTask();
                    // The "CHECK" argument is passed straight to the server request; the response
                    // decides whether registration, the terms sheet or navigation follows.
                    upiAvailabilityTask.execute("CHECK");
                }
            } else if (skipLimitedWalletRadio.isChecked()) {
                // Choosing the limited wallet stores "NO" as the KYC status, which on a later
                // visit hides the skip row in bindViews.
                PreferenceStore.getInstance(context).putString("KYC_COMPLETED", "NO");
                AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(),
                        "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                // Clears the bank radio after leaving, so the screen does not keep that choice if
                // it is shown again.
                linkBankRadio.setChecked(false);
            } else if (linkAadhaarRadio.isChecked()) {
                // Taking the Aadhaar option also records the KYC status as "NO" before moving on.
                PreferenceStore.getInstance(context).putString("KYC_COMPLETED", "NO");
                proceedToAadhaarLink();
            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_select_wallet));
            }
        } else if (v.getId() == R.id.rl_skip_limited_wallet || v.getId() == R.id.rb_skip_limited_wallet) {
            // The three radios are kept mutually exclusive by hand here; tapping either the row or
            // the radio itself checks one and clears the other two.
            skipLimitedWalletRadio.setChecked(true);
            linkBankRadio.setChecked(false);
            linkAadhaarRadio.setChecked(false);
        } else if (v.getId() == R.id.rl_link_bank || v.getId() == R.id.rb_link_bank_account) {
            skipLimitedWalletRadio.setChecked(false);
            linkBankRadio.setChecked(true);
            linkAadhaarRadio.setChecked(false);
        } else if (v.getId() == R.id.rl_link_aadhaar || v.getId() == R.id.rb_link_aadhaar) {
            skipLimitedWalletRadio.setChecked(false);
            linkBankRadio.setChecked(false);
            linkAadhaarRadio.setChecked(true);
        } else if (v.getId() == R.id.tv_click_here) {
            // The "click here" text opens the KYC comparison table on top of this screen.
            AppUtils.getInstance().replaceFragment(context, KycTableFragment.newInstance(), "KYC_TABLE_FRAGMENT",
                    R.id.fl_main_activity, true, true);
        }
    }

    private void proceedToAadhaarLink() {

    }

    /**
     * Used as the cancel listener so a swipe or outside tap closes the terms sheet.
     */
    private static void dismissDialog(final BottomSheetDialog mBottomSheetDialog, DialogInterface dialog) {
        mBottomSheetDialog.dismiss();
    }

    /**
     * Only a checked box proceeds: the sheet closes, modifyMode flips to true and the availability
     * check reruns with "PORT", so an MM18 or ACTIVE reply now leads to a MODIFY registration
     * instead of the sheet again.
     */
    private void onTermsConfirmed(AppCompatCheckBox acceptCheckBox, BottomSheetDialog mBottomSheetDialog, View v) {
        if (acceptCheckBox.isChecked()) {
            mBottomSheetDialog.dismiss();
            modifyMode = true;
            UpiAvailabilityTask upiAvailabilityTask = new UpiAvailabilityTask();
            upiAvailabilityTask.execute("PORT");
        } else {
            new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert), "Please confirm to proceed.");
        }
    }

    private void showTermsSheet() {
        // Shown when the availability check answers MM18 outside modify mode; the user must tick
        // the checkbox before Continue does anything beyond a reminder popup.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        mBottomSheetDialog.setContentView(R.layout.bottom_sheet_terms_and_conditions);
        final Button continueBtn = mBottomSheetDialog.findViewById(R.id.btn_continue);
        final AppCompatCheckBox acceptCheckBox = mBottomSheetDialog.findViewById(R.id.cb_terms_and_conditions);

        mBottomSheetDialog.show();
        // The listeners are attached after show; both capture the same sheet instance so each can
        // dismiss it.
        mBottomSheetDialog.setOnCancelListener((dialog) -> dismissDialog(mBottomSheetDialog, dialog));

        // Passes the checkbox and sheet into onTermsConfirmed so the handler can read the tick
        // state at the moment of the tap.
        continueBtn.setOnClickListener((v) -> onTermsConfirmed(acceptCheckBox, mBottomSheetDialog, v));
    }

    /**
     * Asks the server about the user's address mapping with a mode string ("CHECK" from Next,
     * "PORT" after the terms sheet) and turns the decrypted reply into the next step of the
     * linking flow.
     */
    public final class UpiAvailabilityTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A loader covers the screen while the request runs; onPostExecute hides it before
            // parsing so the loader closes even when parsing later fails.
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(String... params) {
            // Runs on the background thread, so the blocking network call stays off the UI thread.
            return TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort).getAddressRequest(params[0]);
        }

        @Override
        public void onPostExecute(String response) {
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().debug("checkUpiIdAvailability Resp =>:", response);
            ResponseParser rp = new ResponseParser();
            JSONObject jRespObj = null;
            try {
                // The raw reply is cleaned, then parsed as a JSON object whose "resp" field holds
                // the encrypted payload.
                jRespObj = new JSONObject(AppUtils.cleanJson(response));
            } catch (JSONException e) {
                AppLogger.getInstance().logException(e);
            }
            try {
                // Decryption uses the shared response key, and Gson maps the plain text onto
                // CommonResponse; any exception here or in the branching below is only logged,
                // with no popup.
                String decryptedResponse = rp.decrypt(jRespObj.getString("resp"), NetworkConstants.responseKey);
                CommonResponse getUpiNoResponse = new Gson().fromJson(decryptedResponse, CommonResponse.class);
                // MM18 is handled before the success code: in modify mode it registers a MODIFY
                // mapping with the first entry's vpa, otherwise it asks the user to accept the
                // terms.
                if (getUpiNoResponse != null && getUpiNoResponse.errCode != null && getUpiNoResponse.errCode.equalsIgnoreCase("MM18")) {
                    if (WalletLinkOptionFragment.this.modifyMode) {
                        WalletLinkOptionFragment.MapperRegistrationTask mapperRegistrationTask = new WalletLinkOptionFragment.MapperRegistrationTask();
                        mapperRegistrationTask.execute("MODIFY", getUpiNoResponse.upiNoDetailList.get(0).vpa);
                    } else {
                        showTermsSheet();
                    }
                } else if (getUpiNoResponse != null && getUpiNoResponse.errCode != null && getUpiNoResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    // On success the first list entry's idStatus decides the next step: NEW
                    // registers a fresh mapping with an empty vpa, ACTIVE either modifies or
                    // counts as done, and any other status also counts as done.
                    if (getUpiNoResponse.upiNoDetailList.get(0).idStatus.equals("NEW")) {
                        WalletLinkOptionFragment.MapperRegistrationTask mapperRegistrationTask = new WalletLinkOptionFragment.MapperRegistrationTask();
                        mapperRegistrationTask.execute("ADD", "");
                    } else if (getUpiNoResponse.upiNoDetailList.get(0).idStatus.equals("ACTIVE")) {
                        if (WalletLinkOptionFragment.this.modifyMode) {
                            WalletLinkOptionFragment.MapperRegistrationTask mapperRegistrationTask = new WalletLinkOptionFragment.MapperRegistrationTask();
                            mapperRegistrationTask.execute("MODIFY", getUpiNoResponse.upiNoDetailList.get(0).vpa);
                        } else {
                            // Marking setup complete here lets later Next taps go straight to the
                            // account link screen without another server call.
                            PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                            AppUtils.getInstance().replaceFragment(context, LinkAccountFragment.newInstance(bankName, bankId, isFromProfileFlag),
                                    "WALLET_PROFILE_FRAGMENT", R.id.fl_main_activity, true, true);
                        }
                    } else {
                        PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                        AppUtils.getInstance().replaceFragment(context, LinkAccountFragment.newInstance(bankName, bankId, isFromProfileFlag),
                                "WALLET_PROFILE_FRAGMENT", R.id.fl_main_activity, true, true);
                    }
                } else {
                    // Any other error code, or a null code, shows the server's err_msg; the fixed
                    // text is used only when the reply could not be mapped at all.
                    String errorMessage = "Mapper Registration failed";
                    if (getUpiNoResponse != null) errorMessage = getUpiNoResponse.err_msg;
                    new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert), errorMessage);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * Registers or modifies the address mapping with the server; params[0] is the action ("ADD" or
     * "MODIFY") and params[1] the existing vpa, empty for ADD.
     */
    public final class MapperRegistrationTask extends AsyncTask<String, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(String... params) {
            String status = params[0];
            // The mapping status sent is always "ACTIVE"; only the action and vpa vary between
            // calls.
            return TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort).registerVpaMapper(status, "ACTIVE", params[1]);
        }

        @Override
        public void onPostExecute(String response) {
            AppUtils.getInstance().hideLoader(context);
            AppLogger.getInstance().debug("add upi no resp =>", response);
            ResponseParser rp = new ResponseParser();
            JSONObject jRespObj = null;
            try {
                jRespObj = new JSONObject(AppUtils.cleanJson(response));
            } catch (JSONException e) {
                AppLogger.getInstance().logException(e);
            }
            try {
                // Same decrypt-and-map steps as UpiAvailabilityTask; here only the success code is
                // treated as a result worth acting on.
                String decryptedResponse = rp.decrypt(jRespObj.getString("resp"), NetworkConstants.responseKey);
                CommonResponse getUpiNoResponse = new Gson().fromJson(decryptedResponse, CommonResponse.class);
                if (getUpiNoResponse != null && getUpiNoResponse.errCode != null && getUpiNoResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                    // A successful registration records setup as complete and opens the account
                    // link screen with the bankName and bankId gathered earlier.
                    PreferenceStore.getInstance(context).putBoolean("PF_MAPPER_SETUP_COMPLETE", true);
                    AppUtils.getInstance().replaceFragment(context, LinkAccountFragment.newInstance(bankName, bankId, isFromProfileFlag),
                            "WALLET_PROFILE_FRAGMENT", R.id.fl_main_activity, true, true);
                } else {
                    String errorMessage = "Mapper Registration failed";
                    if (getUpiNoResponse != null) errorMessage = getUpiNoResponse.err_msg;
                    new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert), errorMessage);
                }
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
        }
    }

    /**
     * Loads the bank list for this device and phone number and picks the bankId that
     * LinkAccountFragment later receives.
     */
    public final class BankListTask extends AsyncTask<Void, Void, BankListResponse> {

        private DeviceInfo deviceInfo;
        private TspInteractionManager networkManager;

        public BankListTask(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils appUtils = AppUtils.getInstance();
            appUtils.showLoader(context, context.getResources().getString(R.string.text_please_wait));
            // The network manager is fetched here on the UI thread and then used from
            // doInBackground.
            this.networkManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }

        @Override
        public BankListResponse doInBackground(Void... voidParams) {
            // A new transaction id is generated for each request; the phone number comes from
            // preferences, defaulting to the empty string.
            String txnId = AppUtils.getInstance().generateTxnId(16);
            return networkManager.fetchBankListResponse(txnId, deviceInfo, PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
        }

        @Override
        public void onPostExecute(BankListResponse bankListResponse) {
            AppUtils.getInstance().hideLoader(context);
            // A null response or a false status falls through to the else branch and sets bankId
            // to "1".
            if (bankListResponse != null && bankListResponse.isStatus()) {

                // Entries that are null or have an empty bankId or onus flag are skipped without
                // changing bankId.
                if (bankListResponse.getBankList() != null && bankListResponse.getBankList().size() > 0) {
                    for (int i = 0; i < bankListResponse.getBankList().size(); i++) {

                        if (bankListResponse.getBankList().get(i) != null && bankListResponse.getBankList().get(i).getBankId() != null
                                && !bankListResponse.getBankList().get(i).getBankId().isEmpty() && bankListResponse.getBankList().get(i).getOnus() != null
                                && !bankListResponse.getBankList().get(i).getOnus().isEmpty()) {
                            // The first valid entry with onus "T" wins and ends the loop. Example:
                            // for entries with onus F, T, T, bankId is "1" after the first, then
                            // the second's id, and the loop stops before the third.
                            if (bankListResponse.getBankList().get(i).getOnus().equalsIgnoreCase("T")) {
                                bankId = bankListResponse.getBankList().get(i).getBankId();
                                break;
                            } else {
                                // A valid entry whose onus is not "T" sets "1" as a fallback,
                                // which a later "T" entry can still replace.
                                bankId = "1";
                            }
                        }
                    }
                }
            } else {
                // If the list request failed outright, bankId is set to "1", the same value used
                // when no on-us bank is found.
                bankId = "1";
            }
        }

    }
}
