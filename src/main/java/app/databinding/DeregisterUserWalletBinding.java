/*
 * Holds direct references to the views of the wallet deregistration layout, so callers reach each
 * child without repeated id lookups. inflate builds the view tree from the layout resource, adds
 * it to a parent only on request, and hands the root to bind. bind finds all twenty-two required
 * children under that root and only then calls the private constructor, so a binding is either
 * returned with every field set or not returned at all. The fields are final and assigned once,
 * and getRoot gives back the same root view that bind received.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class DeregisterUserWalletBinding {
  /**
   * Only stored after bind has cast the passed view to RelativeLayout, so a layout with a
   * different root type fails with ClassCastException, and only once every child lookup has
   * passed.
   */
  private final RelativeLayout rootView;

  /**
   * This field, like every public view field below, is never null in a constructed binding,
   * because bind throws before construction when any child is missing, so callers can use the
   * fields without null checks.
   */
  public final AppCompatTextView IFSCCode;

  public final AppCompatTextView bankAccountNo;

  public final AppCompatTextView bankName;

  public final AppCompatButton btnAboutNext;

  public final CardView cvAboutUserDetails;

  public final CardView cvAboutWalletBankDetails;

  public final AppCompatImageView ivAboutWalletProfilePic;

  public final AppCompatImageView ivWalletProfileBankIcon;

  public final RelativeLayout llAboutWalletCreatedOn;

  public final LinearLayoutCompat llUserBankDetails;

  public final RelativeLayout rlAboutWalletUserDetails;

  public final RelativeLayout rlAboutWalletUserInfo;

  public final RelativeLayout rlAddBankDetails;

  public final AppCompatTextView tvAboutWalletAddress;

  public final AppCompatTextView tvAboutWalletBalance;

  public final AppCompatTextView tvAboutWalletUserName;

  public final AppCompatTextView tvCreatedOn;

  public final AppCompatTextView tvCurrentBalanceTitle;

  public final AppCompatTextView tvKycStatus;

  public final AppCompatTextView tvNoAccountLinked;

  public final AppCompatTextView tvUserName;

  /**
   * Declared only as View, so a view of any class under this id is accepted; the other fields'
   * narrower types make a mismatched view fail with ClassCastException inside bind.
   */
  public final View vwAboutWallet;

  /**
   * Private, so the only way to get an instance is through bind, which passes already-checked
   * non-null views; several parameters share a type, so the argument order must match exactly or
   * views would be swapped without a compile error.
   */
  private DeregisterUserWalletBinding(RelativeLayout rootView,
      AppCompatTextView IFSCCode, AppCompatTextView bankAccountNo,
      AppCompatTextView bankName, AppCompatButton btnAboutNext,
      CardView cvAboutUserDetails, CardView cvAboutWalletBankDetails,
      AppCompatImageView ivAboutWalletProfilePic,
      AppCompatImageView ivWalletProfileBankIcon,
      RelativeLayout llAboutWalletCreatedOn, LinearLayoutCompat llUserBankDetails,
      RelativeLayout rlAboutWalletUserDetails,
      RelativeLayout rlAboutWalletUserInfo, RelativeLayout rlAddBankDetails,
      AppCompatTextView tvAboutWalletAddress,
      AppCompatTextView tvAboutWalletBalance,
      AppCompatTextView tvAboutWalletUserName, AppCompatTextView tvCreatedOn,
      AppCompatTextView tvCurrentBalanceTitle, AppCompatTextView tvKycStatus,
      AppCompatTextView tvNoAccountLinked, AppCompatTextView tvUserName,
      View vwAboutWallet) {
    this.rootView = rootView;
    this.IFSCCode = IFSCCode;
    this.bankAccountNo = bankAccountNo;
    this.bankName = bankName;
    this.btnAboutNext = btnAboutNext;
    this.cvAboutUserDetails = cvAboutUserDetails;
    this.cvAboutWalletBankDetails = cvAboutWalletBankDetails;
    this.ivAboutWalletProfilePic = ivAboutWalletProfilePic;
    this.ivWalletProfileBankIcon = ivWalletProfileBankIcon;
    this.llAboutWalletCreatedOn = llAboutWalletCreatedOn;
    this.llUserBankDetails = llUserBankDetails;
    this.rlAboutWalletUserDetails = rlAboutWalletUserDetails;
    this.rlAboutWalletUserInfo = rlAboutWalletUserInfo;
    this.rlAddBankDetails = rlAddBankDetails;
    this.tvAboutWalletAddress = tvAboutWalletAddress;
    this.tvAboutWalletBalance = tvAboutWalletBalance;
    this.tvAboutWalletUserName = tvAboutWalletUserName;
    this.tvCreatedOn = tvCreatedOn;
    this.tvCurrentBalanceTitle = tvCurrentBalanceTitle;
    this.tvKycStatus = tvKycStatus;
    this.tvNoAccountLinked = tvNoAccountLinked;
    this.tvUserName = tvUserName;
    this.vwAboutWallet = vwAboutWallet;
  }

  /**
   * Returns the root given to bind, whether or not inflate attached it to a parent.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToRoot false so the inflater returns the layout's own top view
   * rather than the parent, which is the view bind must search; a given parent still supplies the
   * layout params for that view.
   */
  public static DeregisterUserWalletBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_deregister_user_wallet, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException; with false, a null parent is accepted and the view stays detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only finds views and creates none, so it also works on a view inflated elsewhere, as long as
   * its descendants carry all the ids below.
   */
  public static DeregisterUserWalletBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    // The success path leaves through the return inside this block, so the code after the block
    // runs only after a failed lookup.
    missingId: {
      // Lookups follow this fixed order and stop at the first miss: if both tv_kyc_status and
      // tv_user_name are absent, only tv_kyc_status is reported because the search never reaches
      // the later one.
      id = R.id.IFSC_code;
      AppCompatTextView IFSCCode = ViewBindings.findChildViewById(rootView, id);
      if (IFSCCode == null) {
        break missingId;
      }

      id = R.id.bank_account_no;
      AppCompatTextView bankAccountNo = ViewBindings.findChildViewById(rootView, id);
      if (bankAccountNo == null) {
        break missingId;
      }

      id = R.id.bank_name;
      AppCompatTextView bankName = ViewBindings.findChildViewById(rootView, id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.btn_about_next;
      AppCompatButton btnAboutNext = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutNext == null) {
        break missingId;
      }

      id = R.id.cv_about_user_details;
      CardView cvAboutUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvAboutUserDetails == null) {
        break missingId;
      }

      id = R.id.cv_about_wallet_bank_details;
      CardView cvAboutWalletBankDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvAboutWalletBankDetails == null) {
        break missingId;
      }

      id = R.id.iv_about_wallet_profile_pic;
      AppCompatImageView ivAboutWalletProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutWalletProfilePic == null) {
        break missingId;
      }

      id = R.id.iv_wallet_profile_bank_icon;
      AppCompatImageView ivWalletProfileBankIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWalletProfileBankIcon == null) {
        break missingId;
      }

      id = R.id.ll_about_wallet_created_on;
      RelativeLayout llAboutWalletCreatedOn = ViewBindings.findChildViewById(rootView, id);
      if (llAboutWalletCreatedOn == null) {
        break missingId;
      }

      id = R.id.ll_user_bank_details;
      LinearLayoutCompat llUserBankDetails = ViewBindings.findChildViewById(rootView, id);
      if (llUserBankDetails == null) {
        break missingId;
      }

      id = R.id.rl_about_wallet_user_details;
      RelativeLayout rlAboutWalletUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutWalletUserDetails == null) {
        break missingId;
      }

      id = R.id.rl_about_wallet_user_info;
      RelativeLayout rlAboutWalletUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutWalletUserInfo == null) {
        break missingId;
      }

      id = R.id.rl_add_bank_details;
      RelativeLayout rlAddBankDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlAddBankDetails == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_address;
      AppCompatTextView tvAboutWalletAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutWalletAddress == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_balance;
      AppCompatTextView tvAboutWalletBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutWalletBalance == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_user_name;
      AppCompatTextView tvAboutWalletUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutWalletUserName == null) {
        break missingId;
      }

      id = R.id.tv_created_on;
      AppCompatTextView tvCreatedOn = ViewBindings.findChildViewById(rootView, id);
      if (tvCreatedOn == null) {
        break missingId;
      }

      id = R.id.tv_current_balance_title;
      AppCompatTextView tvCurrentBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBalanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_kyc_status;
      AppCompatTextView tvKycStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvKycStatus == null) {
        break missingId;
      }

      id = R.id.tv_no_account_linked;
      AppCompatTextView tvNoAccountLinked = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAccountLinked == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.vw_about_wallet;
      View vwAboutWallet = ViewBindings.findChildViewById(rootView, id);
      if (vwAboutWallet == null) {
        break missingId;
      }

      // The cast comes last, so a root of the wrong type is reported only after every child has
      // been found.
      return new DeregisterUserWalletBinding((RelativeLayout) rootView, IFSCCode, bankAccountNo,
          bankName, btnAboutNext, cvAboutUserDetails, cvAboutWalletBankDetails,
          ivAboutWalletProfilePic, ivWalletProfileBankIcon, llAboutWalletCreatedOn,
          llUserBankDetails, rlAboutWalletUserDetails, rlAboutWalletUserInfo, rlAddBankDetails,
          tvAboutWalletAddress, tvAboutWalletBalance, tvAboutWalletUserName, tvCreatedOn,
          tvCurrentBalanceTitle, tvKycStatus, tvNoAccountLinked, tvUserName, vwAboutWallet);
    }
    // getResourceName turns the numeric id left in id into its full name of package, type and
    // entry, for example one ending in id/tv_created_on, so the message names the missing view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a caller never receives a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
