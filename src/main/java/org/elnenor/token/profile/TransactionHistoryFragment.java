/*
 * Shows the stored user's wallet header and a paged transaction list, with a bottom-sheet type
 * filter, a text search and a status screen for each tapped row. onAttach saves the Context that
 * every later step uses, and onCreate reads the "IS_FROM" argument. onCreateView builds the five
 * filter options and the list adapter, then starts TransactionHistoryTask for the first page. Each
 * successful page is appended to the shared transactions list, and the scroll listener asks for
 * the next page while fewer than totalCount rows are loaded, with isLoadingMore stopping a second
 * request until the first returns. onStep shows a subset of that same list by txnType, and a row
 * tap goes through onTransactionSelected to openTransactionDetails.
 */
package org.elnenor.token.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HistoryAdapter;
import app.adapter2.TransactionFilterAdapter;
import app.constants.StepListener;
import app.databinding.FragmentTransactionHistoryBinding;

import model.FilterOption;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.HistoryDetails;
import org.elnenor.token.loadtoken.LoadTokenStatusFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.network.model.WalletTransactionResponse;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.receiveToken.ReceiveTokenStatusFragment;
import org.elnenor.token.receiveToken.TokenStatusFragment;
import org.elnenor.token.sendtoken.TokenSendStatusFragment;
import org.elnenor.token.unloadtoken.UnloadTokenStatusFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;

import response.ResponseParser;

import wallet.AnalyticsTracker;

/**
 * Implements StepListener so the filter adapter, given this through setListener, can report the
 * tapped option index to onStep; View.OnClickListener handles the header and filter clicks.
 */
public class TransactionHistoryFragment extends Fragment implements View.OnClickListener, StepListener {

    private FragmentTransactionHistoryBinding binding;
    private Context context;
    private HistoryAdapter historyAdapter;
    private BottomSheetDialog filterDialog;
    /**
     * Set to true by the scroll listener right after a page request and cleared in
     * TransactionHistoryTask.onPostExecute, so fast scrolling at the list end sends one request,
     * not several.
     */
    public boolean isLoadingMore = false;
    /**
     * Total row count reported by the server; it stays 0 until a response carries a nonzero count,
     * and while it is 0 the scroll condition transactions.size() < totalCount is false, so no
     * further pages are requested.
     */
    public Long totalCount = 0L;
    private String fromScreen;
    /**
     * Written by onTransactionSelected before openTransactionDetails runs, because that method
     * builds its preference keys from this id instead of from its argument.
     */
    private String selectedTxnId;
    /**
     * Every row loaded so far, in page order; created in initFilterOptions if null, appended in
     * onPostExecute, cleared in onDestroyView, and read by every filter case in onStep.
     */
    private List<HistoryDetails> transactions;
    /**
     * Kept in the fixed order All, Sent, Receive, Load, Unload, so the position the adapter
     * reports equals the case number in onStep.
     */
    private List<FilterOption> filterOptions = new ArrayList<>();
    private TransactionFilterAdapter filterAdapter;
    private RecyclerView filterRecyclerView;
    /**
     * These predicates, like the loops in onStep, compare the constant against txnType, so a row
     * with a null txnType is left out of every type filter.
     */
    private static boolean isPaymentTxn(HistoryDetails e) {
        return "PAY".equalsIgnoreCase(e.txnType);
    }

    private static boolean isReceiveTxn(HistoryDetails e) {
        return "RECEIVE".equalsIgnoreCase(e.txnType);
    }

    private static boolean isLoadTxn(HistoryDetails e) {
        return "LOAD".equalsIgnoreCase(e.txnType);
    }
    private static boolean isUnloadTxn(HistoryDetails e) {
        return "UNLOAD".equalsIgnoreCase(e.txnType);
    }

    /**
     * Callback given to HistoryAdapter; returning on a null item or null txnType lets
     * openTransactionDetails call txnType.equalsIgnoreCase with no null check of its own.
     */
    private void onTransactionSelected(HistoryDetails item) {
        if (item == null) return;

        if (item.txnType == null) return;

        selectedTxnId = item.txnId;

        openTransactionDetails(item);
    }

    /**
     * The view argument is ignored; it only matches the lambda in showFilterDialog.
     */
    private void dismissFilterDialog(View v) {
        filterDialog.dismiss();
    }
    /**
     * The offset is the number of rows already loaded, and the request starts one past it because
     * the first page uses start index "1". The second value is offset + 10, capped at totalCount:
     * with 10 rows and totalCount 25 it sends "11" and "20"; with 20 rows it sends "21" and "25",
     * since 25 < 30.
     */
    private void loadTransactionPage(int offset) {
        // With one row or none loaded, no request is made.
        if (transactions.size() > 1) {
            if (totalCount < offset + 10)
                new TransactionHistoryTask(offset + 1 + "", totalCount + "").execute();
            else
                new TransactionHistoryTask(offset + 1 + "", offset + 10 + "").execute();
        }
    }

    /**
     * The isFrom value travels in the arguments Bundle under "IS_FROM"; onCreate copies it into
     * fromScreen, and onCreateView compares it with "KEY_FRAGMENT_IS_FROM_PROFILE".
     */
    public static TransactionHistoryFragment newInstance(String isFrom) {
        TransactionHistoryFragment fragment = new TransactionHistoryFragment();
        Bundle args = new Bundle();
        args.putString("IS_FROM", isFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new bottom sheet on each call and points filterRecyclerView and filterAdapter at
     * new instances, but over the same filterOptions list, so the selected option carries over
     * between openings. This must run before onStep, which uses filterAdapter and filterDialog.
     */
    private void showFilterDialog() {
        filterDialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        filterDialog.setContentView(R.layout.bottom_sheet_filter_transactions);
        AppCompatImageView ivClose = filterDialog.findViewById(R.id.iv_close);
        filterRecyclerView = filterDialog.findViewById(R.id.rv_transaction_filter);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        filterAdapter = new TransactionFilterAdapter(context, filterOptions);
        filterAdapter.setListener(this);
        filterRecyclerView.setAdapter(filterAdapter);
        ivClose.setOnClickListener(view -> dismissFilterDialog(view));

        filterDialog.show();
    }

    /**
     * Takes whatever list is on screen, so a filter with no matches also shows the no-transactions
     * text and hides the search box; INVISIBLE keeps the status text's layout space when rows
     * exist.
     */
    private void updateEmptyState(List<HistoryDetails> data) {
        if (data == null || data.isEmpty() || data.size() <= 0) {
            binding.historyStatusText.setVisibility(View.VISIBLE);
            binding.historyStatusText.setText(context.getResources().getString(R.string.text_no_transaction_displayed));
            binding.searchHistoryInput.setVisibility(View.GONE);
        } else {
            binding.historyStatusText.setVisibility(View.INVISIBLE);
            binding.searchHistoryInput.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Called from onCreateView on each view creation; it appends five options, so the list stays
     * at five only because onDestroyView clears it. It also makes sure transactions exists before
     * the first task and the scroll listener read it.
     */
    private void initFilterOptions() {

        if(filterOptions == null)
            filterOptions = new ArrayList<>();

        if(transactions == null)
            transactions = new ArrayList<>();

        // Only the first option, All, starts out selected, matching the full list shown after
        // loading.
        filterOptions.add(new FilterOption(getResources().getString(R.string.text_filter_all), true));
        filterOptions.add(new FilterOption(getResources().getString(R.string.text_filter_sent), false));
        filterOptions.add(new FilterOption(getResources().getString(R.string.text_filter_receive), false));
        filterOptions.add(new FilterOption(getResources().getString(R.string.text_filter_load), false));
        filterOptions.add(new FilterOption(getResources().getString(R.string.text_filter_unload), false));
    }

    /**
     * Marks only the tapped option as selected, redraws each filter row, puts the matching subset
     * into the adapter and closes the sheet. The subsets are new lists, but case 0 hands over the
     * shared transactions list itself. An index outside 0 to 4 only changes the selection marks
     * and closes the sheet.
     */
    @Override
    public void onStep(int index) {

        for (int i = 0; i < filterOptions.size(); i++) {
            filterOptions.get(i).setSelected(i == index);
            filterAdapter.notifyItemChanged(i);
        }

        // Each filter keeps only rows whose txnType equals PAY, RECEIVE, LOAD or UNLOAD, ignoring
        // case, so PAY_COLLECT and RECEIVE_COLLECT rows show up only under All.
        switch (index)
        {
            case 0:
                historyAdapter.setData(transactions);
                historyAdapter.notifyDataSetChanged();
                updateEmptyState(transactions);
                break;
            case 1:
                List<HistoryDetails> sentData = new ArrayList<HistoryDetails>();
                // The Stream API exists from API 24 (N); older devices take the loop, which
                // selects the same rows in the same order.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sentData = transactions.stream().filter(TransactionHistoryFragment::isPaymentTxn).collect(Collectors.toList());
                } else {
                    for (int i = 0; i < transactions.size(); i++) {
                        if ("PAY".equalsIgnoreCase(transactions.get(i).txnType))
                            sentData.add(transactions.get(i));
                    }
                }
                historyAdapter.setData(sentData);
                historyAdapter.notifyDataSetChanged();
                updateEmptyState(sentData);
                break;
            case 2:
                List<HistoryDetails> receivedData = new ArrayList<HistoryDetails>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    receivedData = transactions.stream().filter(TransactionHistoryFragment::isReceiveTxn).collect(Collectors.toList());
                } else {
                    for (int i = 0; i < transactions.size(); i++) {
                        if ("RECEIVE".equalsIgnoreCase(transactions.get(i).txnType))
                            receivedData.add(transactions.get(i));
                    }
                }
                historyAdapter.setData(receivedData);
                historyAdapter.notifyDataSetChanged();
                updateEmptyState(receivedData);
                break;
            case 3:
                List<HistoryDetails> loadList = new ArrayList<HistoryDetails>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    loadList = transactions.stream().filter(TransactionHistoryFragment::isLoadTxn).collect(Collectors.toList());
                } else {
                    for (int i = 0; i < transactions.size(); i++) {
                        if ("LOAD".equalsIgnoreCase(transactions.get(i).txnType))
                            loadList.add(transactions.get(i));
                    }
                }
                historyAdapter.setData(loadList);
                historyAdapter.notifyDataSetChanged();
                updateEmptyState(loadList);
                break;
            case 4:
                List<HistoryDetails> unLoadList = new ArrayList<HistoryDetails>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    unLoadList = transactions.stream().filter(TransactionHistoryFragment::isUnloadTxn).collect(Collectors.toList());
                } else {
                    for (int i = 0; i < transactions.size(); i++) {
                        if ("UNLOAD".equalsIgnoreCase(transactions.get(i).txnType))
                            unLoadList.add(transactions.get(i));
                    }
                }
                historyAdapter.setData(unLoadList);
                historyAdapter.notifyDataSetChanged();
                updateEmptyState(unLoadList);
                break;
        }
        // Expects filterDialog to be set; showFilterDialog is the only place in this class that
        // assigns it.
        filterDialog.dismiss();
    }

    /**
     * Stores the host for every later call; onResume casts it to MainActivity and
     * AppCompatActivity, so the fragment must be hosted by MainActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Clearing the search box before the filter sheet opens also fires onTextChanged, which sends
     * an empty query to the adapter's Filter.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_user_profile_picture) {
            AppUtils.getInstance().replaceFragment(context, new ProfileFragment(), "PROFILE FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (view.getId() == R.id.tv_transaction_filter || view.getId() == R.id.iv_transaction_filter) {
            binding.searchHistoryInput.setText("");
            showFilterDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromScreen = getArguments().getString("IS_FROM");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The analytics flag is set only when the screen was opened with the profile marker; other
        // values and a missing argument leave it unchanged.
        if (fromScreen != null) {
            if (fromScreen.equalsIgnoreCase("KEY_FRAGMENT_IS_FROM_PROFILE")) {
                AnalyticsTracker.getInstance().setNavigatingFromProfile(true);
            }
        }
        binding = FragmentTransactionHistoryBinding.inflate(inflater, container, false);
        initFilterOptions();
        // The wallet address goes into a string resource through String.format and is then parsed
        // with Html.fromHtml, so markup in that resource is rendered; a missing preference gives
        // an empty address.
        binding.walletAddressText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.text_wallet_address_dashboard), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""))));
        binding.userNameText.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        binding.walletVpaText.setText(String.format(context.getResources().getString(R.string.text_vpa), PreferenceStore.getInstance(context).getString("USER_VPA", "")));
        binding.bankLogo.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));

        // The avatar background follows KYC_COMPLETED: "FULL" picks the green drawable, "MIN" the
        // orange one, and any other value, including a missing one, the red one.
        if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
            binding.walletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_green_background));
        } else if (PreferenceStore.getInstance(context).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
            binding.walletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_orange_background));
        } else {
            binding.walletProfilePic.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_profile_red_background));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        binding.historyList.setLayoutManager(linearLayoutManager);
        // The adapter gets onTransactionSelected as its row callback, which is how a tap reaches
        // openTransactionDetails.
        historyAdapter = new HistoryAdapter(context, true, this::onTransactionSelected);
        binding.historyList.setAdapter(historyAdapter);
        binding.searchHistoryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change, deletions included, sends the whole current text to the
                // adapter's Filter.
                historyAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The no-argument task asks for start "1" and size "10". When offline, only a popup
        // appears, and nothing is loaded until the view is created again.
        if (AppUtils.getInstance().isNetworkConnected(context))
            new TransactionHistoryTask().execute();
        else {
            new PopupManager().showOkPopup(context, context.getString(R.string.title_no_internet), context.getString(R.string.message_no_internet));
        }

        // Fetch the next page once the last loaded item is fully visible
        binding.historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                AppLogger.getInstance().log("walletTransactionListSize", String.valueOf(transactions.size() - 1));
                AppLogger.getInstance().log("VisibleItemPosition", String.valueOf(layoutManager.findLastCompletelyVisibleItemPosition()));

                // Example: 10 rows loaded, totalCount 25, last fully visible position 9 gives
                // loadTransactionPage(10). Setting the flag after execute() still works, since
                // onPostExecute runs later on this same main thread.
                if (!isLoadingMore && layoutManager.findLastCompletelyVisibleItemPosition() == transactions.size() - 1 && transactions.size() < totalCount) {
                    loadTransactionPage(transactions.size());
                    isLoadingMore = true;
                }
            }
        });

        return binding.getRoot();
    }

    /**
     * Clearing both lists means a recreated view starts with five filter options and a history
     * refetched from index 1, with no duplicated rows.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(filterOptions != null)
            filterOptions.clear();

        if(transactions != null)
            transactions.clear();
    }

    /**
     * Each time the screen returns, the shared title bar, bottom menu, selected tab, status bar
     * and window background are set again for this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils.getInstance().hideTitleBar(context);
        AppUtils.getInstance().showBottomMenu(context);
        ((MainActivity) context).setBottomNavSelection(R.id.bnv_history);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
    }

    /**
     * Only the filter label and icon are wired here; both lead to the filter branch of onClick.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.transactionFilterText.setOnClickListener(this);
        binding.transactionFilterIcon.setOnClickListener(this);
    }

    /**
     * Chooses by txnType, ignoring case: each known type copies the row's fields into a
     * Transaction (a WalletTransaction for RECEIVE_COLLECT) and replaces the main container with
     * that type's status screen, marked FROM_TRANSACTION_HISTORY. txnType must be non-null, which
     * onTransactionSelected checks, and every known-type branch reads amountDetails.amount.
     */
    public void openTransactionDetails(HistoryDetails historyDetails) {

        // The locked-details entry for this transaction is read and then removed before the type
        // checks. For an unknown type, the value read here is used at the end of this method.
        boolean hasLockedDetails = PreferenceStore.getInstance(context).contains("PF_TOKEN_LOCKED_DETAILS" + selectedTxnId);
        String pfLockedTokenDetails = PreferenceStore.getInstance(context).getString("PF_TOKEN_LOCKED_DETAILS" + selectedTxnId, "");
        if (hasLockedDetails) {
            PreferenceStore.getInstance(context).remove("PF_TOKEN_LOCKED_DETAILS" + selectedTxnId);
        }
        if (historyDetails.txnType.equalsIgnoreCase("LOAD")) {
            Transaction transactionLoad = new Transaction();
            transactionLoad.setTxnStatus(historyDetails.txnStatus);
            transactionLoad.setTxnTime(historyDetails.txnTime);
            transactionLoad.setTxnAmount(historyDetails.amountDetails.amount);
            transactionLoad.setTxnId(historyDetails.txnId);
            transactionLoad.setDrCrFlag(historyDetails.drCrFlag);
            transactionLoad.setPurposeCode(historyDetails.purposeCode);
            transactionLoad.setErrorCode(historyDetails.errCode);
            // Only the LOAD branch copies paymentMode and upiRefId, and only when they are
            // present.
            if (historyDetails.paymentMode != null)
                transactionLoad.setPaymentMode(historyDetails.paymentMode);

            if (historyDetails.upiRefId != null)
                transactionLoad.setUpiRefId(historyDetails.upiRefId);

            AppUtils.getInstance().replaceFragment(context, LoadTokenStatusFragment.newInstance(transactionLoad, "", historyDetails.amountDetails, "FROM_TRANSACTION_HISTORY",historyDetails.tokenBankDetails)
                    , "LOAD_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, false, true);
        } else if (historyDetails.txnType.equalsIgnoreCase("PAY")) {
            Transaction transactionPay = new Transaction();
            transactionPay.setTxnStatus(historyDetails.txnStatus);
            transactionPay.setTxnTime(historyDetails.txnTime);
            transactionPay.setTxnAmount(historyDetails.amountDetails.amount);
            transactionPay.setTxnId(historyDetails.txnId);
            transactionPay.setToName(historyDetails.toName);
            transactionPay.setFromWalletAddress(historyDetails.fromWalletAddress);
            transactionPay.setFromName(historyDetails.fromName);
            transactionPay.setDrCrFlag(historyDetails.drCrFlag);
            transactionPay.setPurposeCode(historyDetails.purposeCode);
            transactionPay.setErrorCode(historyDetails.errCode);

            // PAY and RECEIVE turn the amount string into a double with Double.parseDouble, which
            // throws on text that is not a number.
            AppUtils.getInstance().replaceFragment(context, TokenSendStatusFragment.newInstance(null, Double.parseDouble(historyDetails.amountDetails.amount), transactionPay, "", "FROM_TRANSACTION_HISTORY", false,historyDetails.amountDetails,null)
                    , "SEND_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, true, true);
        }
        else if (historyDetails.txnType.equalsIgnoreCase("RECEIVE")) {
            Transaction transactionPay = new Transaction();
            transactionPay.setTxnStatus(historyDetails.txnStatus);
            transactionPay.setTxnTime(historyDetails.txnTime);
            transactionPay.setTxnAmount(historyDetails.amountDetails.amount);
            transactionPay.setTxnId(historyDetails.txnId);
            transactionPay.setToWalletAddress(historyDetails.toWalletAddress);
            transactionPay.setToName(historyDetails.toName);
            transactionPay.setFromWalletAddress(historyDetails.fromWalletAddress);
            transactionPay.setFromName(historyDetails.fromName);
            transactionPay.setDrCrFlag(historyDetails.drCrFlag);
            transactionPay.setPurposeCode(historyDetails.purposeCode);
            transactionPay.setErrorCode(historyDetails.errCode);
            AppUtils.getInstance().replaceFragment(context, TokenStatusFragment.newInstance(Double.parseDouble(historyDetails.amountDetails.amount), transactionPay, "FROM_TRANSACTION_HISTORY",historyDetails.amountDetails,"",""), "REQUEST_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, true, true);
        }
        else if (historyDetails.txnType.equalsIgnoreCase("UNLOAD")) {
            Transaction transactionUnLoad = new Transaction();
            transactionUnLoad.setTxnStatus(historyDetails.txnStatus);
            transactionUnLoad.setTxnTime(historyDetails.txnTime);
            transactionUnLoad.setTxnAmount(historyDetails.amountDetails.amount);
            transactionUnLoad.setTxnId(historyDetails.txnId);
            transactionUnLoad.setDrCrFlag(historyDetails.drCrFlag);
            transactionUnLoad.setPurposeCode(historyDetails.purposeCode);
            transactionUnLoad.setErrorCode(historyDetails.errCode);
            AppUtils.getInstance().replaceFragment(context, UnloadTokenStatusFragment.newInstance(transactionUnLoad, "", historyDetails.amountDetails, "FROM_TRANSACTION_HISTORY",historyDetails.tokenBankDetails)
                    , "UN_LOAD_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, true, true);
        }
        else if (historyDetails.txnType.equalsIgnoreCase("PAY_COLLECT")) {
            Transaction transactionPay = new Transaction();
            transactionPay.setTxnStatus(historyDetails.txnStatus);
            transactionPay.setTxnTime(historyDetails.txnTime);
            transactionPay.setTxnAmount(historyDetails.amountDetails.amount);
            transactionPay.setTxnId(historyDetails.txnId);
            transactionPay.setFromWalletAddress(historyDetails.fromWalletAddress);
            transactionPay.setPayerVpa(historyDetails.fromVpa);
            transactionPay.setFromName(historyDetails.fromName);
            transactionPay.setDrCrFlag(historyDetails.drCrFlag);
            transactionPay.setPurposeCode(historyDetails.purposeCode);
            transactionPay.setErrorCode(historyDetails.errCode);
            // PAY_COLLECT and RECEIVE_COLLECT both open ReceiveTokenStatusFragment under the same
            // tag; PAY_COLLECT fills the first slot with a Transaction and RECEIVE_COLLECT fills
            // the second with a WalletTransaction, leaving the other null.
            AppUtils.getInstance().replaceFragment(context, ReceiveTokenStatusFragment.newInstance(transactionPay,null), "SEND_TOKEN_USER_DETAILS_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (historyDetails.txnType.equalsIgnoreCase("RECEIVE_COLLECT")) {
            WalletTransaction transactionPay = new WalletTransaction();
            transactionPay.setTxnStatus(historyDetails.txnStatus);
            transactionPay.setTxnTime(historyDetails.txnTime);
            transactionPay.setTxnAmount(historyDetails.amountDetails.amount);
            transactionPay.setTxnId(historyDetails.txnId);
            transactionPay.setToWalletAddress(historyDetails.toWalletAddress);
            transactionPay.setToVpa(historyDetails.toVpa);
            transactionPay.setToName(historyDetails.toName);
            transactionPay.setDrCrFlag(historyDetails.drCrFlag);
            transactionPay.setPurposeCode(historyDetails.purposeCode);
            AppUtils.getInstance().replaceFragment(context, ReceiveTokenStatusFragment.newInstance(null, transactionPay), "SEND_TOKEN_USER_DETAILS_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (hasLockedDetails) {

            Gson gson = new Gson();
            // The TypeToken subclass keeps the HashMap<String, Object> type at runtime, which Gson
            // needs because generic types are erased.
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();

            Map<String, Object> myMap = gson.fromJson(pfLockedTokenDetails, type);

            // A stored entry for this transaction means its tokens are locked
            if (myMap.containsKey(selectedTxnId)) {
                myMap.get(selectedTxnId);
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.text_token_locked_user_info));
            } else
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.alert_failed_individual_transaction_details));
        } else {
            // An unknown type with no locked entry shows the row's own description through
            // showAlert when it has text, and otherwise a generic internal-error popup.
            if (historyDetails.txnDescription != null && !TextUtils.isEmpty(historyDetails.txnDescription)) {
                AppUtils.getInstance().showAlert(context, historyDetails.txnDescription, context.getResources().getString(R.string._alert), context.getResources().getString(R.string.alert_failed_individual_transaction_details));
            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getResources().getString(R.string.alert_failed_individual_transaction_details));
            }
        }
    }

    /**
     * An inner class, so it reads the fragment's context, binding, transactions and totalCount
     * directly. doInBackground runs off the main thread, while onPreExecute and onPostExecute run
     * on it.
     */
    public final class TransactionHistoryTask extends AsyncTask<Void, Void, String> {

        public String startIndex = "1";
        public String pageSize = "10";
        /**
         * Both tasks take the TspInteractionManager singleton for the configured server URL and
         * port.
         */
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

        public TransactionHistoryTask(String startIndex, String pageSize) {
            this.startIndex = startIndex;
            this.pageSize = pageSize;
        }

        public TransactionHistoryTask() {
        }

        @Override
        public String doInBackground(Void... voids) {
            // Each request gets a new id from generateTxnId(16) and the current device info; the
            // user's VPA comes from preferences, empty if missing.
            String txnId = AppUtils.getInstance().generateTxnId(16);
            DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
            return tspManager.fetchTxnHistory(txnId, deviceInfo, PreferenceStore.getInstance(context).getString("USER_VPA", ""), "", startIndex, pageSize);
        }

        @Override
        public void onPostExecute(String response) {
            AppUtils.getInstance().hideLoader(context);
            isLoadingMore = false;
            ResponseParser parser = new ResponseParser();
            CommonResponse responseData = null;
            try {
                responseData = parser.parseResponse(response, "Load_wallet");
            } catch (Exception ex) {
                AppLogger.getInstance().logError(ex);
            }

            if (responseData == null || responseData.errCode == null || !responseData.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                updateEmptyState(transactions);
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getResources().getString(R.string.message_error_create_device));
            } else {
                // A success response with no rows changes nothing on screen.
                if (responseData.transactionHistoryList.size() > 0) {
                    // totalCount changes only for a non-empty value other than "0", so an earlier
                    // count is kept otherwise; Long.valueOf throws on text that is not a number.
                    if (!TextUtils.isEmpty(responseData.totalCount)) {
                        if (!responseData.totalCount.equalsIgnoreCase("0")) {
                            totalCount = Long.valueOf(responseData.totalCount);
                        }
                        AppLogger.getInstance().log("@totalCountOfHistory", totalCount + "");
                        AppLogger.getInstance().log("@totalCountOfHistory1", responseData.totalCount);
                    }
                    binding.searchHistoryInput.setVisibility(View.VISIBLE);
                    // New rows go onto the shared list, and the adapter is reset to the full list
                    // whatever filter option is marked selected.
                    transactions.addAll(responseData.transactionHistoryList);
                    historyAdapter.setData(transactions);
                    historyAdapter.notifyDataSetChanged();
                    updateEmptyState(transactions);
                }
            }
        }

        /**
         * The loader shown here is hidden at the start of onPostExecute, so paging requests show
         * it too.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
        }
    }

    /**
     * Fetches one transaction for requestParam in the background, sending the stored VPA and
     * wallet address; the shared loader is shown from onPreExecute until onPostExecute.
     */
    public final class WalletTransactionTask extends AsyncTask<Void, Void, WalletTransactionResponse> {

        private String requestParam;
        private TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

        public WalletTransactionTask(String requestParam) {
            this.requestParam = requestParam;
        }

        @Override
        public WalletTransactionResponse doInBackground(Void... voids) {
            String txnId = AppUtils.getInstance().generateTxnId(16);
            DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
            return tspManager.fetchTransaction(txnId, deviceInfo, PreferenceStore.getInstance(context).getString("USER_VPA", ""), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""), requestParam);
        }

        @Override
        public void onPostExecute(WalletTransactionResponse transactionResponse) {
            AppUtils.getInstance().hideLoader(context);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
        }
    }
}
