/*
 * Binds the views of the transaction history layout to typed fields, so callers reach them without
 * repeated lookups. inflate builds the layout and hands its root to bind. bind finds each of the
 * sixteen required children by ID and passes them, with the root, to the private constructor. If
 * any child is absent, bind throws a NullPointerException naming the first missing ID rather than
 * returning a partly filled object. Once built, every field is final and non-null, and getRoot
 * returns the root RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import org.elnenor.token.R;


/**
 * Instances come only from inflate or bind, because the constructor is private and is called only
 * after all sixteen lookups succeed.
 */
public final class FragmentTransactionHistoryBinding {
  @NonNull
  public final CardView userDetailsCard;

  @NonNull
  public final AppCompatImageView walletProfilePic;

  @NonNull
  public final AppCompatImageView bankLogo;

  @NonNull
  public final AppCompatImageView emblem;

  @NonNull
  public final AppCompatImageView transactionFilterIcon;

  @NonNull
  public final RelativeLayout walletCreatedOnLayout;

  @NonNull
  public final RelativeLayout walletUserDetailsLayout;

  @NonNull
  public final RelativeLayout walletUserInfoLayout;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final AppCompatTextView walletAddressText;

  @NonNull
  public final AppCompatTextView walletVpaText;

  @NonNull
  public final AppCompatTextView historyStatusText;

  @NonNull
  public final AppCompatTextView kycStatusText;

  @NonNull
  public final AppCompatAutoCompleteTextView searchHistoryInput;

  @NonNull
  public final AppCompatTextView transactionFilterText;

  @NonNull
  public final AppCompatTextView userNameText;

  /**
   * Only bind calls this, and only once every view has been found, so each argument is already
   * known to be non-null here.
   */
  private FragmentTransactionHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView userDetailsCard, @NonNull AppCompatImageView walletProfilePic,
      @NonNull AppCompatImageView bankLogo, @NonNull AppCompatImageView emblem,
      @NonNull AppCompatImageView transactionFilterIcon,
      @NonNull RelativeLayout walletCreatedOnLayout,
      @NonNull RelativeLayout walletUserDetailsLayout,
      @NonNull RelativeLayout walletUserInfoLayout, @NonNull RecyclerView historyList,
      @NonNull AppCompatTextView walletAddressText, @NonNull AppCompatTextView walletVpaText,
      @NonNull AppCompatTextView historyStatusText, @NonNull AppCompatTextView kycStatusText,
      @NonNull AppCompatAutoCompleteTextView searchHistoryInput,
      @NonNull AppCompatTextView transactionFilterText, @NonNull AppCompatTextView userNameText) {
    this.rootView = rootView;
    this.userDetailsCard = userDetailsCard;
    this.walletProfilePic = walletProfilePic;
    this.bankLogo = bankLogo;
    this.emblem = emblem;
    this.transactionFilterIcon = transactionFilterIcon;
    this.walletCreatedOnLayout = walletCreatedOnLayout;
    this.walletUserDetailsLayout = walletUserDetailsLayout;
    this.walletUserInfoLayout = walletUserInfoLayout;
    this.historyList = historyList;
    this.walletAddressText = walletAddressText;
    this.walletVpaText = walletVpaText;
    this.historyStatusText = historyStatusText;
    this.kycStatusText = kycStatusText;
    this.searchHistoryInput = searchHistoryInput;
    this.transactionFilterText = transactionFilterText;
    this.userNameText = userNameText;
  }

  /**
   * Returns the same view that bind received and cast, which is the top of the inflated layout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Holds the layout root kept apart from the child fields; getRoot is its only reader.
   */
  private final RelativeLayout rootView;

  /**
   * The parent may be null only when attachToParent is false, because a true flag leads straight
   * to parent.addView.
   */
  @NonNull
  public static FragmentTransactionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the layout's own root rather than
    // the parent, which is what bind needs; the parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_transaction_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When the flag was true the root is already in the parent, and bind works the same either
    // way.
    return bind(root);
  }

  /**
   * Checks the children one at a time in a fixed order. The first null result ends the search, so
   * the exception names only that one view, even if later ones are also missing.
   */
  @NonNull
  public static FragmentTransactionHistoryBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID that failed and the
    // error can name it.
    int id;
    // A break anywhere in this labeled block skips the return and falls through to the exception
    // below, so the block needs no nested ifs.
    missingId: {
      id = R.id.cv_about_user_details;
      CardView userDetailsCard = ViewBindings.findChildViewById(rootView, id);
      if (userDetailsCard == null) {
        break missingId;
      }

      id = R.id.iv_about_wallet_profile_pic;
      AppCompatImageView walletProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (walletProfilePic == null) {
        break missingId;
      }

      id = R.id.iv_dashboard_bank_logo;
      AppCompatImageView bankLogo = ViewBindings.findChildViewById(rootView, id);
      if (bankLogo == null) {
        break missingId;
      }

      id = R.id.iv_emblem;
      AppCompatImageView emblem = ViewBindings.findChildViewById(rootView, id);
      if (emblem == null) {
        break missingId;
      }

      id = R.id.iv_transaction_filter;
      AppCompatImageView transactionFilterIcon = ViewBindings.findChildViewById(rootView, id);
      if (transactionFilterIcon == null) {
        break missingId;
      }

      id = R.id.ll_about_wallet_created_on;
      RelativeLayout walletCreatedOnLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletCreatedOnLayout == null) {
        break missingId;
      }

      id = R.id.rl_about_wallet_user_details;
      RelativeLayout walletUserDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletUserDetailsLayout == null) {
        break missingId;
      }

      id = R.id.rl_about_wallet_user_info;
      RelativeLayout walletUserInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (walletUserInfoLayout == null) {
        break missingId;
      }

      id = R.id.rv_history;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_address;
      AppCompatTextView walletAddressText = ViewBindings.findChildViewById(rootView, id);
      if (walletAddressText == null) {
        break missingId;
      }

      id = R.id.tv_about_wallet_vpa;
      AppCompatTextView walletVpaText = ViewBindings.findChildViewById(rootView, id);
      if (walletVpaText == null) {
        break missingId;
      }

      id = R.id.tv_history_status;
      AppCompatTextView historyStatusText = ViewBindings.findChildViewById(rootView, id);
      if (historyStatusText == null) {
        break missingId;
      }

      id = R.id.tv_kyc_status;
      AppCompatTextView kycStatusText = ViewBindings.findChildViewById(rootView, id);
      if (kycStatusText == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      AppCompatAutoCompleteTextView searchHistoryInput = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryInput == null) {
        break missingId;
      }

      id = R.id.tv_transaction_filter;
      AppCompatTextView transactionFilterText = ViewBindings.findChildViewById(rootView, id);
      if (transactionFilterText == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      AppCompatTextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // The cast expects the root passed to bind to be a RelativeLayout; any other view type fails
      // here with a ClassCastException after all the lookups have passed.
      return new FragmentTransactionHistoryBinding((RelativeLayout) rootView, userDetailsCard,
          walletProfilePic, bankLogo, emblem, transactionFilterIcon, walletCreatedOnLayout,
          walletUserDetailsLayout, walletUserInfoLayout, historyList, walletAddressText,
          walletVpaText, historyStatusText, kycStatusText, searchHistoryInput, transactionFilterText,
          userNameText);
    }
    // Turns the numeric ID into its resource name, in the form package:type/entry, so the message
    // can be read without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
