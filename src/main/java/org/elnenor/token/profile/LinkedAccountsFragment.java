/*
 * Shows the user's linked bank accounts next to wallet details and KYC status, and lets the user
 * unlink an account or make one the default. Android calls onAttach first to store the context
 * that every later step uses. onCreateView then reads the stored user values and builds the list,
 * onViewCreated wires the buttons, and onResume fetches accounts when a network is present. The
 * adapter reports taps through onMessage, which records the selected row that the delete flow and
 * both background tasks read later. The two inner tasks run network calls off the main thread and
 * then update the same list, binding and adapter that this fragment holds.
 */
package org.elnenor.token.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.LinkedAccountAdapter;
import androidx.core.content.ContextCompat;
import app.databinding.BankDetailsBinding;
import callbacks.DialogActionListener;
import app.constants.MessageListener;

import wallet.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.AccountResponse;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.LinkedAccountResponse;
import org.elnenor.token.network.model.LoadUserInfo;
import org.elnenor.token.onboarding.BankSelectFragment;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

public class LinkedAccountsFragment extends Fragment implements MessageListener {
    /**
     * Set in onAttach and read by every later step, including the casts to AppCompatActivity, so
     * the host must be an AppCompatActivity.
     */
    private Context context;

    private String userName = "";
    private String vpa = "";
    private String walletAddress = "";
    private DeviceInfo deviceInfo;
    /**
     * Row last reported by the adapter through onMessage. It starts at 0, so the delete flow reads
     * the first row if no row has been reported yet.
     */
    private int selectedPosition = 0;
    private String selectedAccId = "";
    private LinkedAccountAdapter accountAdapter;
    /**
     * After onAccountsLoaded this is the same list object the adapter holds, so changes here, such
     * as the removal after unlinking, change the adapter's data too.
     */
    private List<AccountListItem> accountList;
    private BankDetailsBinding binding;

    /**
     * Lets setupRecyclerView give the adapter a list before the first load; a list kept from an
     * earlier view is reused rather than replaced.
     */
    private void ensureAccountList() {
        if (accountList == null) {
            accountList = new ArrayList<>();
        }
    }

    /**
     * Needs binding and accountList to be set, so it runs in onCreateView after inflation and
     * ensureAccountList. The fragment registers itself as the adapter's listener so row events
     * reach onMessage.
     */
    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.rvBankDetailsBankList.setLayoutManager(layoutManager);
        accountAdapter = new LinkedAccountAdapter(context, accountList);
        accountAdapter.setListener(this);
        binding.rvBankDetailsBankList.setAdapter(accountAdapter);
    }

    /**
     * Callback for refreshCustomerProfile; its parameter carries nothing. It takes the account
     * list cached by AnalyticsTracker, gives that same list to the adapter, redraws every row and
     * then refreshes the surrounding views.
     */
    private void onAccountsLoaded(Void v) {
        accountList = AnalyticsTracker.getInstance().getAccounts();
        accountAdapter.items = accountList;
        accountAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * Sets the PaymentState flag before opening the bank selection screen, passing true to
     * BankSelectFragment.newInstance.
     */
    private void onLinkBankClicked(View view) {
        PaymentState.getInstance().setEnabled(true);
        AppUtils.getInstance().replaceFragment(context, BankSelectFragment.newInstance(true), "WALLET_SELECT_BANK_FRAGMENT", R.id.fl_main_activity, true, true);
    }

    /**
     * Acts on the row at selectedPosition, so it depends on onMessage having recorded a valid row;
     * on an empty list the get call throws.
     */
    private void onDeleteAccountClicked(View view) {
        AccountListItem account = accountList.get(selectedPosition);
        // Compares bank names resolved through bankNameOf, not raw codes, after lower-casing both
        // in the root locale. A default account ("T") at the fixed bank gets an explanatory popup,
        // has its selection cleared and the delete button hidden, and no request is sent.
        if (AppUtils.getInstance().bankNameOf("HDFC".toLowerCase(Locale.ROOT)).equalsIgnoreCase(AppUtils.getInstance().bankNameOf(account.bankCode.toLowerCase(Locale.ROOT))) && account.isDefault.equalsIgnoreCase("T")) {
            new PopupManager().showOkPopup(context, getString(R.string.text_could_not_delete), getString(R.string.message_could_not_delete_bank));
            accountList.get(selectedPosition).isSelected = false;
            binding.btnBankDetailsDeleteAccount.setVisibility(View.GONE);
            binding.btnAddBank.setVisibility(View.VISIBLE);
            accountAdapter.notifyItemChanged(selectedPosition);
        } else {
            // Asks for confirmation first. The positive path needs a non-empty account id and a
            // network connection before it starts UnlinkAccountTask. Each failed check shows a
            // popup, clears the row's selection and redraws that row.
            new PopupManager().showOkCancelPopup(context, context.getResources().getString(R.string.button_no), context.getResources().getString(R.string.button_yes), context.getResources().getString(R.string.message_de_link_account), true, new DialogActionListener() {
                @Override
                public void onPositiveClick() {
                    if (account != null) {
                        String accId = account.accId;
                        if (accId != null && !TextUtils.isEmpty(accId)) {
                            if (AppUtils.getInstance().isNetworkConnected(context)) {
                                new UnlinkAccountTask(deviceInfo, account.accId).execute();
                            } else {
                                new PopupManager().showOkPopup(context, getString(R.string.title_no_internet), getString(R.string.message_no_internet));
                                accountList.get(selectedPosition).isSelected = false;
                                binding.btnAddBank.setVisibility(View.VISIBLE);
                                accountAdapter.notifyItemChanged(selectedPosition);
                            }
                        } else {
                            new PopupManager().showOkPopup(context, getString(R.string.error_failed_to_fetch_linked_bank_account), "");
                            accountList.get(selectedPosition).isSelected = false;
                            binding.btnAddBank.setVisibility(View.VISIBLE);
                            accountAdapter.notifyItemChanged(selectedPosition);
                        }
                    } else {
                        new PopupManager().showOkPopup(context, getString(R.string.error_failed_to_fetch_linked_bank_account), "");
                        accountList.get(selectedPosition).isSelected = false;
                        binding.btnAddBank.setVisibility(View.VISIBLE);
                        accountAdapter.notifyItemChanged(selectedPosition);
                    }
                }

                // Cancel clears the selection flag and swaps the delete button back for the
                // add-bank button.
                @Override
                public void onNegativeClick() {
                    accountList.get(selectedPosition).isSelected = false;
                    binding.btnBankDetailsDeleteAccount.setVisibility(View.GONE);
                    binding.btnAddBank.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Bound to the back icon in onViewCreated; unwinds the fragment stack through popFragmentsTo
     * with the value 2.
     */
    private void onAddAccountClicked(View view) {
        AppUtils.getInstance().popFragmentsTo(context, 2);
    }

    /**
     * Rebuilds every visible field from accountList, the stored KYC level and the user values read
     * in onCreateView. It runs after each account load and after a successful unlink.
     */
    private void updateView() {
        binding.cvBankDetailsUserDetails.setVisibility(View.VISIBLE);
        binding.flBankLinkedList.setVisibility(View.VISIBLE);
        // An empty list replaces the list view with the no-data message and hides the delete
        // button, since there is no row to delete.
        if (accountList.size() == 0) {
            binding.tvNoDataFound.setVisibility(View.VISIBLE);
            binding.rvBankDetailsBankList.setVisibility(View.GONE);
            binding.btnBankDetailsDeleteAccount.setVisibility(View.GONE);
        } else {
            binding.tvNoDataFound.setVisibility(View.GONE);
            binding.rvBankDetailsBankList.setVisibility(View.VISIBLE);
        }
        binding.btnAddBank.setVisibility(View.VISIBLE);
        binding.tvBankDetailsWalletVpa.setText(String.format(context.getResources().getString(R.string.text_vpa), vpa));
        binding.ivDashboardBankLogo.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));
        // The stored KYC level picks the profile background, message and colour: "FULL" gives
        // green, "MIN" gives orange, and any other value, including a missing one, gives red with
        // the add-bank button hidden.
        if (PreferenceStore.getPreferences(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
            binding.btnAddBank.setVisibility(View.VISIBLE);
            binding.ivBankDetailsWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_green_background));
            binding.tvKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_full_kyc_customer));
            binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.color_status_green));
        } else if (PreferenceStore.getPreferences(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
            binding.btnAddBank.setVisibility(View.VISIBLE);
            binding.ivBankDetailsWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_orange_background));
            binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_orange));
            binding.tvKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_minimum_kyc_member));
        } else {
            binding.btnAddBank.setVisibility(View.GONE);
            binding.ivBankDetailsWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_red_background));
            binding.tvKycStatus.setText(context.getResources().getString(R.string.text_to_use_wallet_complete_kyc));
            binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_red));
        }
        binding.tvBankDetailsWalletAddress.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.text_wallet_address_dashboard), walletAddress)));
        binding.tvUserName.setText(userName);
        binding.tvBankDetailsWalletVpa.setText(String.format(context.getResources().getString(R.string.text_vpa), vpa));
        binding.btnAddBank.setVisibility(View.GONE);
    }

    /**
     * Asks AppUtils to refresh the customer profile and passes onAccountsLoaded as the callback,
     * which then reads the refreshed account list.
     */
    private void loadAccounts() {
        AppUtils.getInstance().refreshCustomerProfile(context, this::onAccountsLoaded);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        // Device details are taken once here and reused by every unlink and default-account
        // request this fragment starts.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().hideBottomMenu(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BankDetailsBinding.inflate(inflater, container, false);
        // User name, VPA and wallet address are read once per view creation, so changes to those
        // stored values show only after the view is rebuilt.
        userName = PreferenceStore.getPreferences(context).getString("USER_NAME", "");
        vpa = PreferenceStore.getPreferences(context).getString("USER_VPA", "");
        walletAddress = PreferenceStore.getPreferences(context).getString("USER_WALLET_ADDRESS", "");
        ensureAccountList();
        setupRecyclerView();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Accounts reload on every resume, for example after returning from the bank selection
        // screen. When offline, a popup is shown and the list keeps its previous contents.
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            loadAccounts();
        } else {
            new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
        }
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.white);
        AppUtils.getInstance().showBottomMenu(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click listeners are set here because binding exists only after onCreateView.
        binding.btnAddBank.setOnClickListener(this::onLinkBankClicked);
        binding.btnBankDetailsDeleteAccount.setOnClickListener(this::onDeleteAccountClicked);
        binding.ivBankDetailsBack.setOnClickListener(this::onAddAccountClicked);
    }

    /**
     * Adapter callback. Every tap records the row and its account id, but only the "status"
     * message starts a request, which makes that account the default.
     */
    @Override
    public void onMessage(int position, String message) {
        selectedPosition = position;
        AccountListItem account = accountList.get(position);
        selectedAccId = account.accId;
        if (message.equalsIgnoreCase("status")) {
            binding.btnBankDetailsDeleteAccount.setVisibility(View.GONE);
            if (AppUtils.getInstance().isNetworkConnected(context)) {
                new AccountFetchTask(selectedAccId).execute();
            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        }
    }

    /**
     * Non-static inner task, so it reads and changes the fragment's context, list, binding and
     * selectedPosition directly. The loader shown before the request is hidden when the result
     * arrives.
     */
    public final class UnlinkAccountTask extends AsyncTask<Void, Void, LinkedAccountResponse> {
        private TspInteractionManager interactionManager;
        private String accountId;
        private DeviceInfo deviceInfo;

        public UnlinkAccountTask(DeviceInfo deviceInfo, String accountId) {
            this.accountId = accountId;
            this.deviceInfo = deviceInfo;
            interactionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, getString(R.string.text_please_wait));
        }

        @Override
        public LinkedAccountResponse doInBackground(Void... params) {
            // The request id is a fixed prefix followed by a generated transaction id, built the
            // same way in AccountFetchTask.
            String requestId = "001" + AppUtils.getInstance().generateTxnId(32);
            // The stored user id and the wallet address read when the screen was set up
            LoadUserInfo info = new LoadUserInfo(PreferenceStore.getPreferences(context).getString("USER_ID", ""), walletAddress, accountId);
            return interactionManager.delinkAccount(requestId, deviceInfo, info);
        }

        @Override
        public void onPostExecute(LinkedAccountResponse response) {
            AppUtils.getInstance().hideLoader(context);
            // On success the row at selectedPosition is removed locally so the screen updates at
            // once, and loadAccounts then replaces the list with the server's copy. On failure the
            // list is left unchanged.
            if (response.isStatus()) {
                accountList.remove(selectedPosition);
                binding.btnBankDetailsDeleteAccount.setVisibility(View.GONE);
                updateView();
                loadAccounts();
            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.text_failed_to_link_bank));
            }
        }
    }

    /**
     * Sends the chosen account as the new default, using the device details held by the enclosing
     * fragment and an empty string as the third argument.
     */
    public final class AccountFetchTask extends AsyncTask<Void, Void, AccountResponse> {
        private TspInteractionManager interactionManager;
        private String accountId;

        public AccountFetchTask(String accountId) {
            this.accountId = accountId;
            interactionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public AccountResponse doInBackground(Void... params) {
            String requestId = "001" + AppUtils.getInstance().generateTxnId(32);
            return interactionManager.updateDefaultAccount(requestId, deviceInfo, "", accountId);
        }

        @Override
        public void onPostExecute(AccountResponse response) {
            AppUtils.getInstance().hideLoader(context);
            if (response.isStatus()) {
                AppLogger.getInstance().debug("API_RESPONSE", response.toString());
                // A new empty list replaces the field, while the adapter keeps its previous list
                // until onAccountsLoaded gives it the reloaded one. When offline, the field stays
                // empty until the next load.
                accountList = new ArrayList<>();
                if (AppUtils.getInstance().isNetworkConnected(context)) {
                    loadAccounts();
                } else {
                    new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
                }
            } else {
                // Failure logs the server message and shows a popup; the list is left untouched.
                AppLogger.getInstance().debug("API_RESPONSE", response.getMsg());
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_failed_to_link_bank), context.getResources().getString(R.string.text_failed_to_update_default_bank));
            }
        }
    }
}
