/*
 * Binds the four views of the bank-account-list screen. inflate builds
 * R.layout.fragment_bank_account_list and hands the tree to bind. bind finds each view by id,
 * throws on the first absent one and otherwise wraps the RelativeLayout root and the four views in
 * an instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class BankAccountListBinding {
  private final RelativeLayout rootView;

  public final AppCompatImageView ivBackgroundImage;

  public final LinearLayoutCompat llMainRoundLayout;

  public final RecyclerView rvUserLinkedBankAccount;

  public final AppCompatTextView tvBankAccountLabel;

  private BankAccountListBinding(RelativeLayout rootView, AppCompatImageView ivBackgroundImage,
      LinearLayoutCompat llMainRoundLayout, RecyclerView rvUserLinkedBankAccount,
      AppCompatTextView tvBankAccountLabel) {
    this.rootView = rootView;
    this.ivBackgroundImage = ivBackgroundImage;
    this.llMainRoundLayout = llMainRoundLayout;
    this.rvUserLinkedBankAccount = rvUserLinkedBankAccount;
    this.tvBankAccountLabel = tvBankAccountLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only shapes the root's layout parameters; the next
    // lines add it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bank_account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BankAccountListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_background_image;
      AppCompatImageView ivBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundImage == null) {
        break missingId;
      }

      // The same R.id constant is looked up by BankPvdListBinding; each binding searches only
      // under its own root, so the shared id does not clash.
      id = R.id.llMainRoundLayout;
      LinearLayoutCompat llMainRoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMainRoundLayout == null) {
        break missingId;
      }

      id = R.id.rv_user_linked_bank_account;
      RecyclerView rvUserLinkedBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvUserLinkedBankAccount == null) {
        break missingId;
      }

      id = R.id.tv_bank_account_label;
      AppCompatTextView tvBankAccountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBankAccountLabel == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; a root that is not a RelativeLayout
      // fails at this cast with ClassCastException.
      return new BankAccountListBinding((RelativeLayout) rootView, ivBackgroundImage,
          llMainRoundLayout, rvUserLinkedBankAccount, tvBankAccountLabel);
    }
    // The message names the first missing view, for example
    // "org.elnenor.token:id/rv_user_linked_bank_account".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and inflate to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
