/*
 * Lists the accounts a user holds at one bank and links the one they toggle to their profile, then
 * may make it the default account. onCreate reads the bank details and name from the arguments
 * built by newInstance, and the user's ids from PreferenceStore. onCreateView builds the adapter
 * over accountList and starts FetchBankAccountTask, which refills that list and then shows or
 * hides the empty state. onToggle checks the chosen account against the already linked ones, asks
 * for confirmation and starts LinkBankAccountTask, whose success can chain into
 * SetDefaultBankTask. The inner tasks read the fragment's fields through the static accessors, so
 * those fields must be set before a task runs.
 */
package org.elnenor.token.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.adapter2.BankAccountDetailsAdapter;
import app.databinding.BankAccountListBinding;
import callbacks.DialogActionListener;
import app.constants.ToggleListener;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.AccountResponse;
import org.elnenor.token.network.model.AccountUserDetails;
import org.elnenor.token.network.model.BankAccountInfo;
import org.elnenor.token.network.model.BankDetails;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.LinkedAccountInfo;
import org.elnenor.token.network.model.LinkedAccountResponse;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;

import response.ResponseParser;
import wallet.AnalyticsTracker;

/**
 * Registered as the adapter's listener in setupRecyclerView, so row toggles reach onToggle with
 * the row's position in accountList.
 */
public class BankAccountListFragment extends Fragment implements ToggleListener {
    private String phoneNumber;
    private BankAccountDetailsAdapter adapter;
    /**
     * Read from the arguments in onCreate; FetchBankAccountTask takes its bank id, so it must be
     * non-null whenever a fetch runs.
     */
    private BankDetails bankDetails;
    private BankAccountListBinding binding;
    private Context context;
    /**
     * The first three are loaded from PreferenceStore in onCreate and are empty strings when
     * unset; selectedAccId is set in onToggle and cleared in onResume.
     */
    private String userId, userVpa, walletAddress, selectedAccId;
    private DeviceInfo deviceInfo;
    /**
     * Accounts already linked, taken from AnalyticsTracker in onCreate and replaced by an empty
     * list when null, so onToggle can always loop over it.
     */
    private List<AccountListItem> linkedAccounts;
    private String bankName;
    /**
     * Bank code for the current toggle: the row's trimmed code, or bankNameOf(bankName) when the
     * row has none. LinkBankAccountTask sends it and reads it back after a successful link.
     */
    private String bankCode = "";
    /**
     * Row last toggled; SetDefaultBankTask reads it to replace bankName.
     */
    private AccountListItem selectedAccount;
    /**
     * Backs the adapter; FetchBankAccountTask clears and refills this same list rather than
     * assigning a new one.
     */
    private List<AccountListItem> accountList = new ArrayList<>();
    /**
     * Position of the last toggled row, set at the start of onToggle.
     */
    private int selectedIndex = 0;

    /**
     * Shows the loader and starts a fetch. The loader is hidden in
     * FetchBankAccountTask.onPostExecute whatever the parse result. Used for the first load and
     * for the offline retry in onToggle.
     */
    private void fetchBankAccountInfo() {

        AppUtils.getInstance().showLoader(context, getString(R.string.text_please_wait));
        new FetchBankAccountTask(deviceInfo).execute();
    }

    /**
     * Must run before any fetch completes, because FetchBankAccountTask writes into the adapter
     * created here. The display name is empty when bankName is null or empty, otherwise
     * bankNameOf(bankName).
     */
    private void setupRecyclerView() {

        String name = bankName != null && !bankName.isEmpty()
                ? AppUtils.getInstance().bankNameOf(bankName)
                : "";

        binding.rvUserLinkedBankAccount.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));

        // The adapter starts on the still-empty accountList; rows appear only after a fetch fills
        // it.
        adapter = new BankAccountDetailsAdapter(context, name, accountList);
        adapter.setListener(this);
        binding.rvUserLinkedBankAccount.setAdapter(adapter);
    }

    /**
     * The keys written here are the ones onCreate reads back; renaming one side leaves bankDetails
     * or bankName null.
     */
    public static BankAccountListFragment newInstance(String bankName, BankDetails details) {

        Bundle args = new Bundle();
        args.putParcelable("KEY_BANK_DETAILS", details);
        args.putString("KEY_BANK_NAME", bankName);
        BankAccountListFragment fragment = new BankAccountListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no accounts, shows an alert whose OK calls popFragmentsTo with 2, and hides the list
     * and its label. Otherwise it makes both visible again, so a later non-empty fetch restores
     * them.
     */
    private void showEmptyState() {

        if (accountList.size() == 0) {

            PopupManager.getInstance().showOkPopupWithCallback(context,
                    context.getResources().getString(R.string.text_alert),
                    context.getResources().getString(R.string.message_no_account_details_available),
                    new DialogHelper.DialogActionListener() {

                        @Override
                        public void onConfirm() {

                            AppUtils.getInstance().popFragmentsTo(context, 2);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            binding.rvUserLinkedBankAccount.setVisibility(View.GONE);
            binding.tvBankAccountLabel.setVisibility(View.GONE);
        } else {

            binding.tvBankAccountLabel.setVisibility(View.VISIBLE);
            binding.rvUserLinkedBankAccount.setVisibility(View.VISIBLE);
        }
    }


    /**
     * position must be a valid index into accountList, or get throws. isOn travels to
     * LinkBankAccountTask as matchesOwner and decides, after a successful link, whether the
     * default-bank update runs.
     */
    @Override
    public void onToggle(int position, boolean isOn) {

        // The selection is recorded before any check, so a toggle that ends in the already-linked
        // popup or a declined dialog still changes selectedAccount and selectedIndex.
        selectedIndex = position;
        selectedAccount = accountList.get(position);
        final AccountListItem toggledAccount = accountList.get(selectedIndex);
        selectedAccId = accountList.get(position).accId;


        // Example: a row whose bankCode is " ABC " gives bankCode "ABC"; a row with a null or
        // empty bankCode falls back to bankNameOf(bankName).
        if (accountList == null || accountList.get(position).bankCode == null || accountList.get(position).bankCode.isEmpty()) {

            bankCode = AppUtils.getInstance().bankNameOf(bankName);

        } else {

            bankCode = accountList.get(position).bankCode.trim();
        }

        // The loop does not stop at the first match; one match or several duplicates give the same
        // true.
        boolean accountAlreadyLinked = false;

        if (linkedAccounts != null && linkedAccounts.size() > 0) {

            for (int i = 0; i < linkedAccounts.size(); i++) {

                // selectedAccId comes from accId. A null accId never matches, so the confirm
                // dialog handles it.
                if (selectedAccId != null && selectedAccId.equalsIgnoreCase(linkedAccounts.get(i).accId)) {

                    accountAlreadyLinked = true;
                }
            }
        }

        // An already linked account only gets an informational popup and returns before the
        // confirm dialog or any task.
        if (accountAlreadyLinked) {

            new PopupManager().showOkPopup(
                    context,
                    context.getResources().getString(R.string.text_bank_already_linked),
                    "");
            return;
        }

        // Only Yes acts; No closes the dialog with nothing changed.
        PopupManager popupManager = new PopupManager();
        popupManager.showOkCancelPopup(context, context.getResources().getString(R.string.button_yes), getString(R.string.button_no),
                context.getResources().getString(R.string.message_link_bank_account),
                true,
                new DialogActionListener() {

                    @Override
                    public void onPositiveClick() {

                        // toggledAccount was captured when the toggle happened, so a refetch while
                        // the dialog is open does not change which account is linked. An empty
                        // accId shows an alert whose OK leaves the screen.
                        if (toggledAccount == null || TextUtils.isEmpty(toggledAccount.accId)) {

                            new PopupManager().showOkPopupWithCallback(getHostContext(BankAccountListFragment.this),
                                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string.text_alert),
                                    getString(R.string.error_failed_to_fetch_linked_bank_account),
                                    new DialogHelper.DialogActionListener() {

                                        @Override
                                        public void onConfirm() {

                                            AppUtils.getInstance().popFragmentsTo(getHostContext(BankAccountListFragment.this), 2);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            return;
                        }

                        // When offline, "Try again" maps to onCancel and refetches the list, while
                        // "OK" leaves the screen. When online, the account is linked.
                        if (!AppUtils.getInstance().isNetworkConnected(getHostContext(BankAccountListFragment.this))) {

                            AppUtils.getInstance().showOkCancelDialog(getHostContext(BankAccountListFragment.this),
                                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string.title_no_internet),
                                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string.message_no_internet),
                                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string.button_ok),
                                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string.button_try_again),
                                    false, new AppUtils.ConfirmListener() {

                                        @Override
                                        public void onCancel() {

                                            retryFetch(BankAccountListFragment.this);
                                        }

                                        @Override
                                        public void onOk() {

                                            AppUtils.getInstance().popFragmentsTo(getHostContext(BankAccountListFragment.this), 2);
                                        }
                                    });
                        } else {

                            // Passes bankCode as it stands at confirm time; the task keeps its own
                            // copy for the request.
                            new LinkBankAccountTask(deviceInfo, toggledAccount.accId, bankCode, isOn).execute();
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                });
    }


    // Accessors used by the inner tasks and listeners.
    public static Context getHostContext(BankAccountListFragment fragment) {

        // Returns the Context stored in onAttach, which is null before the fragment is attached.
        return fragment.context;
    }

    public static void retryFetch(BankAccountListFragment fragment) {

        // Used by the offline dialog's Try again. It shows the loader and refetches without
        // checking the network again.
        fragment.fetchBankAccountInfo();
    }

    public static void refreshEmptyState(BankAccountListFragment fragment) {

        // Called after every fetch, whether parsing succeeded or not.
        fragment.showEmptyState();
    }

    public static String getBankName(BankAccountListFragment fragment) {

        return fragment.bankName;
    }

    public static String setBankName(BankAccountListFragment fragment, String bankName) {

        // Returns the value it was given, not the previous name.
        fragment.bankName = bankName;
        return bankName;
    }

    public static String getBankCode(BankAccountListFragment fragment) {

        return fragment.bankCode;
    }

    public static AccountListItem getSelectedAccount(BankAccountListFragment fragment) {

        return fragment.selectedAccount;
    }

    private void onBankSelected(String bankName) {

    }

    public static String getPhoneNumber(BankAccountListFragment fragment) {

        return fragment.phoneNumber;
    }

    public static String getUserId(BankAccountListFragment fragment) {

        return fragment.userId;
    }

    public static String getUserVpa(BankAccountListFragment fragment) {

        return fragment.userVpa;
    }

    public static String getWalletAddress(BankAccountListFragment fragment) {

        return fragment.walletAddress;
    }

    public static BankDetails getBankDetails(BankAccountListFragment fragment) {

        return fragment.bankDetails;
    }

    public static DeviceInfo getDeviceInfo(BankAccountListFragment fragment) {

        return fragment.deviceInfo;
    }

    public static BankAccountDetailsAdapter getAdapter(BankAccountListFragment fragment) {

        return fragment.adapter;
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Every method here that shows a dialog or reads preferences uses this field, so all of
        // them rely on onAttach having run first.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Both stay null when the fragment is created without arguments.
            bankDetails = getArguments().getParcelable("KEY_BANK_DETAILS");
            bankName = getArguments().getString("KEY_BANK_NAME");
        }

        linkedAccounts = AnalyticsTracker.getInstance().getLinkedAccounts();
        if (linkedAccounts == null)
            linkedAccounts = new ArrayList<>();

        AppUtils.getInstance().setTitleBar(context, getString(R.string.title_bank_account_list));
        // This cast assumes the hosting Context is an AppCompatActivity. Any other host throws
        // ClassCastException here.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().hideBottomMenu(context);

        // Missing preferences give empty strings, and the tasks send those values as they are.
        userId = PreferenceStore.getInstance(context).getString("USER_ID", "");
        userVpa = PreferenceStore.getInstance(context).getString("USER_VPA", "");
        walletAddress = PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "");
        phoneNumber = PreferenceStore.getInstance(context).getString("PHONE_NUMBER", "");
    }




@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

        binding = BankAccountListBinding.inflate(inflater, container, false);
        // Read before the fetch starts, because FetchBankAccountTask takes it in its constructor
        // and the other tasks read this field.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();

        // Runs before the fetch so that the adapter exists when the result arrives.
        setupRecyclerView();

        if (AppUtils.getInstance().isNetworkConnected(context)) {

            fetchBankAccountInfo();
        } else {

            // Offline, only this popup appears: the list stays empty and showEmptyState is not
            // called.
            new PopupManager().showOkPopup(
                    context,
                    context.getResources().getString(R.string.title_no_internet),
                    context.getResources().getString(R.string.message_no_internet));
        }

        return binding.getRoot();
        }

@Override
public void onResume() {

        super.onResume();
        // onToggle reassigns selectedAccId before reading it, so this reset only matters for reads
        // between resume and the next toggle.
        selectedAccId = "";
        }

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        }

/**
 * Marks the linked account as the user's default. It then closes the screen on success, or after
 * the failure alert is confirmed.
 */
public final class SetDefaultBankTask extends AsyncTask<Void, Void, AccountResponse> {

    private TspInteractionManager tspManager;
    private String accountId;

    public SetDefaultBankTask(String accountId) {

        this.accountId = accountId;
        this.tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
    }

    @Override
    public void onPreExecute() {

        super.onPreExecute();

        AppUtils.getInstance().showLoader(getHostContext(BankAccountListFragment.this), getHostContext(BankAccountListFragment.this).getResources().getString(R.string.text_please_wait));
    }

    @Override
    public AccountResponse doInBackground(Void... params) {

        // Prefixes "001" to a generated id; the fetch task uses a generated id with no prefix.
        String txnId = "001"
                + AppUtils.getInstance().generateTxnId(32);

        AccountResponse response = tspManager.updateDefaultAccount(txnId,
                getDeviceInfo(BankAccountListFragment.this),
                getUserId(BankAccountListFragment.this),
                accountId);

        return response;
    }

    @Override
    public void onPostExecute(AccountResponse response) {

        AppUtils.getInstance().hideLoader(getHostContext(BankAccountListFragment.this));

        // These two writes run before the status is checked, so they also happen on failure.
        PreferenceStore.getInstance(getHostContext(BankAccountListFragment.this)).putString("KYC_COMPLETED", "FULL");

        AnalyticsTracker.getInstance().setAccountListLoaded(false);
        // When the selected row has a non-empty bankCode, that code replaces bankName; otherwise
        // bankName is kept.
        if (getSelectedAccount(BankAccountListFragment.this) != null && getSelectedAccount(BankAccountListFragment.this).bankCode != null && !getSelectedAccount(BankAccountListFragment.this).bankCode.isEmpty()) {

            setBankName(BankAccountListFragment.this, getSelectedAccount(BankAccountListFragment.this).bankCode);
        }

        List<AccountListItem> selectedAccounts = new ArrayList<>();
        selectedAccounts.add(getSelectedAccount(BankAccountListFragment.this));

        // Both outcomes end in popTwoFragments; on failure this happens only after the alert is
        // confirmed.
        if (response.isStatus()) {

            AppUtils.getInstance().popTwoFragments(getHostContext(BankAccountListFragment.this));
        } else {

            AppLogger.getInstance().log("API_RESPONSE", response.getMsg());

            new PopupManager().showOkPopupWithCallback(getHostContext(BankAccountListFragment.this),
                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string._alert),
                    getHostContext(BankAccountListFragment.this).getResources().getString(R.string.text_failed_to_update_default_bank),
                    new DialogHelper.DialogActionListener() {

                        @Override
                        public void onConfirm() {

                            AppUtils.getInstance().popTwoFragments(getHostContext(BankAccountListFragment.this));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }
}


/**
 * Links one account to the user with the bank code chosen in onToggle, then either chains
 * SetDefaultBankTask or leaves the screen.
 */
public final class LinkBankAccountTask extends AsyncTask<Void, Void, LinkedAccountResponse> {

    private TspInteractionManager tspManager;
    private DeviceInfo deviceInfo;
    private String accountId;
    private String bankCode;
    /**
     * Holds the toggle's isOn value; it gates the default-bank update after a successful link.
     */
    private boolean matchesOwner;

    public LinkBankAccountTask(DeviceInfo deviceInfo, String accountId, String bankCode, boolean matchesOwner) {

        this.deviceInfo = deviceInfo;
        this.accountId = accountId;
        this.bankCode = bankCode;
        this.matchesOwner = matchesOwner;
    }

    @Override
    public void onPreExecute() {

        super.onPreExecute();

        this.tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        // Hidden again at the start of onPostExecute, before the status is checked.
        AppUtils.getInstance().showLoader(getHostContext(BankAccountListFragment.this), getString(R.string.text_please_wait));
    }

    @Override
    public LinkedAccountResponse doInBackground(Void... params) {

        // Uses the same "001" prefix as SetDefaultBankTask.
        String txnId = "001" + AppUtils.getInstance().generateTxnId(32);

        // Built from the fragment's preference values plus the account id given to the
        // constructor.
        LinkedAccountInfo linkedAccountInfo = new LinkedAccountInfo();
        linkedAccountInfo.setMobile(getPhoneNumber(BankAccountListFragment.this));
        linkedAccountInfo.setUserId(getUserId(BankAccountListFragment.this));
        linkedAccountInfo.setVpa(getUserVpa(BankAccountListFragment.this));
        linkedAccountInfo.setWalletAddress(getWalletAddress(BankAccountListFragment.this));
        linkedAccountInfo.setAccId(accountId);


        return TspInteractionManager.getInstance().linkAccount(txnId,
                getDeviceInfo(BankAccountListFragment.this),
                linkedAccountInfo,
                bankCode);
    }

    @Override
    public void onPostExecute(LinkedAccountResponse response) {

        AppUtils.getInstance().hideLoader(getHostContext(BankAccountListFragment.this));

        // On failure the response message is logged and the user stays on the list after the
        // alert.
        if (response.isStatus()) {

            // Both values are lowercased with Locale.ROOT before mapping, so the comparison does
            // not depend on the device's language. A null bankName skips the default update; a
            // null bankCode throws here. The non-short-circuit & evaluates both sides.
            if (getBankName(BankAccountListFragment.this) != null
                    && (AppUtils.getInstance().bankNameOf(getBankName(BankAccountListFragment.this).toLowerCase(Locale.ROOT))
                    .equalsIgnoreCase(AppUtils.getInstance().bankNameOf(getBankCode(BankAccountListFragment.this).toLowerCase(Locale.ROOT))))
                    & matchesOwner) {

                // Example: bankName "Abc Bank" and bankCode "ABC" reach here only if bankNameOf
                // maps both lowercase forms to names that are equal ignoring case and the toggle
                // was on. Otherwise the screen closes with no default update.
                new SetDefaultBankTask(accountId).execute();
            } else {

                AppUtils.getInstance().popTwoFragments(getHostContext(BankAccountListFragment.this));
            }
        } else {

            AppLogger.getInstance().log("API_RESPONSE", response.getMsg());

            new PopupManager().showOkPopup(getHostContext(BankAccountListFragment.this),
                    getString(R.string._alert),
                    getString(R.string.text_failed_to_link_bank));
        }
    }
}

/**
 * Fetches the account list for the bank in bankDetails into the fragment's list.
 */
public final class FetchBankAccountTask extends AsyncTask<Void, Void, String> {

    private DeviceInfo deviceInfo;
    private TspInteractionManager tspManager;

    public FetchBankAccountTask(DeviceInfo deviceInfo) {

        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onPreExecute() {

        super.onPreExecute();

        this.tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
    }

    /**
     * Runs off the main thread and returns the raw response string, which onPostExecute parses on
     * the main thread.
     */
    @Override
    public String doInBackground(Void... params) {

        String txnId = AppUtils.getInstance().generateTxnId(32);
        String status = "";

        AccountUserDetails userDetails = new AccountUserDetails();
        userDetails.setMobile(getPhoneNumber(BankAccountListFragment.this));
        userDetails.setUserId(getUserId(BankAccountListFragment.this));
        userDetails.setVpa(getUserVpa(BankAccountListFragment.this));
        userDetails.setWalletAddress(getWalletAddress(BankAccountListFragment.this));

        BankAccountInfo bankAccountInfo = new BankAccountInfo();
        bankAccountInfo.setUserId(getUserId(BankAccountListFragment.this));
        bankAccountInfo.setMobileNumber(getPhoneNumber(BankAccountListFragment.this));
        bankAccountInfo.setLinkedToVpa(getUserVpa(BankAccountListFragment.this));
        // Requires bankDetails to be non-null, which holds when the fragment came from newInstance
        // with details.
        bankAccountInfo.setBankId(getBankDetails(BankAccountListFragment.this).getBankId());

        status = tspManager.fetchAccountList(
                txnId,
                getDeviceInfo(BankAccountListFragment.this),
                getPhoneNumber(BankAccountListFragment.this),
                bankAccountInfo);

        return status;
    }

    @Override
    public void onPostExecute(String status) {

        // The loader is hidden before parsing, so a parse error still removes it.
        AppUtils.getInstance().hideLoader(getHostContext(BankAccountListFragment.this));

        // Fills the fragment's own list with the bank's accounts, re-binds the adapter to it and
        // then refreshes the empty state.
        try {
            // A parse error, a null response or a null account list leaves the list as it was. On
            // the first load that means empty, so the empty-state alert appears.
            CommonResponse response = new ResponseParser().parseResponse(status, "ReqGetBankAccounts");
            if (response != null && response.accountList != null) {
                getAccountList(BankAccountListFragment.this).clear();
                getAccountList(BankAccountListFragment.this).addAll(response.accountList);
            }
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
        getAdapter(BankAccountListFragment.this).items = getAccountList(BankAccountListFragment.this);
        getAdapter(BankAccountListFragment.this).notifyDataSetChanged();
        refreshEmptyState(BankAccountListFragment.this);
    }
}

        /**
         * Returns the fragment's own list, not a copy, so clear and addAll in FetchBankAccountTask
         * change what the adapter shows.
         */
        public static List getAccountList(BankAccountListFragment fragment) {

            return fragment.accountList;
        }
}
