/*
 * Shows the accounts the user holds at the chosen bank and links the picked one to the wallet at a
 * full KYC level, or offers fallback choices when none is found. onViewCreated starts a
 * FetchBankAccountsTask. Its onPostExecute either passes the list to updateAccountList, which
 * fills the RecyclerView, or switches to the not-found layout based on the stored KYC_COMPLETED
 * value. Tapping the select button with an account chosen runs startCredentialFlow, and that
 * flow's callback starts LinkBankAccountTask with the captured credentials. The inner tasks read
 * the fragment's context, bankId, selectedAccount, txnId and views when they run, so these are
 * shared state across the whole flow.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import adapter.AccountListAdapter;
import app.constants.AppConstants;
import app.constants.WalletAction;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.BankAccountInfo;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.CLUtilities.CredentialCallback;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;
import token.TokenDetails;
import wallet.AnalyticsTracker;

public class LinkAccountFragment extends Fragment implements View.OnClickListener, AccountListAdapter.AccountSelectListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String KEY_FRAGMENT_BANK_SELECTED = "KEY_FRAGMENT_BANK_SELECTED";
    private static final String KEY_FRAGMENT_IS_FROM_PROFILE = "KEY_FRAGMENT_IS_FROM_PROFILE";
    private static final String KEY_BANK_ID = "KEY_BANK_ID";

    private AppCompatButton selectAccountButton, nextButton;
    private AppCompatImageView progressIcon;
    private AppCompatTextView accountNotFoundText, userNameText, addressText, mobileText, benefitsText, minKycText;
    private RecyclerView accountRecycler;
    private LinearLayoutCompat linkedFoundLayout, linkedNotFoundLayout;
    private RadioGroup optionsGroup;
    private AppCompatRadioButton skipWalletRadio;
    private AppCompatRadioButton linkAadhaarRadio;
    private RelativeLayout skipWalletLayout, linkAadhaarLayout;
    private Context context;
    private String bankName;
    /**
     * Empty only while the fragment has no arguments; onCreate overwrites it, and
     * FetchBankAccountsTask sends it as the bank id of the account query.
     */
    private String bankId = "";
    private boolean isFromProfile;
    private DeviceInfo deviceInfo;
    private AccountListAdapter accountAdapter;
    /**
     * Starts as a fresh item rather than null; onClick treats an item without accId as no choice,
     * and the credential callback resets to a fresh item after a failed capture.
     */
    private AccountListItem selectedAccount = new AccountListItem();

    /**
     * Filled from CLUtilities just before credentials are requested; LinkBankAccountTask sends
     * this same value with the link request, so it must be set before that task runs.
     */
    public String txnId;

    /**
     * Binds the views, routes each clickable element to onClick and fills the profile texts from
     * PreferenceStore. Although the fetch task starts first in onViewCreated, its onPostExecute is
     * posted to the main thread, so it cannot touch these views before this method returns.
     */
    private void setupViews(View view) {
        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.title_account_linking));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        selectAccountButton = view.findViewById(R.id.btn_wallet_profile_bank_account_selected);
        addressText = view.findViewById(R.id.tv_wallet_profile_address);
        mobileText = view.findViewById(R.id.tv_wallet_profile_mobile_no);
        progressIcon = view.findViewById(R.id.iv_progress_status_wallet_profile);
        benefitsText = view.findViewById(R.id.tv_benefits_of_min_kyc);
        minKycText = view.findViewById(R.id.tv_minimum_kyc_message);
        optionsGroup = view.findViewById(R.id.rg_options);

        selectAccountButton.setOnClickListener(this);
        benefitsText.setOnClickListener(this);

        skipWalletLayout = view.findViewById(R.id.rl_skip_limited_wallet);
        linkAadhaarLayout = view.findViewById(R.id.rl_link_aadhaar);

        skipWalletRadio = view.findViewById(R.id.rb_skip_limited_wallet);
        linkAadhaarRadio = view.findViewById(R.id.rb_link_aadhaar);

        skipWalletLayout.setOnClickListener(this);
        linkAadhaarLayout.setOnClickListener(this);
        skipWalletRadio.setOnClickListener(this);
        linkAadhaarRadio.setOnClickListener(this);

        accountNotFoundText = view.findViewById(R.id.tv_account_not_found);
        // The not-found message takes bankName and AppConstants.BEGIN_B2 as its two format
        // arguments, so bankName must already be set by onCreate.
        accountNotFoundText.setText(String.format(context.getResources().getString(R.string.text_no_linked_account_found), bankName, AppConstants.BEGIN_B2));
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        addressText.setText(PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""));
        mobileText.setText(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
        // When opened from the profile screen, the onboarding progress icon is hidden.
        if(isFromProfile) {
            progressIcon.setVisibility(View.GONE);
        }

        userNameText = view.findViewById(R.id.tv_wallet_user_name);
        userNameText.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));

        accountRecycler = view.findViewById(R.id.rv_user_linked_bank_account);
        linkedFoundLayout = view.findViewById(R.id.ll_linked_account_found);
        linkedNotFoundLayout = view.findViewById(R.id.ll_linked_account_not_found);
    }

    private void setSelectedAccount(AccountListItem selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    /**
     * Builds a session id from a fixed prefix plus a 32-length generated id and refreshes
     * deviceInfo; the id is only logged and is not stored in any field.
     */
    private void startSession() {
        String mSessionId = "001" + AppUtils.getInstance().generateTxnId(32);
        AppLogger.getInstance().debug("SessionID: ", mSessionId);
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are expected from newInstance; bankName is later lowercased in
        // updateAccountList, so it must be non-null whenever accounts come back.
        if (getArguments() != null) {
            bankName = getArguments().getString(KEY_FRAGMENT_BANK_SELECTED);
            bankId = getArguments().getString(KEY_BANK_ID);
            isFromProfile = getArguments().getBoolean(KEY_FRAGMENT_IS_FROM_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Device info is read here and handed to the fetch task before the views are bound; its
        // result is only applied on the main thread after this method finishes.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        new FetchBankAccountsTask(deviceInfo).execute();
        setupViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Packs bank name, bank id and origin flag into the arguments bundle; isFromProfile is a boxed
     * Boolean, so passing null throws when it is unboxed for putBoolean.
     */
    public static LinkAccountFragment newInstance(
            String selectedBank, String bankId, Boolean isFromProfile) {
        LinkAccountFragment fragment = new LinkAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_BANK_SELECTED, selectedBank);
        bundle.putString(KEY_BANK_ID, bankId);
        bundle.putBoolean(KEY_FRAGMENT_IS_FROM_PROFILE, isFromProfile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAccountSelected(AccountListItem account) {
        selectedAccount = account;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a field because the inner tasks, popups and preference reads all use this
        // context instead of the fragment's view.
        this.context = context;
    }


    /**
     * With a non-empty list, shows the found layout and installs a new adapter. The adapter gets
     * the bank name lowercased with Locale.ROOT, so "ABC Bank" becomes "abc bank" whatever the
     * device language. With a null or empty list, the layout depends on KYC_COMPLETED, compared
     * ignoring case. MIN and FULL hide the options and relabel Next to the go-home text, which
     * changes how onClick treats Next. Any other value, or no value, just shows the not-found
     * layout with the options still visible.
     */
    private void updateAccountList(List<AccountListItem> accountList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        if (accountList != null && accountList.size() > 0) {
            linkedFoundLayout.setVisibility(View.VISIBLE);
            accountAdapter = new AccountListAdapter(context, bankName.toLowerCase(Locale.ROOT), accountList, selectedAccount -> setSelectedAccount(selectedAccount));
            accountRecycler.setLayoutManager(layoutManager);
            accountRecycler.setAdapter(accountAdapter);
        } else {
            if(PreferenceStore.getInstance(context).contains("KYC_COMPLETED")
                    && PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
                linkedNotFoundLayout.setVisibility(View.VISIBLE);
                benefitsText.setVisibility(View.GONE);
                minKycText.setVisibility(View.GONE);
                optionsGroup.setVisibility(View.GONE);
                nextButton.setText(context.getResources().getString(R.string.button_go_to_home));
            } else if(PreferenceStore.getInstance(context).contains("KYC_COMPLETED")
                    && PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
                linkedFoundLayout.setVisibility(View.GONE);
                benefitsText.setVisibility(View.GONE);
                minKycText.setVisibility(View.GONE);
                optionsGroup.setVisibility(View.GONE);
                nextButton.setText(context.getResources().getString(R.string.button_go_to_home));
                linkedNotFoundLayout.setVisibility(View.VISIBLE);
            } else {
                linkedFoundLayout.setVisibility(View.GONE);
                linkedNotFoundLayout.setVisibility(View.VISIBLE);
            }
        }
    }



    private void startCredentialFlow(WalletAction walletAction) {
        String mSessionId = AppUtils.getInstance().generateTxnIdDefault();
        CredentialCallback credentialCallback = null;
        // Only FULL_KYC gets a callback; for any other action, getCredentials is called with a
        // null callback.
        if(walletAction == WalletAction.FULL_KYC) {
            credentialCallback = new CredentialCallback(mSessionId) {
                @Override
                public void onResult(List<CredsItem> credList, Bundle options) {
                    // A user-aborted credential capture is ignored silently
                    if(options == null || options.getString("error") == null || options.getString("error").isEmpty()
                            || !options.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                        // With credentials in hand, USER_NAME is replaced by the account's name
                        // before the task reads it in doInBackground, so the payer name sent is
                        // the account name. The task gets type "KYC" and level "FULL".
                        if (credList != null && credList.size() != 0) {
                            PreferenceStore.getInstance(context).putString("USER_NAME", selectedAccount.accName);
                            new LinkBankAccountTask(credList, label, "KYC", selectedAccount, "FULL").execute();
                        } else {
                            // An empty or null credential list clears the choice so the select
                            // button asks again; the null check covers the case where no adapter
                            // was ever built.
                            setSelectedAccount(new AccountListItem());
                            if (accountAdapter != null) {
                                accountAdapter.notifyDataSetChanged();
                            }
                            PopupManager popupManager = new PopupManager();
                            popupManager.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error),
                                    context.getString(R.string.error_message_generate_cred));
                        }
                    }
                }
            };
        }

        try {
            TokenDetails tokenDetails = new TokenDetails();
            // Set before getCredentials because the callback runs later and its
            // LinkBankAccountTask sends this same txnId.
            txnId = CLUtilities.getInstance().getCurrentTimestamp();
            CLUtilities.getInstance().getCredentials(context,
                    mSessionId, PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", ""),
                    "", walletAction, "", "", tokenDetails, credentialCallback, txnId);
        } catch (Exception e) {
            // Any exception while building or requesting credentials is only logged and reported
            // with a generic alert; no task is started.
            AppLogger.getInstance().debug("Error", e.getMessage());
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getResources().getString(R.string._alert),
                    context.getString(R.string.error_message_generate_cred));
        }
    }

    @Override
    public void onClick(View view) {
        // Next has two modes, decided by its current label. Once a no-accounts branch has
        // relabelled it to go home, it navigates only when KYC_COMPLETED is not "NO". Otherwise
        // the radio choice decides what happens.
        if(view.getId() == R.id.btn_next) {
            if(nextButton.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.button_go_to_home))) {
                // A missing KYC_COMPLETED reads as "", which is not "NO", so this path navigates
                // even with no stored value.
                if(!PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("NO")) {
                    AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                } else {
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.message_complete_kyc));
                }
            } else {
                if (skipWalletRadio.isChecked()) {
                    // Skipping records KYC_COMPLETED as "NO" before replacing this fragment with
                    // the dashboard.
                    PreferenceStore.getInstance(context).putString("KYC_COMPLETED", "NO");
                    AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                    linkAadhaarRadio.setChecked(false);

                } else if (linkAadhaarRadio.isChecked()) {
                    // Choosing the other option only refreshes the session id and device info
                    // here.
                    startSession();
                } else {
                    // With neither radio checked, navigation needs a stored KYC_COMPLETED other
                    // than "NO"; unlike the go-home branch, a missing key shows the complete-KYC
                    // alert.
                    if( PreferenceStore.getInstance(context).contains("KYC_COMPLETED")
                            && !PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("NO")) {
                        AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                    } else {
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.message_complete_kyc));
                    }
                }
            }
        } else if (view.getId() == R.id.btn_wallet_profile_bank_account_selected) {
            // Both a null reference and an item without accId count as no selection.
            if (selectedAccount == null || selectedAccount.accId == null) {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, getString(R.string._alert), getString(R.string.text_please_select_account));
            } else {
                startCredentialFlow(WalletAction.FULL_KYC);
            }
        } else if (view.getId() == R.id.tv_benefits_of_min_kyc) {
            AppUtils.getInstance().replaceFragment(context, KycTableFragment.newInstance(), "KYC_TABLE_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if(view.getId() == R.id.rl_skip_limited_wallet || view.getId() == R.id.rb_skip_limited_wallet) {
            skipWalletRadio.setChecked(true);
            linkAadhaarRadio.setChecked(false);
        } else if (view.getId() == R.id.rl_link_aadhaar || view.getId() == R.id.rb_link_aadhaar) {
            skipWalletRadio.setChecked(false);
            linkAadhaarRadio.setChecked(true);
        }
    }

    /**
     * Fetches the user's accounts at bankId. onPreExecute shows a loader and obtains the server
     * client. doInBackground builds the request from the stored phone number and VPA.
     * onPostExecute hides the loader and applies the parsed reply to the fragment's views.
     */
    public final class FetchBankAccountsTask extends AsyncTask<Void, Void, String> {

        private TspInteractionManager interactionManager;
        private DeviceInfo deviceInfo;

        public FetchBankAccountsTask(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_message_fetch_bank_list));
            // Obtained here, before doInBackground runs, because doInBackground relies on this
            // field being set.
            interactionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }

        @Override
        public String doInBackground(Void... params) {
            // Each fetch generates its own 32-length session id, separate from the ids made in
            // startSession and startCredentialFlow.
            String sessionId = AppUtils.getInstance().generateTxnId(32);
            BankAccountInfo bankAccountInfo = new BankAccountInfo();
            bankAccountInfo.setMobileNumber(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
            bankAccountInfo.setMobileNumber(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""));
            bankAccountInfo.setLinkedToVpa(PreferenceStore.getInstance(context).getString("USER_VPA", ""));
            bankAccountInfo.setBankId(bankId);
            // Device info is re-read here rather than using the one passed in
            DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
            this.deviceInfo = deviceInfo;
            // The phone number goes both inside bankAccountInfo and as a separate argument of the
            // account-list call.
            return interactionManager.fetchAccountList(sessionId, this.deviceInfo, PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""), bankAccountInfo);
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            ResponseParser responseParser = new ResponseParser();
            CommonResponse parsedResponse = null;
            // A parse failure is only logged; parsedResponse then stays null and the no-accounts
            // branch below runs.
            try {
                parsedResponse = responseParser.parseResponse(result, "ReqGetBankAccounts");
            } catch (Exception e) {
                AppLogger.getInstance().error(e);
            }

            // A null response, null list or empty list all take the same KYC_COMPLETED-based
            // layout choice as the else branch of updateAccountList; only a non-empty list reaches
            // updateAccountList.
            if (parsedResponse == null || parsedResponse.accountList == null || parsedResponse.accountList.size() <= 0) {
                if(PreferenceStore.getInstance(context).contains("KYC_COMPLETED")
                        && PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
                    linkedNotFoundLayout.setVisibility(View.VISIBLE);
                    benefitsText.setVisibility(View.GONE);
                    minKycText.setVisibility(View.GONE);
                    optionsGroup.setVisibility(View.GONE);
                    nextButton.setText(context.getResources().getString(R.string.button_go_to_home));
                } else if(PreferenceStore.getInstance(context).contains("KYC_COMPLETED")
                        && PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
                    linkedFoundLayout.setVisibility(View.GONE);
                    benefitsText.setVisibility(View.GONE);
                    minKycText.setVisibility(View.GONE);
                    optionsGroup.setVisibility(View.GONE);
                    nextButton.setText(context.getResources().getString(R.string.button_go_to_home));
                    linkedNotFoundLayout.setVisibility(View.VISIBLE);
                } else {
                    linkedFoundLayout.setVisibility(View.GONE);
                    linkedNotFoundLayout.setVisibility(View.VISIBLE);
                }
            } else {
                updateAccountList(parsedResponse.accountList);
            }
        }
    }

    /**
     * Links the selected account by sending the captured credentials with a payer built from
     * stored profile values, then applies the outcome. In the shown code it is created only from
     * the FULL_KYC credential callback. It runs as an inner class, so it reads the fragment's
     * txnId, context and nextButton.
     */
    public final class LinkBankAccountTask extends AsyncTask<Void, Void, String> {

        public String accountNumber;
        public List<CredsItem> mCredsXml;
        public String requestType;
        public String mKycType;
        public AccountListItem mSelectedAccount;
        public String mKycLevel;

        public LinkBankAccountTask(List<CredsItem> credsXml, String txnType, String kycType, AccountListItem selectedAccount, String kycLevel) {
            mCredsXml = credsXml;
            requestType = txnType;
            this.mKycType = kycType;
            this.mSelectedAccount = selectedAccount;
            this.mKycLevel = kycLevel;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... params) {
            TspInteractionManager interactionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", "");
            payer.setAddr(PreferenceStore.getInstance(context).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            // The constructor's KYC level is sent as the payer's KYC type here and, on success,
            // stored as KYC_COMPLETED.
            payer.setKycType(mKycLevel);

            Ac ac = new Ac();
            // The wallet account block carries the stored wallet address, the TSP id from
            // CLUtilities, the stored wallet type and accountNumber as detail entries.
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            ac.addDetail(new DetailItem("TYPE", PreferenceStore.getInstance(context).getString("WALLET_TYPE", "")));
            ac.addDetail(new DetailItem("ACNUM", accountNumber));

            payer.addAc(ac);

            // Sends the selected account's accId and the txnId set in startCredentialFlow, so both
            // must be in place before execute is called.
            return interactionManager.setWalletPin(requestType, mSelectedAccount.accId, payer, mCredsXml, this.mKycType, "set", txnId);
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            ResponseParser parser = new ResponseParser();
            try {
                // The reply is parsed as "regMobFullKyc"; success means errCode matches
                // NetworkConstants.successErrCode ignoring case.
                CommonResponse response = parser.parseResponse(result, "regMobFullKyc");
                if (response != null) {
                    if (response.errCode != null && response.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                        // Stored before branching, so every later screen sees the new level, for
                        // example "FULL", even if the wallet check below fails.
                        PreferenceStore.getInstance(context).putString("KYC_COMPLETED", mKycLevel);
                        // When AnalyticsTracker reports a created wallet, its account must carry a
                        // wallet address for the KYC status to be updated and the success screen
                        // shown; otherwise a generic error popup appears. Without a created
                        // wallet, the user goes straight to the dashboard.
                        if(AnalyticsTracker.getInstance().isWalletCreated()) {
                            nextButton.setText("Recover Your Wallet");
                            if(AnalyticsTracker.getInstance().getWalletAccount() != null
                                    && AnalyticsTracker.getInstance().getWalletAccount().getWalletAddress() != null) {
                                AnalyticsTracker.getInstance().getWalletAccount().setKycStatus(mKycLevel);
                                AppUtils.getInstance().replaceFragment(context, WalletPinSuccessFragment.newInstance(true), "WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT", R.id.fl_main_activity, false, true);

                            } else {
                                PopupManager popupManager = new PopupManager();
                                popupManager.showOkPopup(context, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.message_generic_error));
                            }
                        } else {
                            AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                        }
                    } else {
                        // The server's err_msg is used as the popup title when present, otherwise
                        // a fixed failed-to-link title.
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context,
                                response.err_msg != null ? response.err_msg : context.getResources().getString(R.string.text_failed_to_link_bank),
                                context.getResources().getString(R.string.message_generic_error));
                    }
                } else {
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context,
                            context.getResources().getString(R.string.text_failed_to_link_bank),
                            context.getResources().getString(R.string.message_generic_error));
                }
            } catch (Exception e) {
                // Parsing and handling errors are only logged; the loader has already been hidden
                // above.
                AppLogger.getInstance().error(e);
            }
        }
    }
}
