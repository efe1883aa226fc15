/*
 * Lets the user pick one wallet account from a list and saves that choice before moving to
 * WalletNameFragment. onCreateView prepares an empty list and its adapter, then, when online,
 * starts LinkedAccountsTask behind a loader. When the task finishes, the loader is hidden, the
 * adapter gets a new list and the title is reset. onToggle keeps at most one item selected and
 * records it in selectedIndex. The next button checks selectedIndex before storing the item as
 * JSON under PF_SELECTED_TSP.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import app.databinding.BankPvdListBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.AccPvd;
import org.elnenor.token.network.model.AccountDetails;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import app.constants.ToggleListener;
import adapters.AccountsAdapter;

public class WalletSelectionFragment extends Fragment implements ToggleListener {

    private BankPvdListBinding binding;
    private Context context;
    /**
     * Read from the KEY_LINKED_ACC_PVDS argument when newInstanceWithAccounts was used; null
     * otherwise.
     */
    private List<AccountDetails> linkedAccounts;
    /**
     * Backing list shared with the adapter; onToggle edits its items' selected flags, and the next
     * button serializes the chosen item.
     */
    private List<AccPvd> accounts;
    private AccountsAdapter adapter;
    /**
     * Position of the single selected item, or -1 when none is selected; the next button refuses
     * to continue at -1.
     */
    private int selectedIndex = -1; // Nothing selected initially

    // Factory method with no account data
    public static WalletSelectionFragment newInstance() {
        return new WalletSelectionFragment();
    }

    // Factory method with linked accounts
    public static WalletSelectionFragment newInstanceWithAccounts(List<AccountDetails> linkedAccounts) {
        WalletSelectionFragment walletSelection = new WalletSelectionFragment();
        Bundle args = new Bundle();
        // The cast requires the passed list to be Serializable, such as an ArrayList; otherwise it
        // throws ClassCastException.
        args.putSerializable("KEY_LINKED_ACC_PVDS", (Serializable) linkedAccounts);
        walletSelection.setArguments(args);
        return walletSelection;
    }
    public WalletSelectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            linkedAccounts = (List<AccountDetails>) getArguments().getSerializable("KEY_LINKED_ACC_PVDS");
        }
        // Runs after onAttach, so context is already set; the cast needs an AppCompatActivity
        // host.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().hideBottomMenu(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BankPvdListBinding.inflate(inflater, container, false);
        binding.tvTitle.setText("Select Wallet Account");
        binding.liCreateAccount.setVisibility(View.VISIBLE);
        binding.txtGrayLabel.setVisibility(View.INVISIBLE);
        binding.tvClickHere.setVisibility(View.INVISIBLE);

        // The list must exist before setupRecyclerView so the adapter is built over a non-null
        // list.
        ensureAccountsList();
        setupRecyclerView();

        // When offline, only a no-internet popup is shown and the list stays empty.
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            loadAccounts();
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context,
                    context.getResources().getString(R.string.title_no_internet),
                    context.getResources().getString(R.string.message_no_internet));
        }

        return binding.getRoot();
    }

    @Override
    public void onToggle(int adapterPosition, boolean jwtEnrType) {
        // Single-choice logic: from -1, tapping row 2 selects it and sets selectedIndex to 2.
        // Tapping row 0 next selects row 0, clears row 2 and sets 0. Tapping the selected row
        // again changes nothing.
        if (adapterPosition != selectedIndex) { // Only update if selection changes
            accounts.get(adapterPosition).setSelected(true);

            if (selectedIndex != -1) {
                accounts.get(selectedIndex).setSelected(false);
            }

            selectedIndex = adapterPosition; // Update selected index
            adapter.notifyDataSetChanged();  // Refresh RecyclerView UI
        }
    }

    private void ensureAccountsList() {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
    }

    private void setupRecyclerView() {
        binding.rvBankList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new AccountsAdapter(context, accounts, false);
        adapter.setToggleListener(this);
        binding.rvBankList.setAdapter(adapter);
    }

    private void loadAccounts() {
        // The loader stays up until LinkedAccountsTask's onPostExecute hides it.
        AppUtils.getInstance().showLoader(context, WalletSelectionFragment.this.getString(R.string.text_please_wait));
        DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        new LinkedAccountsTask(deviceInfo).execute();
    }

    public final class LinkedAccountsTask extends AsyncTask<Void, Void, String> {

        private TspInteractionManager tspInteractionManager;
        private DeviceInfo deviceInfo;

        public LinkedAccountsTask(DeviceInfo deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The manager is obtained on the main thread, before doInBackground uses it.
            tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        }

        @Override
        public String doInBackground(Void... params) {
            // Each fetch uses a fresh default transaction id.
            String txnId = AppUtils.getInstance().generateTxnIdDefault();
            return tspInteractionManager.fetchBankList(txnId);
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            // accounts and adapter.items point at the same new list, so later onToggle edits show
            // in the adapter; notifyDataSetChanged redraws it.
            accounts = new ArrayList<>();
            adapter.items = accounts;
            adapter.notifyDataSetChanged();
            setTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, hides the title bar and sets a white status bar, replacing the
        // transparent color set in onCreate.
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().setLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.white);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Proceed to next fragment
        binding.btnWalletLinkOptionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    // The chosen item is stored as Gson JSON under PF_SELECTED_TSP before
                    // WalletNameFragment replaces this screen.
                    PreferenceStore.getInstance(context).putString("PF_SELECTED_TSP", new Gson().toJson(accounts.get(selectedIndex)));
                    AppUtils.getInstance().replaceFragment(context, WalletNameFragment.newInstance(), "WALLET_PROFILE_NAME_FRAGMENT", R.id.fl_main_activity, true, true);
                } else {
                    Toast.makeText(context, "Please select TSP", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setTitle() {
        binding.tvTitle.setText("Select Wallet Account");
    }
}
