/*
 * Gives typed, direct access to the sixteen required child views of the profile layout. inflate
 * creates the view tree from the layout resource without attaching it, adds it to the parent only
 * on request, and passes the root to bind. bind resolves each child in a fixed order, and the
 * private constructor stores them only after all sixteen are found. No field is reassigned, so one
 * binding stays tied to one view tree, and getRoot exposes that tree's root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class ProfileBinding {
  /**
   * Stored as RelativeLayout because bind casts the passed view, so the layout's root element must
   * be of that type.
   */
  private final RelativeLayout rootView;

  public final AppCompatButton btnProfileShare;

  public final CardView cvProfileOptions;

  public final AppCompatImageView ivLogo;

  public final AppCompatImageView ivProfileShare;

  public final AppCompatImageView ivProfileUserQr;

  public final AppCompatImageView ivProfileUserShareQr;

  public final AppCompatImageView ivUserProfilePicture;

  public final LinearLayoutCompat llUserName;

  /**
   * Only the RecyclerView itself is held; this class sets no adapter or items on it.
   */
  public final RecyclerView rvProfileItem;

  public final AppCompatTextView tvProfileKycStatus;

  public final AppCompatTextView tvProfileUserMobileNo;

  public final AppCompatTextView tvProfileUsername;

  public final AppCompatTextView tvProfileVpa;

  public final AppCompatTextView tvProfileWalletId;

  public final AppCompatTextView tvQrDescription;

  public final AppCompatTextView tvVersion;

  /**
   * Reachable only from bind, which guarantees each argument is non-null; the many same-typed
   * parameters make argument order matter, since swapped views would still compile.
   */
  private ProfileBinding(RelativeLayout rootView, AppCompatButton btnProfileShare,
      CardView cvProfileOptions, AppCompatImageView ivLogo,
      AppCompatImageView ivProfileShare, AppCompatImageView ivProfileUserQr,
      AppCompatImageView ivProfileUserShareQr,
      AppCompatImageView ivUserProfilePicture, LinearLayoutCompat llUserName,
      RecyclerView rvProfileItem, AppCompatTextView tvProfileKycStatus,
      AppCompatTextView tvProfileUserMobileNo, AppCompatTextView tvProfileUsername,
      AppCompatTextView tvProfileVpa, AppCompatTextView tvProfileWalletId,
      AppCompatTextView tvQrDescription, AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.btnProfileShare = btnProfileShare;
    this.cvProfileOptions = cvProfileOptions;
    this.ivLogo = ivLogo;
    this.ivProfileShare = ivProfileShare;
    this.ivProfileUserQr = ivProfileUserQr;
    this.ivProfileUserShareQr = ivProfileUserShareQr;
    this.ivUserProfilePicture = ivUserProfilePicture;
    this.llUserName = llUserName;
    this.rvProfileItem = rvProfileItem;
    this.tvProfileKycStatus = tvProfileKycStatus;
    this.tvProfileUserMobileNo = tvProfileUserMobileNo;
    this.tvProfileUsername = tvProfileUsername;
    this.tvProfileVpa = tvProfileVpa;
    this.tvProfileWalletId = tvProfileWalletId;
    this.tvQrDescription = tvQrDescription;
    this.tvVersion = tvVersion;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * attachToRoot is passed as false so that root is the inflated layout itself; with true, the
   * inflater would return the parent and bind would search the wrong view.
   */
  public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id; a view of the wrong class under a
   * matching id fails instead with ClassCastException at its assignment.
   */
  public static ProfileBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // This sequence fixes which id is reported: a layout missing both iv_logo and tv_version
      // reports iv_logo only, since the block is left at the first failure.
      id = R.id.btn_profile_share;
      AppCompatButton btnProfileShare = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileShare == null) {
        break missingId;
      }

      id = R.id.cv_profile_options;
      CardView cvProfileOptions = ViewBindings.findChildViewById(rootView, id);
      if (cvProfileOptions == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.iv_profile_share;
      AppCompatImageView ivProfileShare = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileShare == null) {
        break missingId;
      }

      id = R.id.iv_profile_user_qr;
      AppCompatImageView ivProfileUserQr = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileUserQr == null) {
        break missingId;
      }

      id = R.id.iv_profile_user_shareQr;
      AppCompatImageView ivProfileUserShareQr = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileUserShareQr == null) {
        break missingId;
      }

      id = R.id.iv_user_profile_picture;
      AppCompatImageView ivUserProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivUserProfilePicture == null) {
        break missingId;
      }

      id = R.id.ll_user_name;
      LinearLayoutCompat llUserName = ViewBindings.findChildViewById(rootView, id);
      if (llUserName == null) {
        break missingId;
      }

      id = R.id.rv_profile_item;
      RecyclerView rvProfileItem = ViewBindings.findChildViewById(rootView, id);
      if (rvProfileItem == null) {
        break missingId;
      }

      id = R.id.tv_profile_kyc_status;
      AppCompatTextView tvProfileKycStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileKycStatus == null) {
        break missingId;
      }

      id = R.id.tv_profile_user_mobile_no;
      AppCompatTextView tvProfileUserMobileNo = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUserMobileNo == null) {
        break missingId;
      }

      id = R.id.tv_profile_username;
      AppCompatTextView tvProfileUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileUsername == null) {
        break missingId;
      }

      id = R.id.tv_profile_vpa;
      AppCompatTextView tvProfileVpa = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileVpa == null) {
        break missingId;
      }

      id = R.id.tv_profile_wallet_id;
      AppCompatTextView tvProfileWalletId = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileWalletId == null) {
        break missingId;
      }

      id = R.id.tv_qr_description;
      AppCompatTextView tvQrDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvQrDescription == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // Runs only when all sixteen lookups succeeded; the cast of rootView is the last check.
      return new ProfileBinding((RelativeLayout) rootView, btnProfileShare, cvProfileOptions, ivLogo,
          ivProfileShare, ivProfileUserQr, ivProfileUserShareQr, ivUserProfilePicture, llUserName,
          rvProfileItem, tvProfileKycStatus, tvProfileUserMobileNo, tvProfileUsername, tvProfileVpa,
          tvProfileWalletId, tvQrDescription, tvVersion);
    }
    // Only reached through a break, so id holds the failed lookup's id, and getResourceName turns
    // it into a full name such as one ending in id/tv_version.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
