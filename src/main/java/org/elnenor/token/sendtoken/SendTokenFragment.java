/*
 * Lets the user choose an amount and tokens to send to the payee passed in the fragment arguments.
 * onAttach keeps the host context, which is cast to MainActivity throughout, and onCreate reads
 * the payee details. onCreateView builds the views and a two-tab pager of notes and coins child
 * fragments, which share the selected tokens through MainActivity's tokens list. An observer,
 * added on resume and removed on pause and stop, copies TokenViewModel's amount into the amount
 * field. On the send button the entered amount is checked against the balance held in PaymentState
 * before opening SendTokenUserDetailsFragment.
 */
package org.elnenor.token.sendtoken;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AmountInputFilter;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.model.Token;

import app.ui.tokens.TokenPagerAdapter;
import app.ui.tokens.TokenSelectedAdapter;

import tokens.CoinsFragment;
import tokens.NotePagerHost;

import viewmodel.TokenViewModel;

import wallet.AnalyticsTracker;

public class SendTokenFragment extends Fragment implements View.OnClickListener {
  /**
   * Set in onAttach; every other method casts it to MainActivity or AppCompatActivity, so the host
   * activity must be a MainActivity.
   */
  private Context context;
  private AppCompatTextView usernameView, walletAddressView, selectedTokenView;
  private AppCompatImageView backButton;
  /**
   * Holds the last amount that passed the send-button checks, rounded when it has a decimal point;
   * it is passed on to the user-details screen.
   */
  private double amount = 0;
  /**
   * Read from the "KEY_PAYEE_DETAILS" argument in onCreate; null when no arguments were set, in
   * which case sending shows a popup.
   */
  private CommonResponse payeeDetails;
  private AppCompatEditText amountEditText;
  private AppCompatButton notesButton;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private TokenPagerAdapter pagerAdapter;
  private TokenViewModel viewModel;

  /**
   * This method is for the compare of token value
   *
   * @param t: first token
   * @param t1: second token
   * @return: comparison result of the token amounts
   */
  private static int compareTokens(Token t, Token t1) {

    // Compares by amount only, so sorting with it puts tokens in ascending amount order; for
    // amounts 10.0 and 20.0 the result is negative and the 10.0 token comes first.
    Comparable<Double> tokenAmount = t.getAmount();
    return tokenAmount.compareTo(t1.getAmount());
  }

  /**
   * This method is for showing bottom dialog
   *
   * @param send: boolean
   */
  private void showTokenList(boolean send) {

    // A new dialog is built on each call, so repeated taps each open a fresh sheet on top of the
    // layout.
    final BottomSheetDialog bsdUpdateTokensInbox =
        new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
    bsdUpdateTokensInbox.setContentView(R.layout.bottom_sheet_token_list_layout);
    ImageView mIvBack = (AppCompatImageView) bsdUpdateTokensInbox.findViewById(R.id.iv_Back);
    RecyclerView mRvTokens = (RecyclerView) bsdUpdateTokensInbox.findViewById(R.id.rv_send_token_list);
    TextView mTvNoTokens = (AppCompatTextView) bsdUpdateTokensInbox.findViewById(R.id.tv_no_token_selected);

    // True shows the token list and hides the message; false does the reverse and shows the "no
    // token selected" text.
    if (send) {
      mRvTokens.setVisibility(View.VISIBLE);
      mTvNoTokens.setVisibility(View.GONE);


      // Sorts the shared tokens list in place, so the order seen by other users of
      // MainActivity.tokens changes too; the braced block below runs whether or not the sort ran.
      if (((MainActivity) context).tokens != null && ((MainActivity) context).tokens.size() > 0)
        Collections.sort(((MainActivity) context).tokens, (t, t1) -> compareTokens(t, t1));
      {
        mRvTokens.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The adapter gets the same shared list object that was just sorted.
        TokenSelectedAdapter tokenListAdapter =
            new TokenSelectedAdapter(context, ((MainActivity) context).tokens);
        mRvTokens.setAdapter(tokenListAdapter);
      }
    } else {
      mRvTokens.setVisibility(View.GONE);
      mTvNoTokens.setVisibility(View.VISIBLE);
      mTvNoTokens.setText(context.getResources().getString(R.string.message_no_token_selected));
    }
    // The back icon only dismisses the sheet; the clicked view passed to dismissDialog is not used
    // there.
    mIvBack.setOnClickListener(v -> dismissDialog(bsdUpdateTokensInbox, v));
    bsdUpdateTokensInbox.show();
  }

  /**
   * This method is for dismissing the token list dialog
   *
   * @param bsdUpdateTokensInbox: BottomSheetDialog
   * @param finalMIvBack: clicked view
   */
  private static void dismissDialog(BottomSheetDialog bsdUpdateTokensInbox, View finalMIvBack) {
    bsdUpdateTokensInbox.dismiss();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Resets the shared amount to zero when the view goes away, so the next screen that observes
    // TokenViewModel starts from 0.
    viewModel.setAmount(Double.parseDouble("0.00"));
    viewModel.getAmountData().removeObservers(this);
    AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
  }

  /**
   * Checks whether the entered amount differs from the total of the selected tokens
   *
   * @return boolean
   */
  private boolean isAmountMismatched() {

    // The field text is taken as is, with no stripping of the currency icon.
    String enteredAmount =
        (amountEditText.getText().toString() == null || amountEditText.getText().toString().isEmpty())
            ? ""
            : amountEditText.getText().toString();

    double balance = 0;
    // Balance is the sum of amount times count over the shared token list; for tokens 2 × 10.0 and
    // 1 × 5.0 it is 25.0, so an entered "25" gives false and "30" gives true.
    for (Token token : ((MainActivity) context).tokens) {
      balance += (token.getAmount()) * (token.getCount());
    }

    // Exact double comparison, so the entered text and the token total must parse to the same
    // value.
    return Double.parseDouble(enteredAmount) != balance;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onClick(View v) {

    // Send button: the checks run in order, and the first one that fails shows a popup and stops.
    if (v.getId() == R.id.btn_notes_send_token) {
      if (!TextUtils.isEmpty(amountEditText.getText().toString())) {
        String enteredAmount = amountEditText.getText().toString();
        // The currency icon string from resources may be part of the formatted amount set by
        // updateAmount, so it is removed before parsing.
        if (enteredAmount.contains(context.getString(R.string.icon_e_rupee)))
          enteredAmount = enteredAmount.replace(context.getString(R.string.icon_e_rupee), "");
        // The pattern needs at least one digit from 1 to 9, so "0", "0.00" or an empty remainder
        // go to the swipe-token popup.
        if (!TextUtils.isEmpty(enteredAmount) && enteredAmount.matches(".*[1-9].*")) {
          if (Double.parseDouble(enteredAmount) > 0) {
            // Only amounts with a decimal point go through roundAmount; whole numbers are parsed
            // as they are.
            if (enteredAmount.contains("."))
              amount = AppUtils.getInstance().roundAmount(Double.parseDouble(enteredAmount));
            else amount = Double.parseDouble(enteredAmount);
            // PaymentState holds the available balance as a string; when it is null or empty the
            // amount is reported as invalid.
            if (PaymentState.getInstance().getAmount() != null
                && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
              // Balance is the upper bound; with a balance of "100", entering 150 shows the
              // amount-less-than-balance popup.
              if (amount <= Double.parseDouble(PaymentState.getInstance().getAmount())) {
                // Lower bound: 0.25 or less is rejected, so 0.25 shows the popup while 0.26 goes
                // on.
                if (amount <= 0.25) {
                  new PopupManager().showOkPopup(context, getString(R.string.message_not_valid_amount), "");
                  return;
                }

                if (payeeDetails != null) {
                  AnalyticsTracker.getInstance().setPayeeDetails(payeeDetails);
                  // The mismatch flag is computed here from the raw field text and the current
                  // token total and passed to the next screen.
                  AppUtils.getInstance().replaceFragment(
                      context,
                      SendTokenUserDetailsFragment.newInstance(amount, payeeDetails, isAmountMismatched()),
                      "SEND_TOKEN_USER_DETAILS_FRAGMENT",
                      R.id.fl_main_activity,
                      false,
                      true);

                } else {
                  new PopupManager().showOkPopup(context, context.getString(R.string.alert_enter_valid_vpa), "");
                }

              } else {
                new PopupManager().showOkPopup(
                    context,
                    context.getString(R.string.message_invalid_amount),
                    context.getString(R.string.message_amount_less_than_balance));
              }

            } else {
              new PopupManager().showOkPopup(context, context.getString(R.string.message_invalid_amount), "");
            }
          } else {
            new PopupManager().showOkPopup(
                context, context.getString(R.string.message_please_swipe_token_to_send_token), "");
          }
        } else {
          new PopupManager().showOkPopup(
              context, context.getString(R.string.message_please_swipe_token_to_send_token), "");
        }
      } else {
        new PopupManager().showOkPopup(
            context, context.getString(R.string.message_please_swipe_token_to_send_token), "");
      }
    } else if (v.getId() == R.id.tv_send_token_view_selected_token) {
      // The selected-token list opens only when the shared token list is non-empty; otherwise the
      // user is asked to swipe tokens first.
      if (((MainActivity) context).tokens.size() > 0) showTokenList(true);
      else
        new PopupManager()
            .showOkPopup(
                context, context.getString(R.string.message_please_swipe_token_to_send_token), "");
    } else if (v.getId() == R.id.iv_send_token_back_press) {
      // Back goes to the dashboard by replacing the fragment in the main container.
      AppUtils.getInstance()
          .replaceFragment(
              context,
              DashboardFragment.newInstance(),
              "DASHBOARD_FRAGMENT",
              R.id.fl_main_activity,
              false,
              true);
    }
  }

  @Override
  public void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Set by newInstanceWithArgs under the same key.
      payeeDetails = getArguments().getParcelable("KEY_PAYEE_DETAILS");
    }
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The configured secure flag is applied to the host activity before inflating, and again after
    // the view model is obtained.
    AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);

    View convertView = inflater.inflate(R.layout.fragment_viewpager_parent, container, false);

    // Scoped to the activity, so the notes and coins child fragments can share the same
    // TokenViewModel and its amount.
    viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);

    AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);

    setupViews(convertView);

    return convertView;
  }

  /**
   * This method is for view
   *
   * @param convertView: view
   */
  private void setupViews(View convertView) {
    ((MainActivity) context).tokens = new ArrayList<>();

    AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);

    // The tracked amount starts at zero, and amount entry and swiping start disabled until the
    // delete key enables them.
    AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));

    backButton = convertView.findViewById(R.id.iv_send_token_back_press);
    backButton.setOnClickListener(this);

    usernameView = convertView.findViewById(R.id.tv_send_token_username);
    walletAddressView = convertView.findViewById(R.id.tv_send_token_wallet_address);

    selectedTokenView = convertView.findViewById(R.id.tv_send_token_view_selected_token);

    amountEditText = convertView.findViewById(R.id.et_amount_send_token);
    // The text is capped at 12 characters before AmountInputFilter sees it.
    amountEditText.setFilters(
        new InputFilter[] {new InputFilter.LengthFilter(12), new AmountInputFilter()});

    tabLayout = convertView.findViewById(R.id.tl_send_token);
    viewPager = convertView.findViewById(R.id.vp_send_token);

    notesButton = convertView.findViewById(R.id.btn_notes_send_token);

    notesButton.setOnClickListener(this);
    selectedTokenView.setOnClickListener(this);

    AppUtils.getInstance().hideTitleBar(context);
    AppUtils.getInstance().hideBottomMenu(context);
    AnalyticsTracker.getInstance().setAmountEnabled(false);
    AnalyticsTracker.getInstance().setSwipeEnabled(false);
    setupTabs();

    // Listens for key events on the amount field to reset the token selection when a character is
    // deleted.
    amountEditText.setOnKeyListener(
        new View.OnKeyListener() {
          @Override
          public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Deleting from the amount clears the selected tokens in both tabs
            if (keyCode == KeyEvent.KEYCODE_DEL) {
              ((MainActivity) getHostContext(SendTokenFragment.this)).tokens = new ArrayList<>();

              // After clearing, the tracked amount is zero and both typing an amount and swiping
              // tokens are enabled again.
              AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
              AnalyticsTracker.getInstance().setAmountEnabled(true);
              AnalyticsTracker.getInstance().setSwipeEnabled(true);
              // The child fragments are looked up by position in the child fragment manager, and
              // each one's selection is cleared according to its type.
              if (getChildFragmentManager().getFragments().get(0) instanceof NotePagerHost) {
                NotePagerHost f = (NotePagerHost) getChildFragmentManager().getFragments().get(0);
                f.clearSelectedNotes();
              }
              if (getChildFragmentManager().getFragments().get(0) instanceof CoinsFragment) {
                CoinsFragment f = (CoinsFragment) getChildFragmentManager().getFragments().get(1);
                f.clearSelectedCoins();
              }
              if (getChildFragmentManager().getFragments().get(1) instanceof NotePagerHost) {
                NotePagerHost f = (NotePagerHost) getChildFragmentManager().getFragments().get(0);
                f.clearSelectedNotes();
              }
              if (getChildFragmentManager().getFragments().get(1) instanceof CoinsFragment) {
                CoinsFragment f = (CoinsFragment) getChildFragmentManager().getFragments().get(1);
                f.clearSelectedCoins();
              }
            }

            // Returning false leaves the event unconsumed, so the delete key still removes the
            // character from the field.
            return false;
          }
        });
  }

  /**
   * This method is for showing the payee details and setting up the tabs
   */
  private void setupTabs() {
    // The name is shown only when present, in the form "Sending to " followed by the name.
    if (payeeDetails != null) {
      if (payeeDetails.walletDetails.name != null)
        usernameView.setText("Sending to " + payeeDetails.walletDetails.name);
      String walletAddress = payeeDetails.walletDetails.walletAddress;
    }

    // Two tabs are added, notes then coins, and the pager adapter is sized from this tab count.
    tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_ngitotes)));
    tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_coins)));

    pagerAdapter =
        new TokenPagerAdapter(context, getChildFragmentManager(), tabLayout.getTabCount());
    viewPager.setAdapter(pagerAdapter);
    // Swiping the pager updates the selected tab; the tab listener below handles the other
    // direction.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    viewPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {}

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
    tabLayout.addOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            // Selecting a tab moves the pager to the page with the same position.
            getViewPager(SendTokenFragment.this).setCurrentItem(tab.getPosition());
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {}

          @Override
          public void onTabReselected(TabLayout.Tab tab) {}
        });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pausing resets both the view model and the tracker amount to zero and drops the observer, so
    // no amount updates reach the field while paused.
    viewModel.setAmount(Double.parseDouble("0.00"));
    AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
    viewModel.getAmountData().removeObservers(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The observer is registered again on each resume, with this fragment as lifecycle owner, and
    // writes every amount change into the edit text.
    viewModel.getAmountData().observe(this, amount -> updateAmount(amount));
  }

  @Override
  public void onStop() {
    super.onStop();
    // Observers are also removed here, so the one added in onResume is never left registered after
    // the fragment stops.
    viewModel.getAmountData().removeObservers(this);
  }

  /**
   * This method is for updating amount
   *
   * @param amount: Double
   */
  private void updateAmount(Double amount) {
    // Commas are removed before reparsing, and the number is then written back through
    // formatAmount; for 25.0 the text "25.0" is parsed again and formatted.
    String amountt = amount.toString();
    if (amountt.contains(",")) {
      amountt = amountt.replaceAll(",", "");
    }

    amountEditText.setText(AppUtils.getInstance().formatAmount(Double.parseDouble(amountt)));
  }

  /**
   * This is for the pager view
   *
   * @return viewpager
   */
  public static ViewPager getViewPager(SendTokenFragment sendTokenFragment) {
    // Static accessor for the pager, used from the tab listener.
    return sendTokenFragment.viewPager;
  }

  /**
   * This method is for the instance of send token fragment
   *
   * @param payeeDetails: commonResponse
   * @return SendTokenFragment
   */
  public static SendTokenFragment newInstance(final CommonResponse payeeDetails) {
    // Same as newInstanceWithArgs with a null refresh scene.
    return newInstanceWithArgs(payeeDetails, null);
  }

  /**
   * This method is for the instance of send token fragment
   *
   * @param payeeDetails: commonResponse
   * @return SendTokenFragment
   */
  public static SendTokenFragment newInstanceWithArgs(
      final CommonResponse payeeDetails, final String refreshScene) {
    SendTokenFragment fragment = new SendTokenFragment();
    Bundle args = new Bundle();
    // Only the payee details go into the bundle; onCreate reads them back under this key.
    args.putParcelable("KEY_PAYEE_DETAILS", payeeDetails);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * This method is for getting context
   *
   * @param sendTokenFragment Fragment
   * @return context
   */
  public static Context getHostContext(SendTokenFragment sendTokenFragment) {
    // Static accessor for the stored context, used from the key listener to reach MainActivity.
    return sendTokenFragment.context;
  }
}
