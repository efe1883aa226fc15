/*
 * Gives typed, ready-made references to the views of the about-wallet screen so callers do not
 * look them up by id each time. A caller either uses inflate, which builds
 * R.layout.fragment_about_wallet and passes the new tree to bind, or calls bind on a tree it
 * already has. bind looks up eighteen views in a fixed order and stops at the first one that is
 * absent, throwing with that view's resource name. An instance therefore exists only when every
 * field is non-null and the root is a RelativeLayout, which getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class AboutWalletBinding {
  /**
   * The view bind received, cast to RelativeLayout; kept private so callers reach it only through
   * getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Each public field points at one view found under rootView by bind; all are assigned once in
   * the constructor and stay tied to that one tree.
   */
  public final AppCompatButton btnCompleteKyc;

  public final CardView cvAboutUserDetails;

  public final AppCompatImageView ivAboutWalletBack;

  public final AppCompatImageView ivAboutWalletProfilePic;

  public final AppCompatImageView ivDashboardBankLogo;

  public final AppCompatImageView ivEmblem;

  public final RelativeLayout llAboutWalletCreatedOn;

  public final RelativeLayout rlAboutWallet;

  public final RelativeLayout rlAboutWalletTitleBar;

  public final RelativeLayout rlAboutWalletUserDetails;

  public final RelativeLayout rlAboutWalletUserInfo;

  public final RecyclerView rvLinkedBankDetails;

  public final AppCompatTextView tvAboutWalletAddress;

  public final AppCompatTextView tvAboutWalletVpa;

  public final AppCompatTextView tvActivateVpa;

  public final AppCompatTextView tvKycStatus;

  public final AppCompatTextView tvUserName;

  public final View viewSeparator;

  /**
   * Private, so bind is the only way to create an instance, and bind has already checked every
   * argument for null.
   */
  private AboutWalletBinding(RelativeLayout rootView, AppCompatButton btnCompleteKyc,
      CardView cvAboutUserDetails, AppCompatImageView ivAboutWalletBack,
      AppCompatImageView ivAboutWalletProfilePic, AppCompatImageView ivDashboardBankLogo,
      AppCompatImageView ivEmblem, RelativeLayout llAboutWalletCreatedOn,
      RelativeLayout rlAboutWallet, RelativeLayout rlAboutWalletTitleBar,
      RelativeLayout rlAboutWalletUserDetails, RelativeLayout rlAboutWalletUserInfo,
      RecyclerView rvLinkedBankDetails, AppCompatTextView tvAboutWalletAddress,
      AppCompatTextView tvAboutWalletVpa, AppCompatTextView tvActivateVpa,
      AppCompatTextView tvKycStatus, AppCompatTextView tvUserName, View viewSeparator) {
    this.rootView = rootView;
    this.btnCompleteKyc = btnCompleteKyc;
    this.cvAboutUserDetails = cvAboutUserDetails;
    this.ivAboutWalletBack = ivAboutWalletBack;
    this.ivAboutWalletProfilePic = ivAboutWalletProfilePic;
    this.ivDashboardBankLogo = ivDashboardBankLogo;
    this.ivEmblem = ivEmblem;
    this.llAboutWalletCreatedOn = llAboutWalletCreatedOn;
    this.rlAboutWallet = rlAboutWallet;
    this.rlAboutWalletTitleBar = rlAboutWalletTitleBar;
    this.rlAboutWalletUserDetails = rlAboutWalletUserDetails;
    this.rlAboutWalletUserInfo = rlAboutWalletUserInfo;
    this.rvLinkedBankDetails = rvLinkedBankDetails;
    this.tvAboutWalletAddress = tvAboutWalletAddress;
    this.tvAboutWalletVpa = tvAboutWalletVpa;
    this.tvActivateVpa = tvActivateVpa;
    this.tvKycStatus = tvKycStatus;
    this.tvUserName = tvUserName;
    this.viewSeparator = viewSeparator;
  }

  /**
   * Returns the field set from bind's argument, so it is the same view object the caller inflated
   * or passed in.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The parent goes to the inflater with attachToParent false, so it only supplies layout
   * parameters for the root; the root is then added by hand when attachToParent is true, which
   * requires a non-null parent in that case.
   */
  @NonNull
  public static AboutWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, possibly after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, provided the root is a RelativeLayout and
   * every id below is present under it.
   */
  @NonNull
  public static AboutWalletBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed.
    int id;
    // Every break jumps past the block to the throw, and the block's end is reached only when all
    // lookups succeed. Lookups run in the written order, so with several views missing the
    // earliest one, for example btn_complete_kyc ahead of tv_user_name, is the one reported.
    missingId: {
      // The id is stored before each lookup so that the error path can name the view that failed.
      id = R.id.btn_complete_kyc;
      AppCompatButton btnCompleteKyc = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteKyc == null) {
        break missingId;
      }

      id = R.id.cv_about_user_details;
      CardView cvAboutUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvAboutUserDetails == null) {
        break missingId;
      }

      id = R.id.iv_about_wallet_back;
      AppCompatImageView ivAboutWalletBack = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutWalletBack == null) {
        break missingId;
      }

      id = R.id.iv_about_wallet_profile_pic;
      AppCompatImageView ivAboutWalletProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivAboutWalletProfilePic == null) {
        break missingId;
      }

      id = R.id.iv_dashboard_bank_logo;
      AppCompatImageView ivDashboardBankLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivDashboardBankLogo == null) {
        break missingId;
      }

      id = R.id.iv_emblem;
      AppCompatImageView ivEmblem = ViewBindings.findChildViewById(rootView, id);
      if (ivEmblem == null) {
        break missingId;
      }

      id = R.id.ll_about_wallet_created_on;
      // findChildViewById is generic and returns the declared type, so a view of a different class
      // with this id fails here with ClassCastException rather than with the missing-id error.
      RelativeLayout llAboutWalletCreatedOn = ViewBindings.findChildViewById(rootView, id);
      if (llAboutWalletCreatedOn == null) {
        break missingId;
      }

      id = R.id.rl_about_wallet;
      RelativeLayout rlAboutWallet = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutWallet == null) {
        break missingId;
      }

      id = R.id.rl_about_wallet_title_bar;
      RelativeLayout rlAboutWalletTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlAboutWalletTitleBar == null) {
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

      id = R.id.rv_linked_bank_details;
      RecyclerView rvLinkedBankDetails = ViewBindings.findChildViewById(rootView, id);
      if (rvLinkedBankDetails == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_address;
      AppCompatTextView tvAboutWalletAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutWalletAddress == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_vpa;
      AppCompatTextView tvAboutWalletVpa = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutWalletVpa == null) {
        break missingId;
      }

      id = R.id.tv_activate_vpa;
      AppCompatTextView tvActivateVpa = ViewBindings.findChildViewById(rootView, id);
      if (tvActivateVpa == null) {
        break missingId;
      }

      id = R.id.tv_kyc_status;
      AppCompatTextView tvKycStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvKycStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_separator;
      // Declared as plain View, so any view class with this id is accepted.
      View viewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparator == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups pass; a root that is not a RelativeLayout fails at
      // this cast with ClassCastException.
      return new AboutWalletBinding((RelativeLayout) rootView, btnCompleteKyc, cvAboutUserDetails,
          ivAboutWalletBack, ivAboutWalletProfilePic, ivDashboardBankLogo, ivEmblem,
          llAboutWalletCreatedOn, rlAboutWallet, rlAboutWalletTitleBar, rlAboutWalletUserDetails,
          rlAboutWalletUserInfo, rvLinkedBankDetails, tvAboutWalletAddress, tvAboutWalletVpa,
          tvActivateVpa, tvKycStatus, tvUserName, viewSeparator);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and inflate without any declaration.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
