/*
 * Binds the nine views of the bank-provider-list screen. inflate builds
 * R.layout.fragment_bank_pvd_list and passes it to bind. bind finds each view by id in a fixed
 * order, throws naming the first one absent, and otherwise wraps the RelativeLayout root and the
 * views in an instance whose fields are all non-null.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;

public final class BankPvdListBinding {
  private final RelativeLayout rootView;

  public final AppCompatButton btnWalletLinkOptionNext;

  public final AppCompatImageView ivBackgroundImage;

  public final AppCompatImageView ivProgressStatusWalletLink;

  public final LinearLayoutCompat liCreateAccount;

  public final LinearLayoutCompat llMainRoundLayout;

  public final RecyclerView rvBankList;

  public final AppCompatTextView tvClickHere;

  public final AppCompatTextView tvTitle;

  public final AppCompatTextView txtGrayLabel;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private BankPvdListBinding(RelativeLayout rootView, AppCompatButton btnWalletLinkOptionNext,
      AppCompatImageView ivBackgroundImage, AppCompatImageView ivProgressStatusWalletLink,
      LinearLayoutCompat liCreateAccount, LinearLayoutCompat llMainRoundLayout,
      RecyclerView rvBankList, AppCompatTextView tvClickHere, AppCompatTextView tvTitle,
      AppCompatTextView txtGrayLabel) {
    this.rootView = rootView;
    this.btnWalletLinkOptionNext = btnWalletLinkOptionNext;
    this.ivBackgroundImage = ivBackgroundImage;
    this.ivProgressStatusWalletLink = ivProgressStatusWalletLink;
    this.liCreateAccount = liCreateAccount;
    this.llMainRoundLayout = llMainRoundLayout;
    this.rvBankList = rvBankList;
    this.tvClickHere = tvClickHere;
    this.tvTitle = tvTitle;
    this.txtGrayLabel = txtGrayLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BankPvdListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only sets layout parameters; the view is
    // added below when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bank_pvd_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree with a RelativeLayout root that holds all nine ids, not only one built by
   * inflate.
   */
  @NonNull
  public static BankPvdListBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here to the throw with id still set to that view; when several are
    // missing, the first in this order, for example btn_wallet_link_option_next before
    // txt_gray_label, is reported.
    missingId: {
      id = R.id.btn_wallet_link_option_next;
      AppCompatButton btnWalletLinkOptionNext = ViewBindings.findChildViewById(rootView, id);
      if (btnWalletLinkOptionNext == null) {
        break missingId;
      }

      id = R.id.iv_background_image;
      AppCompatImageView ivBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_progress_status_wallet_link;
      AppCompatImageView ivProgressStatusWalletLink = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressStatusWalletLink == null) {
        break missingId;
      }

      id = R.id.li_create_account;
      LinearLayoutCompat liCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (liCreateAccount == null) {
        break missingId;
      }

      // The same id constant is used by BankAccountListBinding; each binding searches only under
      // its own root.
      id = R.id.llMainRoundLayout;
      LinearLayoutCompat llMainRoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (llMainRoundLayout == null) {
        break missingId;
      }

      id = R.id.rv_bank_list;
      RecyclerView rvBankList = ViewBindings.findChildViewById(rootView, id);
      if (rvBankList == null) {
        break missingId;
      }

      id = R.id.tv_click_here;
      AppCompatTextView tvClickHere = ViewBindings.findChildViewById(rootView, id);
      if (tvClickHere == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The declared type drives the generic lookup, so a view of another class here fails with
      // ClassCastException instead of the missing-id error.
      id = R.id.txt_gray_label;
      AppCompatTextView txtGrayLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtGrayLabel == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; a root that is not a RelativeLayout fails at
      // this cast with ClassCastException.
      return new BankPvdListBinding((RelativeLayout) rootView, btnWalletLinkOptionNext,
          ivBackgroundImage, ivProgressStatusWalletLink, liCreateAccount, llMainRoundLayout,
          rvBankList, tvClickHere, tvTitle, txtGrayLabel);
    }
    // getResourceName turns the id into its package:type/entry name, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
