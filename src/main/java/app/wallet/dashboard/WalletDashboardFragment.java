/*
 * Shows a wallet summary screen with the user's name, balance, KYC status, a masked wallet address
 * and, when an account is selected, its bank details and bank icon. Values are read at view
 * creation from shared singletons and a preference store, using the Context saved in onAttach. The
 * next button replaces the screen with a deregistration instruction fragment, and onResume
 * re-applies the title bar, bottom menu and colours each time the screen returns.
 */
package app.wallet.dashboard;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.databinding.DeregisterUserWalletBinding;

import androidx.core.content.ContextCompat;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;

import wallet.AnalyticsTracker;

public class WalletDashboardFragment extends Fragment {
  private Context context;
  public DeregisterUserWalletBinding binding;
  /**
   * Starts empty rather than null so the equalsIgnoreCase chain in bindAccountDetails works when
   * neither the account nor the tracker supplies a bank code.
   */
  private String bankCode = "";
  private String source;
  private AccountListItem account;
  private String balance;

  /**
   * Requires account to be non-null; onCreateView calls this only after checking it, and it also
   * relies on context set in onAttach for drawables.
   */
  private void bindAccountDetails() {
      if (account.accNo != null) {
          binding.bankAccountNo.setText(account.accNo);
      }
      if (account.ifsc != null) {
          binding.IFSCCode.setText(account.ifsc);
      }

      if (account.bankCode != null && !account.bankCode.isEmpty()) {
          binding.bankName.setText(account.bankCode);
          bankCode = account.bankCode;
      } else if (AnalyticsTracker.getInstance().getSelectedAccount() != null && AnalyticsTracker.getInstance().getSelectedAccount().bankCode != null && !AnalyticsTracker.getInstance().getSelectedAccount().bankCode.isEmpty()) {
          bankCode = AnalyticsTracker.getInstance().getSelectedAccount().bankCode;
          binding.bankName.setText(bankCode);
      } else {
          binding.bankName.setVisibility(View.GONE);
      }

      // Matching ignores case, so "icici bank" selects this branch; several named banks map to the
      // same ic_bank drawable as the final default, and only BANK_A, BANK_B, BANK_C, HDFC and BOB
      // get their own icons.
      if (bankCode.equalsIgnoreCase("ICICI") || bankCode.equalsIgnoreCase("ICICI BANK")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
      }  else if (bankCode.equalsIgnoreCase("SBI") || bankCode.equalsIgnoreCase("STATE BANK OF INDIA")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
      } else if (bankCode.equalsIgnoreCase("IDFC") || bankCode.equalsIgnoreCase("IDFC FIRST") || bankCode.equalsIgnoreCase("IDFC BANK") || bankCode.equalsIgnoreCase("IDFC FIRST BANK")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
      } else if (bankCode.equalsIgnoreCase("BANK_A")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bank_a));
      } else if (bankCode.equalsIgnoreCase("BANK_B")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bank_b));
      } else if (bankCode.equalsIgnoreCase("BANK_C")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bank_c));
      } else if (bankCode.equalsIgnoreCase("HDFC")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bank_d));
      } else if (bankCode.equalsIgnoreCase("BOB")) {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bob_ic_amg_interim_logo));
      } else {
          binding.ivWalletProfileBankIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
      }
  }
  @Override
  public void onAttach(Context context){
    super.onAttach(context);
    // Stored because onCreateView, click handling and onResume all use this Context for resources,
    // preferences and fragment changes.
    this.context = context;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // The launch source is read from the arguments but a missing bundle leaves it null.
      source = getArguments().getString("KEY_IS_FROM");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_your_wallet));
    AppUtils.getInstance().showBottomMenu(context);
    binding = DeregisterUserWalletBinding.inflate(inflater, container, false);
    // Read fresh on each view creation, so a selection changed elsewhere shows when the view is
    // rebuilt.
    account = AnalyticsTracker.getInstance().getSelectedAccount();
    binding.tvUserName.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
    balance = PaymentState.getInstance().getAmount();
    // A null or empty amount shows the zero balance text through the same format string instead of
    // leaving the field blank.
    if (balance != null && !TextUtils.isEmpty(balance)) {
      binding.tvAboutWalletBalance.setText(String.format(context.getResources().getString(R.string.text_transaction_amount),balance));
    }  else {
      binding.tvAboutWalletBalance.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), getString(R.string.text_zero_balance)));
    }
    if (account != null) {
      binding.cvAboutWalletBankDetails.setVisibility(View.VISIBLE);
      bindAccountDetails();
    } else {
      binding.cvAboutWalletBankDetails.setVisibility(View.GONE);
    }
    // KYC_COMPLETED chooses one of three looks: "FULL" green, "MIN" orange, and any other value,
    // including a missing one read as "", red with a prompt to complete KYC.
    if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
      binding.ivAboutWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_green_background));
      binding.tvKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_full_kyc_customer));
      binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.color_status_green));
    } else if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
      binding.ivAboutWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_orange_background));
      binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_orange));
      binding.tvKycStatus.setText(context.getResources().getString(R.string.text_you_are_a_minimum_kyc_member));
    } else {
      binding.ivAboutWalletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_red_background));
      binding.tvKycStatus.setText(context.getResources().getString(R.string.text_to_use_wallet_complete_kyc));
      binding.tvKycStatus.setTextColor(ContextCompat.getColor(context, R.color.status_red));
    }
    String walletAddress = PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "");
    // Only the string built by firstChars and padToLength reaches the screen; walletAddress itself
    // is never set on a view, and an empty address gives length 0 to padToLength.
    String maskFirstCharc = AppUtils.getInstance().firstChars(6, walletAddress);
    maskFirstCharc = AppUtils.getInstance().padToLength(maskFirstCharc, walletAddress.length(), "X");
    // Html.fromHtml is used because the format string may carry markup around the masked address.
    binding.tvAboutWalletAddress.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.text_wallet_address_dashboard), maskFirstCharc)));
    binding.tvUserName.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
    binding.tvAboutWalletUserName.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
    binding.btnAboutNext.setOnClickListener(view -> {
      openDeregisterInstruction(view);
    });
    return binding.getRoot();
  }

  private void openDeregisterInstruction(View view) {
    // Uses the Context saved in onAttach and the main activity container, passing the tag so the
    // instruction fragment can be found later.
    AppUtils.getInstance().replaceFragment(context, DeregisterInstructionFragment.newInstance(), "DEREGISTER_INSTRUCTION_FRAGMENT", R.id.fl_main_activity, true, true);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_your_wallet));
    AppUtils.getInstance().showBottomMenu(context);
    AppUtils.getInstance().setTitleBarColors(context, ContextCompat.getColor(context, R.color.primary_color), ContextCompat.getColor(context, R.color.white));
    // Casts the Context to AppCompatActivity, so this fragment must be hosted by one or the cast
    // throws ClassCastException.
    AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
  }
}
