/*
 * Shows the user's profile (name, masked phone, wallet address, VPA, KYC status and a QR code)
 * above a menu that opens other screens. onAttach stores the context, onCreateView inflates the
 * binding and enables the QR flag in AnalyticsTracker, and onViewCreated calls populateProfile to
 * fill every view. The QR bitmap is kept in AnalyticsTracker so later visits reuse it, while the
 * share button renders a fresh one for the shared image. Menu taps arrive as titles and are
 * matched against string resources to pick the next screen or to start deregistration.
 */
package org.elnenor.token.profile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.ProfileAdapter;
import androidx.core.content.ContextCompat;
import app.databinding.ProfileBinding;
import app.wallet.dashboard.WalletDashboardFragment;

import model.ProfileItem;

import decoration.BottomLineDecoration;

import support.HelpSupportFragment;

import java.util.ArrayList;
import java.util.List;

import valnovan.QrCodeRenderer;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;

import wallet.AnalyticsTracker;

public class ProfileFragment extends Fragment {
    /**
     * Set in onAttach. Later steps cast it to AppCompatActivity, Activity and MainActivity, so the
     * host must be a MainActivity.
     */
    private Context context;

    private String userName = "";
    private String vpa = "";
    private ProfileBinding binding;

    /**
     * Reads the stored user values and fills the views. It needs binding, so it runs from
     * onViewCreated.
     */
    private void populateProfile() {
        userName = PreferenceStore.getPreferences(context).getString("USER_NAME", "");
        String phone = PreferenceStore.getPreferences(context).getString("PHONE_NUMBER", "");
        // The VPA is the stored wallet address followed by NetworkConstants.selectedBank, both
        // read at call time.
        vpa = PreferenceStore.getPreferences(context).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        String walletAddress = PreferenceStore.getPreferences(context).getString("USER_WALLET_ADDRESS", "");
        binding.tvProfileUsername.setText(userName);
        binding.tvProfileWalletId.setText(DialogHelper.highlightMatch(context.getResources().getString(R.string.text_wallet_address_colon), String.format(context.getResources().getString(R.string.text_wallet_id), walletAddress)));
        // The displayed number is built by passing the phone's last four characters and its full
        // length to maskWithChar with "*". An empty stored phone gives a length of 0.
        String lastChars = AppUtils.getInstance().lastChars(4, phone);
        String number = AppUtils.getInstance().maskWithChar(lastChars, phone.length(), "*");
        binding.tvProfileUserMobileNo.setText(DialogHelper.highlightMatch("Mobile No :", String.format(context.getResources().getString(R.string.text_mobile_no), number)));
        // The description is formatted with the masked number, while highlightMatch receives the
        // stored phone as its first argument.
        binding.tvQrDescription.setText(DialogHelper.highlightMatch(phone, String.format(context.getResources().getString(R.string.description_qr), number)));
        binding.tvProfileVpa.setText(DialogHelper.highlightMatch("VPA :", String.format(context.getResources().getString(R.string.text_vpa), vpa)));
        binding.tvVersion.setText(String.format(context.getResources().getString(R.string.text_version), "1.0.9"));
        // The same three-way KYC check as the linked-accounts screen: "FULL", "MIN", and anything
        // else, including a missing value.
        if (PreferenceStore.getPreferences(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
            binding.ivUserProfilePicture.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_green_background));
            binding.tvProfileKycStatus.setText(context.getResources().getString(R.string.kyc_status_profile));
            binding.tvProfileKycStatus.setTextColor(ContextCompat.getColor(context, R.color.color_status_green));
        } else if (PreferenceStore.getPreferences(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
            binding.ivUserProfilePicture.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_orange_background));
            binding.tvProfileKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_minimum_kyc_member));
            binding.tvProfileKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_orange));
        } else {
            binding.ivUserProfilePicture.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_red_background));
            binding.tvProfileKycStatus.setText(context.getResources().getString(R.string.text_to_use_wallet_complete_kyc));
            binding.tvProfileKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_red));
        }
        // The cached bitmap is reused when present. Otherwise a QR for the current name and VPA is
        // rendered once and stored, so a later change to those values does not appear here until
        // the cache is replaced.
        if (AnalyticsTracker.getInstance().getQrBitmap() != null) {
            binding.ivProfileUserQr.setImageBitmap(AnalyticsTracker.getInstance().getQrBitmap());
        } else {
            QrCodeRenderer renderer = new QrCodeRenderer();
            String qrString = AppUtils.getInstance().buildQrUri(context, userName, this.vpa, "");
            Bitmap qrCodeBitmap = renderer.renderQrCode(context, qrString, R.drawable.icon_qr_logo_bg_blue);
            AnalyticsTracker.getInstance().setQrBitmap(qrCodeBitmap);
            binding.ivProfileUserQr.setImageBitmap(qrCodeBitmap);
        }
        // The share button builds its own QR bitmap in showQrCode instead of reading the cache.
        binding.btnProfileShare.setOnClickListener(this::onShareClicked);
        // Five rows in display order, with an empty subtitle for deregistration. onMenuItemClicked
        // matches on the title, so reordering here changes only the layout.
        List<ProfileItem> items = new ArrayList<>();
        items.add(new ProfileItem(context.getResources().getString(R.string.about_wallet_profile), context.getResources().getString(R.string.text_profile_about_wallet_info), R.drawable.ic_icon_wallet));
        items.add(new ProfileItem(context.getResources().getString(R.string.transaction_history), context.getResources().getString(R.string.text_profile_transaction_history_info), R.drawable.ic_history_black));
        items.add(new ProfileItem(context.getResources().getString(R.string.pin_settings_profile), context.getResources().getString(R.string.text_change_pin), R.drawable.ic_icon_questionmark));
        items.add(new ProfileItem(context.getResources().getString(R.string.deregister_wallet_profile), "", R.drawable.ic_icon_wallet));
        items.add(new ProfileItem(context.getResources().getString(R.string.help_and_support_profile), context.getResources().getString(R.string.description_help_and_support), R.drawable.ic_icon_questionmark));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.rvProfileItem.setLayoutManager(layoutManager);
        binding.rvProfileItem.setNestedScrollingEnabled(false);
        BottomLineDecoration decoration = new BottomLineDecoration(ContextCompat.getDrawable(context, R.drawable.ic_bottom_blue_line));
        binding.rvProfileItem.addItemDecoration(decoration);
        // Row taps come back through onMenuItemClicked as a position and a title.
        ProfileAdapter adapter = new ProfileAdapter(context, items, this::onMenuItemClicked);
        binding.rvProfileItem.setAdapter(adapter);
    }

    private void onShareClicked(View view) {
        showQrCode();
    }

    /**
     * Callback for syncWithServer. It hides the loader started in onMenuItemClicked, then opens
     * the wallet dashboard on true or shows an alert on false.
     */
    private void onDeregisterResult(Boolean status) {
        AppUtils.getInstance().hideLoader(context);
        if (status) {
            AppUtils.getInstance().replaceFragment(context, new WalletDashboardFragment(), "ABOUT WALLET", R.id.fl_main_activity, true, true);
        } else {
            new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_err_update_balance_failed));
        }
    }

    /**
     * Compares the tapped title with each string resource, ignoring case. The first match wins, a
     * title with no match does nothing, and the position is not used.
     */
    private void onMenuItemClicked(int position, String item) {
        if (item.equalsIgnoreCase(context.getResources().getString(R.string.about_wallet_profile))) {
            AppUtils.getInstance().replaceFragment(context, new WalletLinkFragment(), "ABOUT WALLET", R.id.fl_main_activity, true, true);
        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.bank_details_profile))) {
            AppUtils.getInstance().replaceFragment(context, new LinkedAccountsFragment(), "BANK_DETAILS", R.id.fl_main_activity, true, true);
        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.transaction_history))) {
            AppUtils.getInstance().replaceFragment(context, TransactionHistoryFragment.newInstance("KEY_FRAGMENT_IS_FROM_PROFILE"), "TRANSACTION_HISTORY_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.recovery_flag_profile))) {
            AppUtils.getInstance().replaceFragment(context, new RecoveryCodeFragment(), "RECOVERABLE_WALLET_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.deregister_wallet_profile))) {
            // Deregistration shows a loader here and leaves it to onDeregisterResult to hide it
            // once the sync call reports back.
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
            CLUtilities.getInstance().syncWithServer(context, this::onDeregisterResult);
        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.pin_settings_profile))) {
            AppUtils.getInstance().replaceFragment(context, new WalletPinFragment(), "CHANGE_PIN_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (item.equalsIgnoreCase(context.getResources().getString(R.string.help_and_support_profile))) {
            AppUtils.getInstance().replaceFragment(context, new HelpSupportFragment(), "HELP_SUPPORT_FRAGMENT", R.id.fl_main_activity, true, true);
        }
    }

    /**
     * The arguments bundle is empty; the fragment gets one set with no values.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Renders a QR from the current name and VPA and draws it into the item_share_qr layout at
     * 1200 by 1000. The result goes into ivProfileShare, and that view is shared from the host
     * activity. Any exception is logged and nothing is shared.
     */
    private void showQrCode() {
        try {
            QrCodeRenderer renderer = new QrCodeRenderer();
            String qrString = AppUtils.getInstance().buildQrUri(context, userName, vpa, "");
            Bitmap qrCodeBitmap = renderer.renderQrCode(context, qrString, R.drawable.icon_qr_logo_bg_blue);
            Bitmap bitmapImageView = AppUtils.getInstance().createShareQrBitmap(context, R.layout.item_share_qr, 1200, 1000, qrCodeBitmap);
            binding.ivProfileShare.setImageBitmap(bitmapImageView);
            AppUtils.getInstance().shareViewImage((Activity) context, binding.ivProfileShare);

        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_profile));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ProfileBinding.inflate(inflater, container, false);
        AnalyticsTracker.getInstance().setQrEnabled(true);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // LinkedAccountsFragment hides the title bar and changes the status bar, so each resume
        // here restores the title, colours, status bar and bottom menu. It also marks the profile
        // tab as selected, and that cast needs a MainActivity host.
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_profile));
        AppUtils.getInstance().setTitleBarColors(context, ContextCompat.getColor(context, R.color.primary_color), ContextCompat.getColor(context, R.color.white));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().showBottomMenu(context);
        ((MainActivity) context).setBottomNavSelection(R.id.bnv_profile);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        populateProfile();
    }
}
