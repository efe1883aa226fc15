/*
 * Binds the eighteen views of the bank-details screen, including a Material FloatingActionButton,
 * a card, a list container and a RecyclerView. inflate builds R.layout.fragment_bank_details and
 * passes the tree to bind. bind looks up every view in a fixed order and throws on the first one
 * absent, naming its resource id. Only when all lookups succeed does it wrap the RelativeLayout
 * root and the views in an instance. Several ids, such as iv_emblem, tv_kyc_status and
 * tv_user_name, are the same constants AboutWalletBinding uses, but each binding searches only
 * under its own root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.elnenor.token.R;

public final class BankDetailsBinding {
  /**
   * The view bind received, cast to RelativeLayout and exposed only through getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Each public field is set once by the constructor to a view that bind has already verified is
   * present, so none is ever null.
   */
  public final FloatingActionButton btnAddBank;

  public final AppCompatButton btnBankDetailsDeleteAccount;

  public final CardView cvBankDetailsUserDetails;

  public final FrameLayout flBankLinkedList;

  public final AppCompatImageView ivBankDetailsBack;

  public final AppCompatImageView ivBankDetailsWalletProfilePic;

  public final AppCompatImageView ivDashboardBankLogo;

  public final AppCompatImageView ivEmblem;

  public final LinearLayoutCompat llBankDetailsTitleBar;

  public final LinearLayoutCompat llBankDetailsWalletCreatedOn;

  public final RelativeLayout rlBankDetailsWalletUserDetails;

  public final RelativeLayout rlBankDetailsWalletUserInfo;

  public final RecyclerView rvBankDetailsBankList;

  public final AppCompatTextView tvBankDetailsWalletAddress;

  public final AppCompatTextView tvBankDetailsWalletVpa;

  public final AppCompatTextView tvKycStatus;

  public final AppCompatTextView tvNoDataFound;

  public final AppCompatTextView tvUserName;

  /**
   * Private, so bind is the only way to get an instance, and bind has already null-checked each
   * argument.
   */
  private BankDetailsBinding(RelativeLayout rootView, FloatingActionButton btnAddBank,
      AppCompatButton btnBankDetailsDeleteAccount, CardView cvBankDetailsUserDetails,
      FrameLayout flBankLinkedList, AppCompatImageView ivBankDetailsBack,
      AppCompatImageView ivBankDetailsWalletProfilePic, AppCompatImageView ivDashboardBankLogo,
      AppCompatImageView ivEmblem, LinearLayoutCompat llBankDetailsTitleBar,
      LinearLayoutCompat llBankDetailsWalletCreatedOn,
      RelativeLayout rlBankDetailsWalletUserDetails, RelativeLayout rlBankDetailsWalletUserInfo,
      RecyclerView rvBankDetailsBankList, AppCompatTextView tvBankDetailsWalletAddress,
      AppCompatTextView tvBankDetailsWalletVpa, AppCompatTextView tvKycStatus,
      AppCompatTextView tvNoDataFound, AppCompatTextView tvUserName) {
    this.rootView = rootView;
    this.btnAddBank = btnAddBank;
    this.btnBankDetailsDeleteAccount = btnBankDetailsDeleteAccount;
    this.cvBankDetailsUserDetails = cvBankDetailsUserDetails;
    this.flBankLinkedList = flBankLinkedList;
    this.ivBankDetailsBack = ivBankDetailsBack;
    this.ivBankDetailsWalletProfilePic = ivBankDetailsWalletProfilePic;
    this.ivDashboardBankLogo = ivDashboardBankLogo;
    this.ivEmblem = ivEmblem;
    this.llBankDetailsTitleBar = llBankDetailsTitleBar;
    this.llBankDetailsWalletCreatedOn = llBankDetailsWalletCreatedOn;
    this.rlBankDetailsWalletUserDetails = rlBankDetailsWalletUserDetails;
    this.rlBankDetailsWalletUserInfo = rlBankDetailsWalletUserInfo;
    this.rvBankDetailsBankList = rvBankDetailsBankList;
    this.tvBankDetailsWalletAddress = tvBankDetailsWalletAddress;
    this.tvBankDetailsWalletVpa = tvBankDetailsWalletVpa;
    this.tvKycStatus = tvKycStatus;
    this.tvNoDataFound = tvNoDataFound;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing the parent with attachToParent false lets it supply layout parameters without
   * attaching; the root is added by hand only when attachToParent is true, and parent must then be
   * non-null.
   */
  @NonNull
  public static BankDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bank_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view makes bind throw here, after the root may already be a child of parent.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a RelativeLayout and which holds every id below, whether
   * it came from inflate or elsewhere.
   */
  @NonNull
  public static BankDetailsBinding bind(@NonNull View rootView) {
    // Lives outside the labelled block so that it still holds the failing id after a break.
    int id;
    // Every break skips to the throw below; falling off the block's end cannot happen, because its
    // last statement returns. If several views are missing, the first in this order, for example
    // btn_add_bank before tv_user_name, is the one reported.
    missingId: {
      // The id is assigned before each lookup so that the error path can name the view that
      // failed.
      id = R.id.btn_add_bank;
      FloatingActionButton btnAddBank = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBank == null) {
        break missingId;
      }

      id = R.id.btn_bank_details_delete_account;
      AppCompatButton btnBankDetailsDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnBankDetailsDeleteAccount == null) {
        break missingId;
      }

      id = R.id.cv_bank_details_user_details;
      CardView cvBankDetailsUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (cvBankDetailsUserDetails == null) {
        break missingId;
      }

      id = R.id.fl_bank_linked_list;
      FrameLayout flBankLinkedList = ViewBindings.findChildViewById(rootView, id);
      if (flBankLinkedList == null) {
        break missingId;
      }

      id = R.id.iv_bank_details_back;
      AppCompatImageView ivBankDetailsBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBankDetailsBack == null) {
        break missingId;
      }

      id = R.id.iv_bank_details_wallet_profile_pic;
      AppCompatImageView ivBankDetailsWalletProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivBankDetailsWalletProfilePic == null) {
        break missingId;
      }

      // Same id constant as in AboutWalletBinding; the lookup only finds the copy under this
      // binding's root.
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

      id = R.id.ll_bank_details_title_bar;
      LinearLayoutCompat llBankDetailsTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (llBankDetailsTitleBar == null) {
        break missingId;
      }

      id = R.id.ll_bank_details_wallet_created_on;
      // The local's declared type drives the generic lookup, so a view of another class with this
      // id fails here with ClassCastException, not with the missing-id message.
      LinearLayoutCompat llBankDetailsWalletCreatedOn = ViewBindings.findChildViewById(rootView, id);
      if (llBankDetailsWalletCreatedOn == null) {
        break missingId;
      }

      id = R.id.rl_bank_details_wallet_user_details;
      RelativeLayout rlBankDetailsWalletUserDetails = ViewBindings.findChildViewById(rootView, id);
      if (rlBankDetailsWalletUserDetails == null) {
        break missingId;
      }

      id = R.id.rl_bank_details_wallet_user_info;
      RelativeLayout rlBankDetailsWalletUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlBankDetailsWalletUserInfo == null) {
        break missingId;
      }

      id = R.id.rv_bank_details_bank_list;
      RecyclerView rvBankDetailsBankList = ViewBindings.findChildViewById(rootView, id);
      if (rvBankDetailsBankList == null) {
        break missingId;
      }

      id = R.id.tv_bank_details_wallet_address;
      AppCompatTextView tvBankDetailsWalletAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvBankDetailsWalletAddress == null) {
        break missingId;
      }

      id = R.id.tv_bank_details_wallet_vpa;
      AppCompatTextView tvBankDetailsWalletVpa = ViewBindings.findChildViewById(rootView, id);
      if (tvBankDetailsWalletVpa == null) {
        break missingId;
      }

      id = R.id.tv_kyc_status;
      AppCompatTextView tvKycStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvKycStatus == null) {
        break missingId;
      }

      id = R.id.tv_no_data_found;
      // Presence is required like every other view, so this field is non-null even when the list
      // has entries.
      AppCompatTextView tvNoDataFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDataFound == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups pass; a root that is not a RelativeLayout fails at
      // this cast with ClassCastException.
      return new BankDetailsBinding((RelativeLayout) rootView, btnAddBank,
          btnBankDetailsDeleteAccount, cvBankDetailsUserDetails, flBankLinkedList,
          ivBankDetailsBack, ivBankDetailsWalletProfilePic, ivDashboardBankLogo, ivEmblem,
          llBankDetailsTitleBar, llBankDetailsWalletCreatedOn, rlBankDetailsWalletUserDetails,
          rlBankDetailsWalletUserInfo, rvBankDetailsBankList, tvBankDetailsWalletAddress,
          tvBankDetailsWalletVpa, tvKycStatus, tvNoDataFound, tvUserName);
    }
    // getResourceName resolves the numeric id to its package:type/entry form for the message, and
    // throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it leaves bind and inflate without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
