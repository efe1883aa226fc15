/*
 * Binds the recoverable-wallet layout to eleven typed view fields. The static inflate creates the
 * view tree and hands its root to bind, which looks up each required child and calls the private
 * constructor only once every lookup has returned a view. Otherwise bind throws, so no partly
 * filled binding is returned. getRoot returns the root passed into bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class RecoverableWalletBinding {
  /**
   * Same view that bind received, kept so getRoot can hand it back.
   */
  private final RelativeLayout rootView;

  public final AppCompatButton btRecoverableWalletGoHome;

  public final AppCompatButton btRecoverableWalletNo;

  public final AppCompatButton btRecoverableWalletYes;

  public final CardView cardView4;

  public final AppCompatTextView copyCode;

  /**
   * This group and recoverable must both be present in the layout, since bind throws when either
   * is missing.
   */
  public final LinearLayoutCompat nonrecoverableWallet;

  public final LinearLayoutCompat recoverable;

  public final AppCompatTextView recoveryCode;

  public final AppCompatTextView tvRecoverableWalletTitle;

  public final AppCompatTextView tvTermsAndConditions;

  public final AppCompatTextView tvViewCode;

  private RecoverableWalletBinding(RelativeLayout rootView,
      AppCompatButton btRecoverableWalletGoHome,
      AppCompatButton btRecoverableWalletNo,
      AppCompatButton btRecoverableWalletYes, CardView cardView4,
      AppCompatTextView copyCode, LinearLayoutCompat nonrecoverableWallet,
      LinearLayoutCompat recoverable, AppCompatTextView recoveryCode,
      AppCompatTextView tvRecoverableWalletTitle,
      AppCompatTextView tvTermsAndConditions, AppCompatTextView tvViewCode) {
    this.rootView = rootView;
    this.btRecoverableWalletGoHome = btRecoverableWalletGoHome;
    this.btRecoverableWalletNo = btRecoverableWalletNo;
    this.btRecoverableWalletYes = btRecoverableWalletYes;
    this.cardView4 = cardView4;
    this.copyCode = copyCode;
    this.nonrecoverableWallet = nonrecoverableWallet;
    this.recoverable = recoverable;
    this.recoveryCode = recoveryCode;
    this.tvRecoverableWalletTitle = tvRecoverableWalletTitle;
    this.tvTermsAndConditions = tvTermsAndConditions;
    this.tvViewCode = tvViewCode;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The view is inflated unattached so the returned object is the layout root; with attachToParent
   * true, the parent must be non-null for the addView below.
   */
  public static RecoverableWalletBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recoverable_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast at the first missing id in the order below; a view of the wrong class under a
   * matching id raises ClassCastException instead.
   */
  public static RecoverableWalletBinding bind(View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id set.
    int id;
    missingId: {
      // For example, if copy_code is absent, the three button lookups and the card view lookup
      // succeed, then the break leaves id set to R.id.copy_code and nothing after it is searched.
      id = R.id.bt_recoverable_wallet_go_home;
      AppCompatButton btRecoverableWalletGoHome = ViewBindings.findChildViewById(rootView, id);
      if (btRecoverableWalletGoHome == null) {
        break missingId;
      }

      id = R.id.bt_recoverable_wallet_no;
      AppCompatButton btRecoverableWalletNo = ViewBindings.findChildViewById(rootView, id);
      if (btRecoverableWalletNo == null) {
        break missingId;
      }

      id = R.id.bt_recoverable_wallet_yes;
      AppCompatButton btRecoverableWalletYes = ViewBindings.findChildViewById(rootView, id);
      if (btRecoverableWalletYes == null) {
        break missingId;
      }

      id = R.id.cardView4;
      CardView cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.copy_code;
      AppCompatTextView copyCode = ViewBindings.findChildViewById(rootView, id);
      if (copyCode == null) {
        break missingId;
      }

      id = R.id.nonrecoverable_wallet;
      LinearLayoutCompat nonrecoverableWallet = ViewBindings.findChildViewById(rootView, id);
      if (nonrecoverableWallet == null) {
        break missingId;
      }

      id = R.id.recoverable;
      LinearLayoutCompat recoverable = ViewBindings.findChildViewById(rootView, id);
      if (recoverable == null) {
        break missingId;
      }

      id = R.id.recovery_code;
      AppCompatTextView recoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (recoveryCode == null) {
        break missingId;
      }

      id = R.id.tv_recoverable_wallet_title;
      AppCompatTextView tvRecoverableWalletTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecoverableWalletTitle == null) {
        break missingId;
      }

      id = R.id.tv_terms_and_conditions;
      AppCompatTextView tvTermsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsAndConditions == null) {
        break missingId;
      }

      id = R.id.tv_view_code;
      AppCompatTextView tvViewCode = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCode == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only now, after all eleven children were found.
      return new RecoverableWalletBinding((RelativeLayout) rootView, btRecoverableWalletGoHome,
          btRecoverableWalletNo, btRecoverableWalletYes, cardView4, copyCode, nonrecoverableWallet,
          recoverable, recoveryCode, tvRecoverableWalletTitle, tvTermsAndConditions, tvViewCode);
    }
    // getResourceName converts the failed numeric id into its full resource name, which is
    // appended to the message so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
