/*
 * Implements the unload-token screen as a fragment. The user either types an amount or taps
 * redeem-all, picks a bank account in a bottom sheet, and is then sent to UnloadTokenFragment.
 * onAttach stores the host context that every later method uses. onViewCreated wires the views and
 * the notes/coins pager, and binds an activity-scoped TokenViewModel whose amount values are
 * written into the amount field. The selected-token map lives in the AnalyticsTracker singleton,
 * which this fragment empties on view setup, on redeem-all confirmation and on destroy. The
 * sheet's choice is held in selectedOption, selectedIndex and selectedAccount; onConfirmClicked
 * reads these and then resets the option.
 */
package org.elnenor.token.unloadtoken;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.tokens.TokenPagerAdapter;
import accounts.AccountListAdapter;
import viewmodel.TokenViewModel;
import config.AppConfig;
import wallet.AnalyticsTracker;
import wallet.TokenCount;
import app.ui.tokens.TokenSelectedAdapter;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.loadtoken.LoadTokenFragment2;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.model.Token;

/**
 * Registers itself as the single click listener for the unload button, the back arrow, the
 * view-selected-tokens link and the redeem-all link, and onClick dispatches on the view id.
 */
public class UnloadTokenFactory extends Fragment implements View.OnClickListener {

  /**
   * The pattern always shows two fraction digits, so 7.5 is shown as "7.50" and 3 as "3.00".
   */
  private final DecimalFormat mDecimalFormat = new DecimalFormat("0.00");
  /**
   * Set either from the typed field in onClick or as the full token total in
   * showConfirmPaymentSheet(true), and passed on to UnloadTokenFragment when a bank account is
   * confirmed.
   */
  private double amount;
  private AppCompatEditText mEtAmountUnloadToken;
  private AppCompatButton mBtnUnloadToken;
  private Context context;
  private AppCompatImageView mIvBack;
  /**
   * Filled in onViewCreated and replaced by an empty list when the tracker returns null, so the
   * size checks in onClick do not meet null after view creation.
   */
  private List<AccountListItem> accountList;
  private AppCompatTextView mTvViewSelectedToken;
  private AppCompatTextView mTvRedeemAll;
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private TokenPagerAdapter pagerAdapter;
  private TokenViewModel viewModel;
  private AccountListAdapter bankAccountAdapter;
  // Member variable for the bank account
  private AccountListItem selectedAccount;
  /**
   * Position of the last tapped bank account. It starts at 0 and is not reset after confirming.
   * That stays a valid index because the sheet only opens when accountList is non-empty.
   */
  private int selectedIndex;
  // -1: nothing chosen, 1000: other UPI, otherwise the index of the chosen bank account
  private int selectedOption = -1;

  /**
   * The unused View parameter lets this fit the close button's click-listener lambda;
   * dismissTokenListSheet below has the same shape.
   */
  private static void dismissConfirmSheet(BottomSheetDialog bottomSheetDialog, View v) {
    bottomSheetDialog.dismiss();
  }

  /**
   * Orders tokens by face value only, not by value times count, so amounts 10, 2 and 5 sort to 2,
   * 5, 10.
   */
  private static int compareByBalance(Token token1, Token token2) {
    Double tokAmount1 = Double.valueOf(token1.getAmount());
    Double tokAmount2 = Double.valueOf(token2.getAmount());
    return tokAmount1.compareTo(tokAmount2);
  }

  private static void dismissTokenListSheet(BottomSheetDialog bottomSheetDialog, View v) {
    bottomSheetDialog.dismiss();
  }

  /**
   * Text that is not a number, such as "abc" or ".", yields 0. onClick treats 0 as invalid, so a
   * bad entry shows the invalid-amount popup instead of reaching the later parseDouble.
   */
  private static double parseAmountOrZero(String text) {
    try {
      return Double.parseDouble(text);
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * The arguments Bundle is empty; the fragment reads no arguments.
   */
  public static UnloadTokenFactory newInstance() {
    UnloadTokenFactory fragment = new UnloadTokenFactory();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Builds a new dialog on every call. bankAccounts is a new list, but it holds the same
   * AccountListItem objects as accountList, so isSelected flags set here carry over to the next
   * opening unless onConfirmClicked clears them.
   */
  private void showConfirmPaymentSheet(boolean isRedeemAll) {
    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context,
        R.style.ThemeOverlay_App_BottomSheetDialog);
    mBottomSheetDialog.setContentView(R.layout.bottom_sheet_confirm_payment_gateway);

    AppCompatImageView mCloseButtonImage = mBottomSheetDialog.findViewById(R.id.iv_close);
    AppCompatButton mBtnConfirm = mBottomSheetDialog.findViewById(R.id.btn_confirm);
    final AppCompatRadioButton mRbOtherUpi = mBottomSheetDialog.findViewById(R.id.rb_other_upi);

    LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
    RecyclerView mRvBankList = mBottomSheetDialog.findViewById(R.id.rv_bank_details);
    final List<AccountListItem> bankAccounts = new ArrayList<>();
    bankAccounts.addAll(accountList);
    LinearLayout mLlBankDetailList = mBottomSheetDialog.findViewById(R.id.ll_bank_list);
    ViewGroup.LayoutParams layoutParams = mLlBankDetailList.getLayoutParams();
    // With more than five accounts the list gets a fixed height of 250 (LayoutParams heights are
    // in pixels) so it scrolls inside the sheet. Two to five accounts wrap their content. With
    // exactly one account, the height from the layout file is kept.
    if (accountList.size() > 1) {
      if (accountList.size() > 5) {
        layoutParams.height = 250;
      } else {
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
    }
    mLlBankDetailList.setLayoutParams(layoutParams);

    // The adapter is stored in a field so that selectOtherUpi can ask it to redraw.
    bankAccountAdapter = new AccountListAdapter(context, bankAccounts,
        position -> selectBankAccount(bankAccounts, mRbOtherUpi, position));

    mRvBankList.setLayoutManager(mLayoutManager);
    mRvBankList.setAdapter(bankAccountAdapter);

    mRbOtherUpi.setOnClickListener(v -> selectOtherUpi(bankAccounts, mRbOtherUpi, v));

    mCloseButtonImage.setOnClickListener(view -> dismissConfirmSheet(mBottomSheetDialog, view));

    // Redeem-all ignores the typed amount and sums value times count over both note and coin
    // tokens; two 10 notes and three 1 coins give 23.0. Starting at 0.0 keeps repeated openings
    // from adding to an earlier total.
    if (isRedeemAll) {
      amount = 0.0;
      if (AnalyticsTracker.getInstance().getNoteTokens() != null && AnalyticsTracker.getInstance().getNoteTokens().size() > 0) {
        for (Token tokens : AnalyticsTracker.getInstance().getNoteTokens()) {
          amount += (tokens.getAmount() * tokens.getCount());
        }
      }
      if (AnalyticsTracker.getInstance().getCoinTokens() != null && AnalyticsTracker.getInstance().getCoinTokens().size() > 0) {
        for (Token tokens : AnalyticsTracker.getInstance().getCoinTokens()) {
          amount += (tokens.getAmount() * tokens.getCount());
        }
      }
    }

    // isRedeemAll is passed through so the confirm path can empty the tracker's selected tokens
    // for a full redemption.
    mBtnConfirm.setOnClickListener(v -> onConfirmClicked(mBottomSheetDialog, bankAccounts, isRedeemAll, v));

    mBottomSheetDialog.show();

  }

  /**
   * Shows one row per entry in the tracker's selected-token map, sorted by ascending face value.
   * When the map is empty it hides the list and shows the no-token-selected message instead.
   */
  private void showTokenListSheet() {
    final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(context,
        R.style.ThemeOverlay_App_BottomSheetDialog);
    mBottomSheetDialog.setContentView(R.layout.bottom_sheet_token_list_layout);
    AppCompatImageView mIvBack = mBottomSheetDialog.findViewById(R.id.iv_Back);
    RecyclerView rvTokenListRecyclerView = mBottomSheetDialog.findViewById(R.id.rv_send_token_list);
    AppCompatTextView mTvTokenList = mBottomSheetDialog.findViewById(R.id.tv_no_token_selected);
    rvTokenListRecyclerView.setLayoutManager(
        new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

    final List<Token> tokens = new ArrayList<>();
    Map<String, TokenCount> tokenCountList = AnalyticsTracker.getInstance().getSelectedTokens();
    int count = 0;
    for (Map.Entry<String, TokenCount> entry : tokenCountList.entrySet()) {
      TokenCount tokenCount = entry.getValue();
      Token token = new Token(tokenCount.getAmount(), tokenCount.getCount());
      // Inserting at index count is the same as appending, because count always equals the list
      // size at that point.
      tokens.add(count, token);
      ++count;
    }

    if (tokens.size() > 0) {
      Collections.sort(tokens, (token1, token2) -> compareByBalance(token1, token2));
      rvTokenListRecyclerView.setVisibility(View.VISIBLE);
      mTvTokenList.setVisibility(View.GONE);
      rvTokenListRecyclerView.setAdapter(new TokenSelectedAdapter(context, tokens));
    } else {
      rvTokenListRecyclerView.setVisibility(View.GONE);
      mTvTokenList.setVisibility(View.VISIBLE);
      mTvTokenList.setText(context.getResources().getString(R.string.message_no_token_selected));
    }

    mIvBack.setOnClickListener(view -> dismissTokenListSheet(mBottomSheetDialog, view));

    mBottomSheetDialog.show();
  }

  /**
   * Static accessors used by the anonymous listener classes below, the tab listener and the
   * load-dialog ConfirmListener.
   */
  public static ViewPager getViewPager(UnloadTokenFactory tokenFactory) {
    return tokenFactory.viewPager;
  }

  public static Context getHostContext(UnloadTokenFactory tokenFactory) {
    return tokenFactory.context;
  }

  /**
   * Needs the context from onAttach, which is cast to AppCompatActivity for the status bar. It
   * resets the tracker's amount to 0 and its selected tokens to an empty map, so the screen starts
   * with nothing selected. setupTabs runs last because it needs tabLayout and viewPager already
   * found.
   */
  private void setupViews(View view) {

    AppUtils.getInstance().setStatusBarColor(((AppCompatActivity) context), R.color.primary_color);
    AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
    AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());

    mIvBack = view.findViewById(R.id.iv_unload_token_back_press);
    mEtAmountUnloadToken = view.findViewById(R.id.et_amount_unload_token);
    mBtnUnloadToken = view.findViewById(R.id.btn_unload_token);
    mBtnUnloadToken.setOnClickListener(this);
    mIvBack.setOnClickListener(this);

    tabLayout = view.findViewById(R.id.tl_send_token);
    viewPager = view.findViewById(R.id.vp_unload_token);
    mTvViewSelectedToken = view.findViewById(R.id.tv_unload_token_view_selected_token);
    mTvViewSelectedToken.setOnClickListener(this);
    mTvRedeemAll = view.findViewById(R.id.tv_redeem_all);
    mTvRedeemAll.setOnClickListener(this);
    setupTabs();
  }

  /**
   * Adds two tabs, notes first and coins second, and gives the adapter the tab count of 2, so
   * pager page i matches tab i. Sync runs both ways: TabLayoutOnPageChangeListener moves the tab
   * indicator on a swipe, and onTabSelected moves the pager when a tab is tapped.
   */
  private void setupTabs() {
    tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_notes)));
    tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_coins)));

    pagerAdapter = new TokenPagerAdapter(context, getChildFragmentManager(),
        tabLayout.getTabCount());
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int pos, float posOffset, int posOffSetPixels) {
      }

      @Override
      public void onPageSelected(int pos) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        getViewPager(UnloadTokenFactory.this).setCurrentItem(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });
  }

  /**
   * Target of the view model's amount observer. Each change overwrites the field with the
   * two-decimal form and replaces whatever the user typed.
   */
  private void updateAmountText(Double balance) {
    // Convert the decimal number to a double value and display to the user.
    mEtAmountUnloadToken.setText(mDecimalFormat.format(Double.parseDouble(balance.toString())));
  }

  /**
   * Keeps a single selection: only the tapped position is flagged and all others are cleared. It
   * also unchecks the other-UPI radio and records the position in both selectedOption and
   * selectedIndex, so an option from 0 to size-1 means a bank account.
   */
  private void selectBankAccount(List<AccountListItem> bankAccounts, AppCompatRadioButton rbOtherUpi, int position) {
    for (int i = 0; i < bankAccounts.size(); i++) {
      if (i == position) {
        if (rbOtherUpi.isChecked()) rbOtherUpi.setChecked(false);
        selectedAccount = bankAccounts.get(i);
        bankAccounts.get(i).isSelected = true;
        selectedOption = position;
        selectedIndex = position;
      } else {
        bankAccounts.get(i).isSelected = false;
      }
    }
  }

  /**
   * Clears only the account at selectedIndex, since selectBankAccount leaves at most one flagged.
   * notifyDataSetChanged then redraws the list so the cleared flag becomes visible. 1000 marks the
   * other-UPI choice.
   */
  private void selectOtherUpi(List<AccountListItem> accountList, AppCompatRadioButton mRbOtherUpi, View v) {
    if (accountList.get(selectedIndex).isSelected) accountList.get(selectedIndex).isSelected = false;
    mRbOtherUpi.setChecked(true);
    selectedOption = 1000;
    bankAccountAdapter.notifyDataSetChanged();
  }

  /**
   * Has three outcomes. A bank option closes the sheet, resets the choice, clears the account flag
   * and opens UnloadTokenFragment with amount and selectedAccount. Option 1000 closes the sheet
   * with an under-construction popup. With nothing chosen (-1), an alert is shown and the sheet
   * stays open.
   */
  private void onConfirmClicked(BottomSheetDialog bottomSheetDialog, List<AccountListItem> accountList, boolean isRedeemAll, View v) {
    if (selectedOption >= 0 && selectedOption < 1000) {
      bottomSheetDialog.dismiss();
      // Resetting to -1 and clearing the shared isSelected flag mean the next sheet opens with no
      // account preselected.
      selectedOption = -1;
      if (accountList != null && accountList.size() > 0 && accountList.get(selectedIndex).isSelected) {
        accountList.get(selectedIndex).isSelected = false;
      }
      if (isRedeemAll) AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
      if (isRedeemAll) AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
      AppUtils.getInstance().replaceFragment(context,
          UnloadTokenFragment.newInstance(amount, selectedAccount),
          "UN_LOAD_TOKEN_CONFIRMATION_FRAGMENT", R.id.fl_main_activity, true, true);
    } else if (selectedOption == 1000) {
      bottomSheetDialog.dismiss();
      selectedOption = -1;
      new PopupManager().showOkPopup(context, "", context.getResources().getString(R.string.title_under_construction));
    } else {
      // Reached only while selectedOption is still -1, so the user must tap an account or the UPI
      // option first.
      new PopupManager().showOkPopup(context, getString(R.string._alert), getString(R.string.alert_select_bank_account));
    }
  }

  /**
   * Every other method depends on this stored context, and the casts to AppCompatActivity and
   * MainActivity assume MainActivity is the host.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onClick(View view) {
    // The amount must be non-empty and parse above zero: "0" or "abc" show the invalid-amount
    // popup, while "12.5" sets amount to 12.5. At least one bank account is then required before
    // the sheet opens.
    if (view.getId() == R.id.btn_unload_token) {
      if (!TextUtils.isEmpty(mEtAmountUnloadToken.getText().toString()) && parseAmountOrZero(
          mEtAmountUnloadToken.getText().toString()) > 0) {
        amount = Double.parseDouble(mEtAmountUnloadToken.getText().toString());

        if (accountList != null && accountList.size() > 0) {
          showConfirmPaymentSheet(false);
        } else {
          new PopupManager().showOkPopup(context,
              getString(R.string.message_currently_bank_is_not_available),
              getString(R.string.text_currently_bank_is_not_available));
        }
      } else {
        new PopupManager().showOkPopup(context,
            context.getResources().getString(R.string.title_invalid_amount),
            context.getResources().getString(R.string.message_invalid_amount));
      }
    } else if (view.getId() == R.id.iv_unload_token_back_press) {
      AppUtils.getInstance()
          .replaceFragment(context, DashboardFragment.newInstance(),
              "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
    } else if (view.getId() == R.id.tv_unload_token_view_selected_token) {
      showTokenListSheet();
    } else if (view.getId() == R.id.tv_redeem_all) {
      // Redeem-all proceeds only when PaymentState reports a positive amount. Otherwise an
      // OK/cancel dialog offers to open the load screen, and cancel does nothing.
      if (PaymentState.getInstance().getAmount() != null && Double.parseDouble(PaymentState.getInstance().getAmount()) > 0) {
        if (accountList != null && accountList.size() > 0) {
          showConfirmPaymentSheet(true);
        } else {
          new PopupManager().showOkPopup(context,
              context.getResources().getString(R.string.message_currently_bank_is_not_available),
              context.getResources().getString(R.string.text_currently_bank_is_not_available));
        }
      } else {
        AppUtils.getInstance()
            .showOkCancelDialog(context, null, context.getResources().getString(R.string.message_amount_less_than_balance),
                context.getResources().getString(R.string.text_load),
                context.getResources().getString(R.string.button_cancel), true,
                new AppUtils.ConfirmListener() {
                  @Override
                  public void onOk() {
                    AppUtils.getInstance()
                        .replaceFragment(getHostContext(UnloadTokenFactory.this),
                            LoadTokenFragment2.newInstance(),
                            "LOAD_TOKEN_PARENT_FRAGMENT", R.id.fl_main_activity, true, true);
                  }

                  @Override
                  public void onCancel() {
                  }
                });
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Applies the secure flag from AppConfig before the layout is inflated; onDestroyView applies
    // it again.
    AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
    View rootView = inflater.inflate(R.layout.fragment_unload_token_parent, container, false);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Emptying the map keeps this screen's selection from reaching whatever screen reads the
    // tracker next.
    AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The view model belongs to the activity and outlives this view, so its amount is reset to 0
    // when the view goes away.
    viewModel.setAmount(Double.parseDouble("0.00"));
    viewModel.getAmount().removeObservers(this);
    AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
  }

  @Override
  public void onPause() {
    super.onPause();
    viewModel.getAmount().removeObservers(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so coming back from another fragment or dialog hides the title bar and
    // bottom menu again.
    AppUtils.getInstance().hideTitleBar(context);
    AppUtils.getInstance().hideBottomMenu(context);
  }

  @Override
  public void onStop() {
    super.onStop();
    viewModel.getAmount().removeObservers(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Scoped to the activity, so any fragment that asks with the same activity gets this same
    // TokenViewModel. It has to be assigned here, before onPause, onStop and onDestroyView
    // dereference it.
    viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);
    setupViews(view);

    // Read after setupViews, so the account list matches the tracker at the moment the view is
    // built.
    this.accountList = AnalyticsTracker.getInstance().getAccountList();
    if (this.accountList == null) this.accountList = new ArrayList<>();
    AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
    // The observer is bound to this fragment's view lifecycle, not to the activity's.
    viewModel.getAmount().observe(getViewLifecycleOwner(),
        this::updateAmountText);
  }
}
