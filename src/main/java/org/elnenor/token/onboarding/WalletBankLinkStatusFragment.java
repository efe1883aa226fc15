/*
 * Confirms that a bank account is now linked to the wallet and shows the user's KYC level.
 * newInstance packs the profile-journey flag, bank name and masked account number into arguments,
 * and onCreate copies them into fields. bindViews, called from onViewCreated, then builds the
 * message and labels from those fields and the context saved in onAttach. PaymentState decides
 * both the button label and what onClick does: pop back through popFragmentsIfAbove when enabled,
 * otherwise replace fl_main_activity with the dashboard.
 */
package org.elnenor.token.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import org.elnenor.token.R;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

public class WalletBankLinkStatusFragment extends Fragment implements View.OnClickListener {
    private String bankName;
    private Context context;
    private AppCompatButton nextButton;
    private TextView bankLinkMessage;
    /**
     * Set only from arguments in onCreate; when true, the progress status image is hidden.
     */
    private Boolean isFromProfileJourney;
    private AppCompatImageView statusImage;
    /**
     * Only passed through lastChars for the message; an empty value leaves the message blank and
     * the bank name unused.
     */
    private String maskedAccountNumber;

    public WalletBankLinkStatusFragment() {
    }

    private void bindViews(View view) {
        this.bankLinkMessage = view.findViewById(R.id.tv_link_bank_account_message);
        this.nextButton = view.findViewById(R.id.btn_wallet_bank_link_next);
        this.statusImage = view.findViewById(R.id.iv_progress_status_wallet_bank_link_status);
        if (this.isFromProfileJourney) {
            // 8 is View.GONE, so the hidden image also gives up its layout space.
            this.statusImage.setVisibility(8);
        }
        if (PaymentState.getInstance().isEnabled()) {
            this.nextButton.setText(this.context.getString(R.string.button_go_to_bank_details));
        } else {
            this.nextButton.setText(this.context.getString(R.string.button_go_to_home));
        }
        String message = "";
        // For a non-empty number the text is "Your ", then the bank name, a space, the result of
        // lastChars(4, number), and the fixed linked-with-wallet ending.
        if (!this.maskedAccountNumber.isEmpty()) {
            message = "Your " + bankName + " " + AppUtils.getInstance().lastChars(4, this.maskedAccountNumber) + " is now linked with your <b>eRupee</b> Wallet.";
        }

        // The message marks eRupee with <b> tags. The lazy pattern passed here matches each tagged
        // span on its own, so two tagged words would not merge into one match.
        this.bankLinkMessage.setText(AppUtils.getInstance().boldenMatches(message, "<b>(.+?)</b>", "<b>", "</b>"));
        AppUtils.getInstance().setTitleBar(this.context, this.context.getString(R.string.title_account_linked));
        this.nextButton.setOnClickListener(this);
        AppCompatTextView kycStatusText = view.findViewById(R.id.tv_kyc_status_message);
        // KYC_COMPLETED is compared ignoring case: "FULL" is shown green, "MIN" orange, and
        // anything else in red as a basic wallet user. That includes a missing value, whose
        // default here is "" rather than the "NO" used in WalletAddressFragment; both land in the
        // red branch.
        if (PreferenceStore.getInstance(this.context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
            kycStatusText.setText(this.getString(R.string.text_you_are_a_full_kyc_customer));
            kycStatusText.setTextColor(this.context.getColor(R.color.green));
        } else if (PreferenceStore.getInstance(this.context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
            kycStatusText.setText(this.getString(R.string.text_you_are_a_minimum_kyc_member));
            kycStatusText.setTextColor(this.context.getColor(R.color.orange));
        } else {
            kycStatusText.setText(this.getString(R.string.text_you_are_basic_wallet_user));
            kycStatusText.setTextColor(this.context.getColor(R.color.red));
        }
    }

    public static WalletBankLinkStatusFragment newInstance(Boolean isFromProfileJourney, String bankName, String maskedAccountNumber) {
        WalletBankLinkStatusFragment wbs = new WalletBankLinkStatusFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_FRAGMENT_IS_FROM_PROFILE_JOURNEY", isFromProfileJourney);
        args.putString("KEY_FRAGMENT_BANK_NAME", bankName);
        args.putString("KEY_FRAGMENT_MASKED_ACCOUNT_NUMBER", maskedAccountNumber);
        wbs.setArguments(args);
        return wbs;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_wallet_bank_link_next) {
            // Same check as in bindViews, so the bank-details label leads to popping back and the
            // home label leads to the dashboard.
            if (PaymentState.getInstance().isEnabled()) {
                AppUtils.getInstance().popFragmentsIfAbove(this.context, 3);
            } else {
                AppUtils.getInstance().replaceFragment(this.context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance always supplies all three keys; without arguments the fields stay unset.
        if (this.getArguments() != null) {
            this.isFromProfileJourney = this.getArguments().getBoolean("KEY_FRAGMENT_IS_FROM_PROFILE_JOURNEY");
            this.bankName = this.getArguments().getString("KEY_FRAGMENT_BANK_NAME");
            this.maskedAccountNumber = this.getArguments().getString("KEY_FRAGMENT_MASKED_ACCOUNT_NUMBER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_bank_link_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews(view);
    }
}
