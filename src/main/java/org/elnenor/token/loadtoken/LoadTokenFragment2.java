/*
 * Runs the screen where the user types an amount of digital rupee to load and moves on to choosing
 * how to pay for it. A tap on the load button checks the typed amount and the wallet holding
 * limits kept in PreferenceStore, then either shows a warning popup or opens a bottom sheet of
 * payment options. In that sheet the user picks a bank account, the other UPI option or ePay, and
 * confirming moves to LoadTokenFragment with the amount, the chosen account and a mismatch flag.
 * The fields selectionState, selectedIndex, selectedAccount, amount, amountEntered and tokenCount
 * carry state between the click handlers and sheets. The notes and coins picked on the tab pages
 * are read from the AnalyticsTracker singleton, which this class clears at several points.
 * onAttach must run first because every other method uses the stored context.
 */
package org.elnenor.token.loadtoken;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import accounts.AccountListAdapter;
import callbacks.DialogActionListener;
import app.ui.tokens.TokenSelectedAdapter;
import config.AppConfig;
import androidx.core.content.ContextCompat;
import ui.tabs.TabsPagerAdapter;
import viewmodel.TokenViewModel;
import wallet.AnalyticsTracker;
import wallet.TokenCount;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.unloadtoken.UnloadTokenFactory;
import org.elnenor.token.utils.AmountInputFilter;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.model.Token;

/**
 * Needs a host that is MainActivity, because the stored context is cast to MainActivity and to
 * AppCompatActivity in several places and any other host would throw ClassCastException.
 */
public class LoadTokenFragment2 extends Fragment implements View.OnClickListener, TextWatcher {

    private static final double DEFAULT_LOAD_AMOUNT = 0.00;
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AppCompatImageView backButton;
    // -1: nothing chosen, 0..999: index of the chosen bank account, 1000: other UPI app, 2000: ePay
    private int selectionState = -1;
    /**
     * Index of the bank account last picked in the payment sheet. It is kept after the sheet
     * closes, and the select and confirm handlers use it to clear that row's flag.
     */
    private int selectedIndex = 0;
    private AccountListAdapter accountAdapter;
    /**
     * Account passed to the confirmation screen. Only selectAccount sets it, so choosing other UPI
     * later still passes whatever account was picked before, or null.
     */
    private AccountListItem selectedAccount;
    /**
     * Accounts shown in the payment sheet, taken from AnalyticsTracker in onViewCreated and never
     * null after that method.
     */
    private List<AccountListItem> accountItems;
    private AmountInputFilter amountFilter;
    private TokenViewModel viewModel;
    private AppCompatEditText amountInput;
    private AppCompatButton loadButton;
    /**
     * Amount checked and rounded by the load button handler, then passed on by onConfirmSelection.
     */
    private double amount;
    /**
     * Set when the keyboard's Done action is used on a non-empty amount. While true,
     * isAmountMismatched reports a mismatch no matter which tokens were picked. onResume resets
     * it.
     */
    private boolean amountEntered;
    /**
     * Total count of the selected tokens, recomputed as a side effect of isAmountMismatched and
     * read by the per-load limit check in onClick.
     */
    private int tokenCount = 0;
    /**
     * Rebuilt from the tracker every time showTokenListSheet opens.
     */
    public List<Token> tokens = new ArrayList<>();

    /**
     * Binds the views and resets the tracker's amount and token selection, so each new view starts
     * with nothing picked. amountFilter must already exist, which onCreate ensures.
     */
    private void setupViews(View v) {
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context , R.color.primary_color);
        AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
        AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
        backButton = v.findViewById(R.id.iv_load_token_back_press);
        amountInput = v.findViewById(R.id.et_amount_load_token);
        amountInput.setOnEditorActionListener((v1, actionId, event) -> onAmountEditorAction(v1 , actionId , event));
        // Pressing delete in the amount field throws away the token selection and the tracker
        // amount, because the picked tokens may no longer match the edited number.
        amountInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
                    AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
                }
                // Returning false leaves the key unconsumed, so the field still deletes the
                // character.
                return false;
            }
        });
        loadButton = v.findViewById(R.id.btn_load_token);
        loadButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tabLayout = v.findViewById(R.id.tl_send_token);
        viewPager = v.findViewById(R.id.vp_load_token);
        // The length filter caps the field at 12 characters and runs before AmountInputFilter.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.LengthFilter(12);
        filters[1] = amountFilter;
        amountInput.setFilters(filters);
        AppCompatTextView textView = v.findViewById(R.id.tv_load_token_view_selected_token);
        textView.setOnClickListener(this);
        setupTabs();
    }

    /**
     * Adds exactly two tabs, so TabsPagerAdapter is built with a page count of 2.
     */
    private void setupTabs() {
        tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_notes)));
        tabLayout.addTab(tabLayout.newTab().setText(context.getString(R.string.text_coins)));
        TabsPagerAdapter adapter = new TabsPagerAdapter(context , getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager updates the selected tab, and the tab listener below moves the pager
        // when a tab is tapped, keeping both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Handles only the Done action and returns true to consume it. Other actions return false so
     * the keyboard handles them normally.
     */
    private boolean onAmountEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // A non-empty amount confirmed with Done drops any tokens picked so far and sets
            // amountEntered, which later forces isAmountMismatched to return true.
            if (!TextUtils.isEmpty(amountInput.getText().toString())) {
                AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
                amountEntered = true;
            } else
                amountEntered = false;
            DialogHelper.getInstance().hideKeyboard(context);
            return true;
        }
        return false;
    }


    /**
     * Shows an amount delivered by the view model. Zero clears the field and shows the 0.00 hint,
     * a positive value is written through AppUtils.formatAmount, and a negative value leaves the
     * field unchanged.
     */
    private void displayAmount(Double amount) {
        String loadAmount;
        loadAmount = amount.toString();
        if (loadAmount.contains(",")) {
            loadAmount = loadAmount.replaceAll(",", "");
        }
        if (Double.parseDouble(loadAmount) == DEFAULT_LOAD_AMOUNT || Double.parseDouble(loadAmount) == DEFAULT_LOAD_AMOUNT || Double.parseDouble(loadAmount) == DEFAULT_LOAD_AMOUNT) {
            amountInput.setText("");
            amountInput.setHint("0.00");
        } else if (Double.parseDouble(loadAmount) > DEFAULT_LOAD_AMOUNT) {
            amountInput.setText(AppUtils.getInstance().formatAmount(Double.parseDouble(loadAmount)));
        }
    }

    /**
     * Marks the tapped row as the only selected item in bankList and unchecks both radio buttons.
     * For example, with four accounts and index 2, items 0, 1 and 3 get isSelected false, and
     * selectionState and selectedIndex both become 2.
     */
    private void selectAccount(List bankList, AppCompatRadioButton otherUpiBtn, AppCompatRadioButton epayBtn, int index) {
        for (int i = 0; i < bankList.size(); i++) {
            if (i == index) {
                if (otherUpiBtn.isChecked())
                    otherUpiBtn.setChecked(false);
                if (epayBtn.isChecked())
                    epayBtn.setChecked(false);
                selectedAccount = (AccountListItem) bankList.get(i);
                ((AccountListItem) bankList.get(i)).isSelected = true;
                selectionState = index;
                selectedIndex = index;

            } else {
                ((AccountListItem) bankList.get(i)).isSelected = false;
            }
        }
    }

    /**
     * Switches the choice to other UPI. Only the row at selectedIndex is cleared, which works
     * because selectAccount never leaves more than one row selected. Refreshing the adapter
     * redraws the cleared row.
     */
    private void selectOtherUpi(List bankList, AppCompatRadioButton otherUpiBtn, AppCompatRadioButton epayBtn, View v) {

        // The size check guards the get call when there are no accounts. selectedIndex starts at
        // 0, so it is always a valid index once the list has items.
        if (bankList != null && bankList.size() > 0) {
            if (bankList.get(selectedIndex) != null && ((AccountListItem) bankList.get(selectedIndex)).isSelected) {
                ((AccountListItem) bankList.get(selectedIndex)).isSelected = false;
            }
        }
        otherUpiBtn.setChecked(true);
        if (epayBtn.isChecked())
            epayBtn.setChecked(false);

        // 1000 marks other UPI for onConfirmSelection.
        selectionState = 1000;
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Has the same effect as selectOtherUpi and serves taps on the other UPI card.
     */
    private void selectOtherUpiCard(List bankList, AppCompatRadioButton otherUpiBtn, AppCompatRadioButton epayBtn, View v) {

        if (bankList != null && bankList.size() > 0) {

            if (bankList.get(selectedIndex) != null && ((AccountListItem) bankList.get(selectedIndex)).isSelected) {
                ((AccountListItem) bankList.get(selectedIndex)).isSelected = false;
            }

        }
        otherUpiBtn.setChecked(true);
        if (epayBtn.isChecked())
            epayBtn.setChecked(false);

        selectionState = 1000;
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Has the same effect as selectOtherUpi and serves taps on the other UPI card.
     */
    private void selectOtherUpiLayout(List bankList, AppCompatRadioButton otherUpiBtn, AppCompatRadioButton epayBtn, View v) {

        if (bankList != null && bankList.size() > 0) {
            if (bankList.get(selectedIndex) != null && ((AccountListItem) bankList.get(selectedIndex)).isSelected) {
                ((AccountListItem) bankList.get(selectedIndex)).isSelected = false;
            }
        }
        otherUpiBtn.setChecked(true);
        if (epayBtn.isChecked())
            epayBtn.setChecked(false);
        selectionState = 1000;
        accountAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the choice to ePay the same way: it clears the selected bank row, checks the ePay
     * button and unchecks other UPI.
     */
    private void selectEpay(List bankList, AppCompatRadioButton epayBtn, AppCompatRadioButton otherUpiBtn, View v) {
        if (bankList != null && bankList.size() > 0) {

            if (bankList.get(selectedIndex) != null && ((AccountListItem) bankList.get(selectedIndex)).isSelected) {
                ((AccountListItem) bankList.get(selectedIndex)).isSelected = false;
            }
        }
        epayBtn.setChecked(true);
        if (otherUpiBtn.isChecked())
            otherUpiBtn.setChecked(false);
        // 2000 marks ePay for onConfirmSelection.
        selectionState = 2000;
        accountAdapter.notifyDataSetChanged();

    }

    private static void dismissSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Acts on selectionState. Values 0 to 999 open the confirmation screen with the chosen bank
     * account, 1000 shows a redirect toast and opens it with the last flag true, and 2000 only
     * shows an alert popup. At -1 nothing has been chosen, so the sheet stays open. Each handled
     * branch resets the state to -1, so the next sheet needs a fresh choice.
     */
    private void onConfirmSelection(BottomSheetDialog dialog, List bankList, View v) {
        if (selectionState >= 0 && selectionState < 1000) {
            dialog.dismiss();
            selectionState = -1;
            // bankList is a shallow copy of accountItems, so its items are the same objects.
            // Clearing the flag here stops the next sheet from opening with this row already
            // marked.
            if (bankList != null && bankList.size() > 0) {
                if (bankList.get(selectedIndex) != null && ((AccountListItem) bankList.get(selectedIndex)).isSelected) {
                    ((AccountListItem) bankList.get(selectedIndex)).isSelected = false;
                }
            }
            // isAmountMismatched runs here, when the call is built, so it reflects the amount text
            // and token selection at the moment of confirming.
            AppUtils.getInstance().replaceFragment(context,LoadTokenFragment.newInstance(amount, selectedAccount, isAmountMismatched(), false), "LOAD_TOKEN_CONFIRMATION_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (selectionState == 1000) {
            dialog.dismiss();
            selectionState = -1;
            Toast.makeText(context, context.getResources().getString(R.string.message_redirection_to_other_app), Toast.LENGTH_SHORT).show();
            AppUtils.getInstance().replaceFragment(context
                    ,LoadTokenFragment.newInstance(amount, selectedAccount, isAmountMismatched(), true), "LOAD_TOKEN_CONFIRMATION_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (selectionState == 2000) {
            dialog.dismiss();
            selectionState = -1;
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context
                    , context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.title_under_construction));
        }

    }

    /**
     * Closes the token list sheet and resets selectionState to -1.
     */
    private void onTokenListBack(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
        selectionState = -1;
    }

    /**
     * Takes no arguments, so the Bundle is empty.
     */
    public static LoadTokenFragment2 newInstance() {
        LoadTokenFragment2 fragment = new LoadTokenFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new sheet on every call, with fresh radio buttons and a fresh adapter. All
     * listeners share bankList and the selection fields, so what the user picks here carries over
     * into onConfirmSelection.
     */
    private void showPaymentGatewaySheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_confirm_payment_gateway);
        AppCompatImageView mCloseIcon = dialog.findViewById(R.id.iv_close);
        AppCompatButton confirmButton = dialog.findViewById(R.id.btn_confirm);
        LinearLayoutCompat dividerLayout = dialog.findViewById(R.id.ll_divider);
        CardView otherUpi = dialog.findViewById(R.id.cv_other_upi);
        CardView ePay = dialog.findViewById(R.id.cv_sbi_epay);
        otherUpi.setVisibility(View.VISIBLE);
        dividerLayout.setVisibility(View.GONE);
        // With no accounts the divider is removed from layout. Otherwise it stays hidden but keeps
        // its space.
        if (accountItems != null && accountItems.size() == 0)
            dividerLayout.setVisibility(View.GONE);
        else
            dividerLayout.setVisibility(View.INVISIBLE);
        AppCompatRadioButton otherUpiBtn = dialog.findViewById(R.id.rb_other_upi);
        AppCompatRadioButton epayBtn = dialog.findViewById(R.id.rb_epay);
        CardView otherUpiCard = dialog.findViewById(R.id.cv_other_upi);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        RecyclerView bankRecyclerView = dialog.findViewById(R.id.rv_bank_details);
        bankRecyclerView.setVisibility(View.VISIBLE);
        // A shallow copy, so the isSelected flags set in the sheet change the items held in
        // accountItems as well.
        List bankList = new ArrayList(accountItems);
        LinearLayout llLayout = dialog.findViewById(R.id.ll_bank_list);
        ViewGroup.LayoutParams layoutParams = llLayout.getLayoutParams();
        // LayoutParams heights are in pixels. With more than five accounts the list is fixed at
        // 250 pixels, with two to five it wraps its content, and with zero or one it keeps the
        // height from the layout file.
        if (accountItems.size() > 1) {
            if (accountItems.size() > 5) {
                layoutParams.height = 250;
            } else layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        llLayout.setLayoutParams(layoutParams);

        // A row tap in the adapter reports its position, which selectAccount turns into the
        // selection.
        accountAdapter = new AccountListAdapter(context, bankList, index -> selectAccount(bankList, otherUpiBtn, epayBtn, index));
        bankRecyclerView.setLayoutManager(linearLayoutManager);
        bankRecyclerView.setAdapter(accountAdapter);
        otherUpiBtn.setOnClickListener(v -> selectOtherUpi(bankList, otherUpiBtn, epayBtn, v));
        otherUpiCard.setOnClickListener(v -> selectOtherUpiCard(bankList, otherUpiBtn, epayBtn, v));
        otherUpiCard.setOnClickListener(v -> selectOtherUpiLayout(bankList, otherUpiBtn, epayBtn, v));
        epayBtn.setOnClickListener(v -> selectEpay(bankList, epayBtn, otherUpiBtn, v));
        mCloseIcon.setOnClickListener(v -> dismissSheet(dialog, v));
        // Confirm reads selectionState only when it is tapped, so the last option picked before
        // the tap decides the outcome.
        confirmButton.setOnClickListener(v -> onConfirmSelection(dialog, bankList, v));
        dialog.show();

    }

    /**
     * Lists the tokens currently picked in the tracker, sorted with AppUtils.sortTokensDesc. When
     * nothing is picked it shows a message instead of the list.
     */
    private void showTokenListSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_token_list_layout);
        AppCompatImageView mBackIcon = dialog.findViewById(R.id.iv_Back);
        RecyclerView tokenListView = dialog.findViewById(R.id.rv_send_token_list);
        AppCompatTextView emptyView = dialog.findViewById(R.id.tv_no_token_selected);
        tokenListView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        HashMap<String, TokenCount> map = AnalyticsTracker.getInstance().getSelectedTokens();
        tokens = new ArrayList<>();
        int j = 0;
        // Each map entry becomes one Token built from its amount and count. The map keys are not
        // used.
        for (Map.Entry<String, TokenCount> entry : map.entrySet()) {
            TokenCount tokenCount = entry.getValue();
            tokens.add(j, new Token(tokenCount.getAmount(), tokenCount.getCount()));
            j++;
        }
        if (tokens.size() > 0) {
            tokenListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            AppUtils.getInstance().sortTokensDesc(tokens);
            tokenListView.setAdapter(new TokenSelectedAdapter(context, tokens));
        } else {
            tokenListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(context.getResources().getString(R.string.message_no_token_selected));
        }

        mBackIcon.setOnClickListener(v -> onTokenListBack(dialog, v));
        dialog.show();
    }

    /**
     * Recomputes tokenCount from the tracker's selection, then reports whether the typed amount
     * differs from the value of the picked tokens. For example, 2 tokens of 500 and 1 of 100 give
     * a sum of 1100 and a tokenCount of 3, so a typed 1100 returns false and 1000 returns true.
     * When amountEntered is set it returns true without comparing.
     */
    private boolean isAmountMismatched() {
        // Removes the e-rupee symbol from the text, so only the number is left to parse.
        String strAmt = amountInput.getText().toString() != null && !amountInput.getText().toString().isEmpty() ?
                amountInput.getText().toString().trim().replace(context.getString(R.string.icon_e_rupee), "") : "";
        List<Token> tokenList = new ArrayList<>();
        double sum = 0;
        int j = 0;
        for (Map.Entry<String, TokenCount> entry : AnalyticsTracker.getInstance().getSelectedTokens().entrySet()) {
            TokenCount tokenCount = entry.getValue();
            tokenList.add(j, new Token(tokenCount.getAmount(), tokenCount.getCount()));
            j++;
        }
        // Reset before summing, so each call counts the current selection from zero.
        tokenCount = 0;
        for (Token tokenSum : tokenList) {
            sum = sum + (tokenSum.getAmount() * tokenSum.getCount());
            tokenCount = tokenCount + tokenSum.getCount();
        }
        // This check comes after the loop, so tokenCount is still updated even when the result is
        // forced to true.
        if (amountEntered) return true;
        if (Double.parseDouble(strAmt) != sum)
            return true;
        else return false;
    }

    /**
     * Makes sure accountItems is not null before setupViews runs. onViewCreated then replaces it
     * with the tracker's list.
     */
    private void ensureAccountList() {
        if (accountItems == null) {
            accountItems = new ArrayList<>();
        }
    }

    /**
     * Keeps the host context for the whole class. Methods called before this would find it null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Routes taps from the load button, the back icon and the view-selected-tokens text, which all
     * use this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_load_token) {
            // An empty field shows the enter-amount popup. The checks below cover a typed value
            // that is not a valid amount.
            if (!TextUtils.isEmpty(amountInput.getText().toString())) {
                String strAmt = amountInput.getText().toString().trim();
                // Removes the e-rupee symbol before the text is parsed or checked.
                if (strAmt.contains(context.getString(R.string.icon_e_rupee)))
                    strAmt = strAmt.replace(context.getString(R.string.icon_e_rupee), "");
                // A lone decimal point cannot be parsed, so it is rejected before parseDouble
                // runs.
                if (strAmt.equalsIgnoreCase("."))
                    new PopupManager().showOkPopup(context
                            , getString(R.string.message_not_valid_amount), "");
                else if (!TextUtils.isEmpty(strAmt)) {
                    if (Double.parseDouble(strAmt) > DEFAULT_LOAD_AMOUNT) {
                        // Amounts with a decimal point go through AppUtils.roundAmount. Whole
                        // numbers are used as parsed.
                        if (strAmt.contains(".")) {
                            amount = AppUtils.getInstance().roundAmount(Double.parseDouble(strAmt));
                        } else {
                            amount = Double.parseDouble(strAmt);
                        }
                        // Amounts at or below 0.25 after rounding are rejected with the
                        // invalid-amount popup.
                        if (amount <= 0.25) {
                            new PopupManager().showOkPopup(context
                                    , getString(R.string.message_not_valid_amount), "");
                        } else {
                            // Each preference is checked for emptiness before Integer.parseInt,
                            // and the && short-circuits, so a missing value skips this check
                            // instead of throwing. For example, 101 active tokens against a
                            // maximum of 100 opens the holding-limit popup, whose only action
                            // leads to the unload screen.
                            if (!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("PF_ACTIVE_TOKENS_COUNT","")) &&
                                    !TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_IN_SDK",""))
                                    && Integer.parseInt(PreferenceStore.getInstance(context).getString("PF_ACTIVE_TOKENS_COUNT","")) >
                                    Integer.parseInt(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_IN_SDK",""))) {
                                PopupManager popupManager = new PopupManager();
                                popupManager.showLimitExceededPopup(context
                                        , ContextCompat.getDrawable(context, R.drawable.ic_wallet_alert)
                                        , context.getResources().getString(R.string.title_holding_limits)
                                        , String.format(context.getResources().getString(R.string.message_holding_limits_greater_than_max_holding),
                                                PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_IN_SDK",""))
                                        , null, context.getResources().getString(R.string.text_redeem_digital_rupee), new DialogActionListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                // Opens the unload flow through UnloadTokenFactory
                                                // in the main container.
                                                AppUtils.getInstance().replaceFragment(context
                                                        , UnloadTokenFactory.newInstance(),
                                                        "UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT", R.id.fl_main_activity, true, true);
                                            }

                                            @Override
                                            public void onNegativeClick() {

                                            }
                                        });
                            } else if (!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("PF_ACTIVE_TOKENS_COUNT","")) &&
                                    !TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_IN_SDK",""))
                                    && AppUtils.getInstance().percentOf(Integer.parseInt(PreferenceStore.getInstance(context).getString("PF_ACTIVE_TOKENS_COUNT","")),
                                    Integer.parseInt(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_IN_SDK","")))
                                    >= 95.0) {
                                // Reached when AppUtils.percentOf of the active count against the
                                // maximum is at least 95.0. Unlike the previous branch, this popup
                                // also lets the user go on with the load.
                                PopupManager popupManager = new PopupManager();
                                popupManager.showLimitExceededPopup(context
                                        , ContextCompat.getDrawable(context, R.drawable.ic_wallet_alert)
                                        , context.getResources().getString(R.string.title_holding_limits)
                                        , context.getResources().getString(R.string.message_holding_limits_exceeded)
                                        , context.getResources().getString(R.string.text_will_do_later)
                                        , context.getResources().getString(R.string.text_redeem_digital_rupee), new DialogActionListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                AppUtils.getInstance().replaceFragment(context
                                                        , UnloadTokenFactory.newInstance(),
                                                        "UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT", R.id.fl_main_activity, true, true);

                                            }

                                            @Override
                                            public void onNegativeClick() {
                                                // Choosing to do it later goes on to the payment
                                                // sheet as if no warning had been shown.
                                                showPaymentGatewaySheet();
                                            }
                                        });
                            } else {
                                // Recounts the selected tokens into tokenCount
                                isAmountMismatched();
                                // Uses the tokenCount just recomputed. The per-load limit applies
                                // only when its preference is set and the count is strictly above
                                // it.
                                if (!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_PER_LOAD","")) &&
                                        tokenCount > Integer.parseInt(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_PER_LOAD",""))) {
                                    PopupManager popupManager = new PopupManager();
                                    popupManager.showOkCancelPopup(context
                                            , context.getResources().getString(R.string.button_ok), null, String.format(context.getResources().getString(R.string.message_transaction_limits_exceeded),
                                                    PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_PER_LOAD","")), true, new DialogActionListener() {
                                                @Override
                                                public void onPositiveClick() {

                                                }

                                                @Override
                                                public void onNegativeClick() {

                                                }
                                            });
                                } else {
                                    // Reached only when no holding-limit or per-load-limit check
                                    // fired.
                                    showPaymentGatewaySheet();
                                }
                            }
                        }
                    } else {
                        // A parsed amount of zero or less is rejected.
                        new PopupManager().showOkPopup(context
                                , context.getString(R.string.message_not_valid_amount), "");
                    }
                } else {
                    new PopupManager().showOkPopup(context
                            , context.getString(R.string.message_not_valid_amount), "");
                }
            } else {
                new PopupManager().showOkPopup(context
                        , context.getString(R.string.message_enter_amount), "");
            }
        } else if (v.getId() == R.id.iv_load_token_back_press) {
            // Pops the back stack through AppUtils with the argument 2.
            AppUtils.getInstance().popFragmentsTo(context , 2);
        } else if (v.getId() == R.id.tv_load_token_view_selected_token) {
            // Opens the read-only list of the tokens picked on the tab pages.
            showTokenListSheet();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onViewCreated calls setupViews, which installs it as an
        // input filter.
        amountFilter = new AmountInputFilter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The secure flag is applied on view creation and again when the view is destroyed,
        // following AppConfig.secureFlag.
        AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
        return inflater.inflate(R.layout.fragment_load_token_parent, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared token selection so another screen does not see this screen's picks.
        AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model is scoped to the host activity, so its amount outlives this view. Setting
        // it to 0 stops a later observer from getting the old value.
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
        // Every return to the screen starts with a cleared field, an empty tracker selection and
        // the Done flag off, so the amount and the picked tokens begin in step.
        amountEntered = false;
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().hideBottomMenu(context);
        AnalyticsTracker.getInstance().setSelectedTokens(new HashMap<>());
        AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
        amountInput.setText("");
        amountInput.setHint("0.00");
        viewModel.getAmount().removeObservers(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        viewModel.getAmount().removeObservers(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.getInstance().setSecureFlag(AppConfig.secureFlag, (MainActivity) context);
        // Scoped to the host activity, so other fragments in the same activity get this same
        // TokenViewModel.
        viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);
        ensureAccountList();
        setupViews(view);
        // Tied to the view's lifecycle, so displayAmount runs only while the view exists.
        viewModel.getAmount().observe(getViewLifecycleOwner(), (amt) -> displayAmount(amt));
        // Runs after setupViews, so the list read here is the one the payment sheet uses later.
        accountItems = AnalyticsTracker.getInstance().getAccountList();
        if (accountItems == null)
            accountItems = new ArrayList<>();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removes this listener before calling setText, because setText would otherwise call
        // afterTextChanged again and loop.
        amountInput.removeTextChangedListener(LoadTokenFragment2.this);
        try {
            String givenString = s.toString();
            if (givenString.contains(",")) {
                givenString = givenString.replaceAll(",", "");
            }
            // Commas from earlier formatting are removed first so the number can be parsed. Text
            // that still fails to parse is logged, and the field is left as typed.
            double longval = Double.parseDouble(givenString);
            final DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.ROOT);
            // Pattern with grouping and no fraction digits, under Locale.ROOT so the separators do
            // not depend on the device. For example, 1234567 becomes 1,234,567 and 1234.7 becomes
            // 1,235.
            formatter.applyPattern("#,###,###,###");
            String formattedString = formatter.format(longval);
            amountInput.setText(formattedString);
            amountInput.setSelection(amountInput.getText().length());
        } catch (NumberFormatException nfe) {
            AppLogger.getInstance().logError("Number Exception :", nfe.toString());
        }
        // Added back after the try block, so the listener is restored even when parsing failed.
        amountInput.addTextChangedListener(LoadTokenFragment2.this);

    }
}
