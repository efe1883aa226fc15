/*
 * Lets the user pick one wallet from a list passed in the arguments and continue setup with it.
 * The list is shown through view binding and WalletAccountAdapter, and the adapter reports taps to
 * onToggle, which keeps exactly one wallet marked and records its index. On Proceed, the chosen
 * wallet's fields are checked and written to PreferenceStore. With a network connection, the
 * wallet is also handed to AnalyticsTracker and WalletPinSuccessFragment replaces this screen;
 * without one, a popup is shown.
 */
package org.elnenor.token.onboarding;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.BankPvdListBinding;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.model.WalletAccount;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PreferenceStore;

import app.constants.ToggleListener;

import adapter.WalletAccountAdapter;

import wallet.AnalyticsTracker;

public class WalletSelectionFragment2 extends Fragment implements ToggleListener {

    private Context context;
    private BankPvdListBinding binding;
    /**
     * -1 means no wallet is chosen, and onProceedClicked does nothing while it holds that value.
     */
    private int selectedIndex = -1;
    /**
     * Set only from the arguments, so it stays null when the fragment is built with newInstance().
     */
    private List<WalletAccount> wallets;
    private WalletAccountAdapter walletAdapter;

    public WalletSelectionFragment2() {
    }

    /**
     * Creates the fragment with no arguments, leaving wallets null.
     */
    public static WalletSelectionFragment2 newInstance() {
        WalletSelectionFragment2 fragment = new WalletSelectionFragment2();
        return fragment;
    }

    public static WalletSelectionFragment2 newInstanceWithWallets(ArrayList<WalletAccount> wallets) {
        WalletSelectionFragment2 fragment = new WalletSelectionFragment2();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_FRAGMENT_DATA", wallets);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onToggle(int position, boolean state) {
        // The state argument is ignored. For example, with index 2 selected, tapping 5 marks 5,
        // unmarks 2, stores 5 and refreshes the list; tapping 5 again changes nothing.
        if (position != selectedIndex) {
            wallets.get(position).setSelected(true);
            if (selectedIndex != -1) {
                wallets.get(selectedIndex).setSelected(false);
            }
            selectedIndex = position;
            walletAdapter.notifyDataSetChanged();
        }
        selectedIndex = position;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run by this point, so context is set.
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().hideBottomMenu(context);
        if (getArguments() != null) {
            wallets = getArguments().getParcelableArrayList("KEY_FRAGMENT_DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = BankPvdListBinding.inflate(inflater, container, false);
        // Reuses the bank list layout, so its title is replaced and two labels that do not apply
        // here are hidden.
        binding.tvTitle.setText(context.getResources().getString(R.string.title_select_wallet));
        binding.txtGrayLabel.setVisibility(View.GONE);
        binding.tvClickHere.setVisibility(View.GONE);
        // The list is built before the root view is returned, so it needs wallets to be read in
        // onCreate first.
        setupWalletList();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.btnWalletLinkOptionNext.setOnClickListener(v -> onProceedClicked(v));
    }

    private void setupWalletList() {
        binding.rvBankList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        walletAdapter = new WalletAccountAdapter(context, wallets);
        walletAdapter.setToggleListener(this);
        binding.rvBankList.setAdapter(walletAdapter);
        walletAdapter.notifyDataSetChanged();
    }

    private void onProceedClicked(View v) {
        if (selectedIndex != -1) {
            // If any field the next steps read is null, a popup with an empty message appears and
            // nothing is saved.
            if (wallets == null || wallets.get(selectedIndex) == null || wallets.get(selectedIndex).getKycStatus() == null || wallets.get(selectedIndex).getName() == null || wallets.get(selectedIndex).getWalletAddress() == null) {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.alert_select_wallet), "");
                return;
            }
            // The preferences are written before the network check, so they stay saved even when
            // the offline popup is shown.
            PreferenceStore.getInstance(context).putString("USER_NAME", wallets.get(selectedIndex).getName());
            PreferenceStore.getInstance(context).putString("USER_WALLET_ADDRESS", wallets.get(selectedIndex).getWalletAddress());
            // The VPA is the wallet address with NetworkConstants.selectedBank appended directly,
            // with no separator added here.
            PreferenceStore.getInstance(context).putString("USER_VPA", wallets.get(selectedIndex).getWalletAddress() + NetworkConstants.selectedBank);
            PreferenceStore.getInstance(context).putString("KYC_COMPLETED", wallets.get(selectedIndex).getKycStatus());
            if (AppUtils.getInstance().isNetworkConnected(context)) {
                AnalyticsTracker.getInstance().setSelectedWallet(wallets.get(selectedIndex));
                // The chosen wallet is stored in the tracker first, then this screen is replaced
                // by the PIN success screen, which is given true.
                AppUtils.getInstance().replaceFragment(context, WalletPinSuccessFragment.newInstance(true), "WALLET_CREATE_WALLET_PIN_SUCCESS_FRAGMENT", R.id.fl_main_activity, false, true);
            } else {
                PopupManager alertDialogue = new PopupManager();
                alertDialogue.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title bar is hidden again on every resume, not only in onCreate.
        AppUtils.getInstance().hideTitleBar(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A loader still showing when the view is destroyed is hidden, so it is not left over the
        // next screen.
        if (AppUtils.getInstance().loaderDialog != null && AppUtils.getInstance().loaderDialog.isShowing()) {
            AppUtils.getInstance().hideLoader(context);
        }
    }
}
