/*
 * Shows the outcome of a token unload transaction, with its status, amount, bank account,
 * denominations and remark, and offers follow-up actions. newInstance packs the transaction,
 * amount details, bank details, error message and source screen into the arguments; onCreate reads
 * them back into fields, and onViewCreated hands the inflated view to bindViews. bindViews fills
 * every view and then chooses colours, icons and which sections are visible from the transaction's
 * status string. onClick then handles the user's taps on that view: unload again, copy the
 * transaction id, toggle the token list, share, report and refresh. The context stored in onAttach
 * is cast to AppCompatActivity and MainActivity, so the host activity must be both, and the
 * PaymentState singleton's amount string feeds the balance line and the unload-again check.
 */
package org.elnenor.token.unloadtoken;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.loadtoken.LoadTokenFragment2;
import org.elnenor.token.network.NetworkManager;
import org.elnenor.token.network.model.Denomination;
import org.elnenor.token.network.model.TokenBankDetails;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.report.ReportTransactionFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import app.tokens.DenominationAdapter2;
import wallet.AnalyticsTracker;
import androidx.core.content.ContextCompat;

/**
 * Registers itself as the single click listener for every tappable view, so onClick tells the taps
 * apart by view id.
 */
public class UnloadTokenStatusFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, which runs before onCreate, so every later lifecycle method and click
     * handler can use it for resources, preferences and system services.
     */
    private Context context;
    private AppCompatTextView transactionStatusText;
    private AppCompatTextView timeDateText;
    private AppCompatTextView unloadAgainText;
    private AppCompatTextView bankUserNameText;
    private AppCompatImageView bankLogo;
    private AppCompatTextView bankNameAccountText;
    private AppCompatImageView transactionIdCopyIcon;
    private AppCompatTextView userNameText;
    private AppCompatTextView amountText;
    private AppCompatTextView walletIdText;
    private CardView statusCard;
    private AppCompatTextView transactionIdText;
    private LinearLayoutCompat unloadAgainLayout;
    private AppCompatTextView refreshText;
    private LinearLayoutCompat remarkLayout;
    private View remarkDivider;
    private AppCompatTextView remarkText;
    private DenominationAdapter2 denominationAdapter;
    /**
     * Read from the arguments in onCreate. bindViews calls getTxnTime on it before any null check,
     * so this fragment needs a non-null transaction. Its status string chooses which branch styles
     * the screen.
     */
    private Transaction transaction;
    /**
     * Optional. When present, its amount takes priority over the transaction's own amount, and its
     * denomination list is shown only for a successful transaction.
     */
    private AmountDetails amountDetails;
    /**
     * Created again on every bindViews call, played only for a fresh success, and stopped in both
     * onStop and onDestroy.
     */
    private MediaPlayer coinSoundPlayer;
    private Vibrator vibrator;
    private AppCompatImageView statusIcon;
    private AppCompatTextView tokenListText;
    /**
     * Parsed in onCreate from the PaymentState amount and logged there. It stays 0 when that
     * amount is null or empty.
     */
    private double walletBalance = 0;
    private RecyclerView denominationList;
    /**
     * Starts false and flips on each tap of the list title or the arrow. The first tap hides the
     * list and shows the up arrow, and the second tap shows the list again with the down arrow.
     */
    private boolean tokenListExpanded = false;
    private AppCompatImageView dropdownIcon;
    private RelativeLayout tokenDetailsLayout;
    private LinearLayoutCompat tokenListTitleLayout;
    /**
     * Carries the IS_FROM argument. The two history values mute the success sound and vibration
     * and are passed on to analytics.
     */
    private String fromScreen;
    private RelativeLayout shareLayout;
    private CardView reportCard;
    private CardView shareCard;
    private AppCompatTextView shareText;
    private AppCompatTextView reportText;
    private View aboveBankDetailsView;
    private TokenBankDetails bankDetails;
    private AppCompatTextView bankAccountTitle;
    private RelativeLayout bankDetailsLayout;
    private View aboveBalanceView;
    private LinearLayoutCompat currentBalanceLayout;
    private AppCompatTextView currentBalanceText;

    /**
     * A non-empty value makes the remark row visible in bindViews and, for a failed transaction,
     * becomes the remark text.
     */
    private String errorMessage;
    private AppCompatTextView bankNameText;

    /**
     * Needs context and the argument fields already set. Views are looked up first because the
     * status branches below may hide rows that earlier steps made visible. For example, a
     * non-empty errorMessage shows the remark row, and the pending branch hides it again.
     */
    private void bindViews(View view) {
        AppUtils.getInstance().showBottomMenu(context);
        transactionStatusText = view.findViewById(R.id.tv_unload_token_transaction_status);
        timeDateText = view.findViewById(R.id.tv_unload_token_time_date);
        userNameText = view.findViewById(R.id.tv_unload_token_user_name);
        unloadAgainText = view.findViewById(R.id.tv_unload_again);
        unloadAgainText.setOnClickListener(this);
        transactionIdCopyIcon = view.findViewById(R.id.transaction_id_copy);
        transactionIdCopyIcon.setOnClickListener(this);
        amountText = view.findViewById(R.id.tv_unload_token_amount);
        walletIdText = view.findViewById(R.id.tv_unload_token_wallet_id);
        bankNameAccountText = view.findViewById(R.id.tv_unload_token_bank_name_account_id);
        bankLogo = view.findViewById(R.id.iv_user_bank_logo);
        bankUserNameText = view.findViewById(R.id.tv_unload_token_bank_user_name);
        bankNameText = view.findViewById(R.id.tv_unload_token_bank_name);
        bankAccountTitle = view.findViewById(R.id.tv_unload_title_bank_account);
        aboveBankDetailsView = view.findViewById(R.id.view_unload_above_bank_details);
        bankDetailsLayout = view.findViewById(R.id.rv_bank_details);
        aboveBalanceView = view.findViewById(R.id.view_unload_above_balance);
        tokenDetailsLayout = view.findViewById(R.id.rv_token_details);
        remarkLayout = view.findViewById(R.id.ll_transaction_remark);
        remarkDivider = view.findViewById(R.id.view_transaction_remark);
        remarkText = view.findViewById(R.id.tv_unload_token_transaction_remark);
        tokenListTitleLayout = view.findViewById(R.id.ll_token_list_title);
        shareLayout = view.findViewById(R.id.rl_share_layout);
       transactionIdText = view.findViewById(R.id.tv_unload_token_transaction_id);
       currentBalanceText = view.findViewById(R.id.tv_unload_token_current_balance);
       currentBalanceLayout = view.findViewById(R.id.ll_current_balance);
        tokenListText = view.findViewById(R.id.tv_unload_status_token_list);
        tokenListText.setOnClickListener(this);
        dropdownIcon = view.findViewById(R.id.iv_token_unloaded_dropdown);
        dropdownIcon.setOnClickListener(this);
        statusIcon = view.findViewById(R.id.iv_unload_token_status_icon);
        statusCard = view.findViewById(R.id.cv_unload_token_status);
        denominationList = view.findViewById(R.id.rv_unload_token_status_list);
        unloadAgainLayout = view.findViewById(R.id.ll_unload_again);
        unloadAgainLayout.setOnClickListener(this);
        shareCard = view.findViewById(R.id.cv_share);
        shareCard.setOnClickListener(this);
        reportCard = view.findViewById(R.id.cv_report);
        reportCard.setOnClickListener(this);
        shareText = view.findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);
        reportText = view.findViewById(R.id.tv_report);
        reportText.setOnClickListener(this);
        refreshText = view.findViewById(R.id.tv_refresh);
        refreshText.setOnClickListener(this);

        // Must run after the bank views above have been found, because it either fills them or
        // hides them.
        showBankDetails(bankDetails);
        // The date text is converted from the first pattern to the second only when a time is
        // present; otherwise the layout's default text stays.
        if (transaction.getTxnTime() != null) {
            String reformattedDate = AppUtils.getInstance().reformatDate(transaction.getTxnTime(),
                    "yyyy-dd-MM hh:mm:ss a",
                    "dd MMMM yyyy, h:mm a");
            timeDateText.setText(reformattedDate);
        }
        // The user name and wallet address come from preferences, and each falls back to an empty
        // string when it is absent.
        userNameText.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        walletIdText.setText(String.format(context.getResources().getString(R.string.text_wallet_address_next_line), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
        coinSoundPlayer = MediaPlayer.create(context, R.raw.coin_sound);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // This only shows the remark row. The failure branch later fills it or hides it, and the
        // pending branch always hides it.
        if (this.errorMessage != null && !this.errorMessage.isEmpty()) {
            remarkLayout.setVisibility(View.VISIBLE);
        }
        // null is passed when there are no denominations, so showDenominations hides the whole
        // token section.
        if (amountDetails != null && amountDetails.denominations != null && amountDetails.denominations.size() > 0) {
            showDenominations(amountDetails.denominations);
        } else {
            showDenominations(null);
        }

        // Statuses are compared ignoring case, so "success" also matches. A status other than
        // SUCCESS, PENDING, FAILED or FAILURE leaves the layout's default texts and colours
        // untouched.
        if (transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("SUCCESS")) {
            transactionStatusText.setText(String.format(context.getResources().getString(R.string.title_token_unloaded_status), "Successfully"));
            transactionIdText.setText(transaction.getTxnId());
            statusIcon.setImageResource(R.drawable.ic_status_success_background_white);
            // The amount from amountDetails is preferred, and the transaction amount is the
            // fallback. If both are null or empty, amountText keeps its default text.
            if (amountDetails != null && amountDetails.amount != null && !amountDetails.amount.isEmpty()) {
                String text = String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), "" + amountDetails.amount);
                amountText.setText(text);
            } else if (transaction != null && transaction.getTxnAmount() != null && !transaction.getTxnAmount().isEmpty()) {
                String text = String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), "" + transaction.getTxnAmount());
                amountText.setText(text);
            }
            amountText.setTextColor(ContextCompat.getColor(context, R.color.red));
            remarkText.setText(context.getResources().getString(R.string.text_erupee_redeemed_successfully));
            statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
            AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.green);

            // Sound and vibration run only when fromScreen is non-empty and is neither history
            // value. So a null fromScreen stays silent, and so does
            // "FROM_DASHBOARD_TRANSACTION_HISTORY", while any other value plays the coin sound.
            if (!TextUtils.isEmpty(fromScreen) && !fromScreen.equalsIgnoreCase("FROM_TRANSACTION_HISTORY") && !fromScreen.equalsIgnoreCase("FROM_DASHBOARD_TRANSACTION_HISTORY")) {
                coinSoundPlayer.start();
                // Vibrates for 100 milliseconds.
                vibrator.vibrate(100);
            }

        } else if (transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("PENDING")) {
            // When an error code is present, its description is appended after a hyphen to the "In
            // Progress" status text.
            String transactionStatus = String.format(context.getResources().getString(R.string.title_token_unloading_status), "In Progress");
            if (!TextUtils.isEmpty(transaction.getErrorCode())) {
                transactionStatus = transactionStatus + "-" + AppUtils.getErrorDescription(context, transaction.getErrorCode());
            }
            transactionStatusText.setText(transactionStatus);
            transactionIdText.setText(transaction.getTxnId());
            statusIcon.setImageResource(R.drawable.ic_clock_white);
            if (amountDetails != null && amountDetails.amount != null && !amountDetails.amount.isEmpty()) {
                String text = String.format(context.getResources().getString(R.string.text_transaction_amount), "" + amountDetails.amount);
                amountText.setText(text);
            } else if (transaction != null && transaction.getTxnAmount() != null && !transaction.getTxnAmount().isEmpty()) {

                String text = String.format(context.getResources().getString(R.string.text_transaction_amount), "" + transaction.getTxnAmount());
                amountText.setText(text);
            }
            amountText.setTextColor(ContextCompat.getColor(context, R.color.orange));
            statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
            AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.orange);

            // A pending transaction cannot be unloaded again or show a remark. Report and refresh
            // are offered instead.
            unloadAgainLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            remarkDivider.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
            reportCard.setVisibility(View.VISIBLE);
            refreshText.setVisibility(View.VISIBLE);
        } else if ((transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("FAILED"))
                || (transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("FAILURE"))) {
            reportCard.setVisibility(View.VISIBLE);

            String transactionStatus = String.format(context.getResources().getString(R.string.title_token_unloading_status), "Failed");
            if (!TextUtils.isEmpty(transaction.getErrorCode())) {
                transactionStatus = transactionStatus + "-" + AppUtils.getErrorDescription(context, transaction.getErrorCode());
            }
            transactionStatusText.setText(transactionStatus);
            transactionIdText.setText(transaction.getTxnId());
            statusIcon.setImageResource(R.drawable.ic_xcircle_white);
            if (amountDetails != null && amountDetails.amount != null && !amountDetails.amount.isEmpty()) {
                String text = String.format(context.getResources().getString(R.string.text_transaction_amount), "" + amountDetails.amount);
                amountText.setText(text);
            } else if (transaction != null && transaction.getTxnAmount() != null && !transaction.getTxnAmount().isEmpty()) {

                String text = String.format(context.getResources().getString(R.string.text_transaction_amount), "" + transaction.getTxnAmount());
                amountText.setText(text);
            }
            amountText.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
            // With no error message, the remark text, its row and the divider are all hidden so
            // that no empty row remains.
            if (errorMessage != null && !errorMessage.isEmpty()) {
                remarkText.setText(errorMessage);
            } else {
                remarkText.setVisibility(View.GONE);
                remarkLayout.setVisibility(View.GONE);
                remarkDivider.setVisibility(View.GONE);
            }
            statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.status_red));
            AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.status_red);
            unloadAgainLayout.setVisibility(View.GONE);
        }
        // The analytics source is set only for the two history values; any other source leaves the
        // tracker unchanged.
        if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("FROM_TRANSACTION_HISTORY")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_TRANSACTION_HISTORY");
        } else if (!TextUtils.isEmpty(fromScreen) && fromScreen.equalsIgnoreCase("FROM_DASHBOARD_TRANSACTION_HISTORY")) {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_DASHBOARD_TRANSACTION_HISTORY");
        }
        // The balance line shows the PaymentState amount formatted as a transaction amount, and
        // the whole row is hidden when that amount is null or empty.
        if (PaymentState.getInstance().getAmount() != null && !PaymentState.getInstance().getAmount().isEmpty()) {
            String text = String.format(context.getResources().getString(R.string.text_transaction_amount), "" + PaymentState.getInstance().getAmount());
            currentBalanceText.setText(text);
        } else {
            currentBalanceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A status of "S", in any case, leaves the screen as it is. A null response, a null status or
     * any other status shows the retry-or-home dialog.
     */
    private void handleRefreshResponse(CommonResponse response) {
        if (response != null && response.status != null &&
                response.status.equalsIgnoreCase("S")) {

        } else {
            showRetryOrHomeDialog();
        }
    }

    /**
     * Applies the same rule as handleRefreshResponse: only an "S" status avoids the retry-or-home
     * dialog.
     */
    private void handleRefreshFallbackResponse(CommonResponse response) {
        if (response != null && response.status != null &&
                response.status.equalsIgnoreCase("S")) {

        } else {
            showRetryOrHomeDialog();
        }
    }

    /**
     * The list is filled only when the transaction succeeded and the list is non-empty, using a
     * vertical, non-reversed linear layout. In every other case the token details, the list title
     * and the divider above the balance are all hidden.
     */
    private void showDenominations(List<Denomination> denominations) {
        if (transaction != null && transaction.getTxnStatus() != null &&
                transaction.getTxnStatus().equalsIgnoreCase("SUCCESS") &&
                denominations != null && denominations.size() > 0) {
            denominationAdapter = new DenominationAdapter2(context, denominations);
            denominationList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            denominationList.setAdapter(denominationAdapter);
        } else {
            tokenDetailsLayout.setVisibility(View.GONE);
            tokenListTitleLayout.setVisibility(View.GONE);
            aboveBalanceView.setVisibility(View.GONE);
        }

    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * state therefore travels through the arguments bundle instead.
     */
    public UnloadTokenStatusFragment() {

    }

    /**
     * The keys written here must match the ones onCreate reads. The transaction and bank details
     * go in as Serializable, and the amount details as Parcelable.
     */
    public static UnloadTokenStatusFragment newInstance(Transaction transaction,
                                                        String errorMessage,
                                                        AmountDetails amountDetails,
                                                        String fromScreen,
                                                        TokenBankDetails bankDetails) {
        UnloadTokenStatusFragment unloadTokenSuccessFragment = new UnloadTokenStatusFragment();
        Bundle args = new Bundle();
        args.putString("IS_FROM", fromScreen);
        args.putSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS", transaction);
        args.putParcelable("KEY_FRAGMENT_TOKEN_DETAILS", amountDetails);
        args.putString("TRANSACTION_ERROR_MESSAGE", errorMessage);
        args.putSerializable("KEY_BANK_DETAILS", bankDetails);
        unloadTokenSuccessFragment.setArguments(args);
        return unloadTokenSuccessFragment;
    }

    /**
     * Keeps the host context for the later lifecycle methods, which all cast or use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_unload_again) {
            // An amount that parses to exactly 0, for example "0.00", offers to send the user to
            // the load screen first. Any other amount, such as "15", or a null or empty one goes
            // straight to the unload screen. A non-numeric amount makes parseDouble throw
            // NumberFormatException.
            if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount()) && Double.parseDouble(PaymentState.getInstance().getAmount()) == 0) {
                AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.text_alert),
                        String.format(context.getResources().getString(R.string.text_navigate_load),
                                PreferenceStore.getInstance(context).getString("USER_NAME", "")),
                        context.getResources().getString(R.string.button_ok),
                        context.getResources().getString(R.string.button_cancel),
                        false,
                        new AppUtils.ConfirmListener() {
                            @Override
                            public void onOk() {
                                // Only the OK button navigates; cancelling leaves this screen
                                // showing.
                                AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(),
                                        "LOAD_TOKEN_PARENT_FRAGMENT",
                                        R.id.fl_main_activity, false, true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                AppUtils.getInstance().replaceFragment(context, UnloadTokenFactory.newInstance(),
                        "UNLOAD_LOAD_TOKEN_PARENT_FRAGMENT",
                        R.id.fl_main_activity, false, true);
            }
        } else if (v.getId() == R.id.transaction_id_copy) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the transaction id view currently shows, which stays the layout
            // default when no status branch set it.
            ClipData clipData = ClipData.newPlainText("label", transactionIdText.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(context, context.getResources().getString(R.string.alert_text_copy), Toast.LENGTH_SHORT).show();
        } else if (v.getId() == R.id.tv_unload_status_token_list ||
                v.getId() == R.id.iv_token_unloaded_dropdown) {
            // Works as a toggle: the current flag decides whether the list is hidden or shown, and
            // the flag is inverted afterwards.
            if (!tokenListExpanded) {
                denominationList.setVisibility(View.GONE);
                dropdownIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_arrow));
                tokenListExpanded = true;
            } else {
                denominationList.setVisibility(View.VISIBLE);
                dropdownIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow));
                tokenListExpanded = false;
            }
        }  else if (v.getId() == R.id.tv_share) {
            this.shareReceipt();
        } else if (v.getId() == R.id.tv_report) {
            // Reporting needs both a transaction id and a time. A pending transaction gets an
            // alert instead of the report screen.
            if (transaction.getTxnId() != null && !transaction.getTxnId().isEmpty() &&
                    transaction.getTxnTime() != null && !transaction.getTxnTime().isEmpty()) {
                if (transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("PENDING")) {
                    new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.dispute_message_error_pending));
                } else {
                    // The report screen receives this transaction tagged with "UNLOAD".
                    AppUtils.getInstance().replaceFragment(context, ReportTransactionFragment.newInstance(transaction, "UNLOAD"),
                            "REPORT_TRANSACTION", R.id.fl_main_activity, true, true);
                }

            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_failed_to_un_load_token));
            }


        } else if (v.getId() == R.id.tv_refresh) {
            // Refresh first checks connectivity and then needs a transaction id. The status query
            // also sends the time, type and reference id, and its response goes to
            // handleRefreshResponse.
            if (AppUtils.getInstance().isNetworkConnected(context)) {
                if (transaction != null && transaction.getTxnId() != null) {
                    NetworkManager.getInstance().
                            checkTransactionStatus(context, transaction.getTxnId(),
                                    transaction.getTxnTime(), transaction.getTxnType(), transaction.getUpiRefId(),
                                    response -> {
                                        this.handleRefreshResponse(response);
                                    });
                } else {
                    // Without a transaction id there is nothing to query, so the user gets the
                    // retry-or-home dialog.
                    showRetryOrHomeDialog();
                }
            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        } else if (v.getId() == R.id.tv_refresh) {
            if (AppUtils.getInstance().isNetworkConnected(context)) {
                if (transaction != null && transaction.getTxnId() != null) {
                    NetworkManager.getInstance()
                            .checkTransactionStatus(context,
                                    transaction.getTxnId(),
                                    transaction.getTxnTime(),
                                    transaction.getTxnType(),
                                    transaction.getUpiRefId(),
                                    response -> {
                                        this.handleRefreshFallbackResponse(response);
                                    });
                } else {
                    showRetryOrHomeDialog();
                }
            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe to use context here because onAttach always runs before onCreate.
        AppUtils.getInstance().hideTitleBar(context);
        if (getArguments() != null) {
            this.fromScreen = getArguments().getString("IS_FROM");
            this.errorMessage = getArguments().getString("TRANSACTION_ERROR_MESSAGE");
            this.bankDetails = (TokenBankDetails) getArguments().getSerializable("KEY_BANK_DETAILS");
            this.transaction = (Transaction) getArguments().getSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS");
            // Assigned only when the parcelable exists, so amountDetails stays null otherwise,
            // which bindViews handles.
            if (getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS") != null) {
                amountDetails = getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS");
            }
        }
        // parseDouble throws NumberFormatException if the stored amount is not numeric.
        if (PaymentState.getInstance().getAmount() != null && !TextUtils.isEmpty(PaymentState.getInstance().getAmount())) {
            walletBalance = Double.parseDouble(PaymentState.getInstance().getAmount());
            AppLogger.getInstance().logValue("walletBalance", String.valueOf(walletBalance));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_unload_token_status, container, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here as well as in onStop covers a fragment that is destroyed after its player
        // was created.
        if (coinSoundPlayer != null) {
            coinSoundPlayer.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, because other screens may have shown the title bar or
        // changed bottom navigation in the meantime.
        AppUtils.getInstance().hideTitleBar(context);
        ((MainActivity) context).disableBottomNavCheckable(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (coinSoundPlayer != null) {
            coinSoundPlayer.stop();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views can only be looked up once the inflated view exists, which is why binding happens
        // here and not in onCreate.
        bindViews(view);
    }

    /**
     * Shares an image of the share layout. An IOException is only logged, and the user sees no
     * message.
     */
    private void shareReceipt() {
        try {
            AppUtils.getInstance().shareViewImage((AppCompatActivity) context, shareLayout);
        } catch (IOException exe) {
            AppLogger.getInstance().logException(exe);
        }
    }

    /**
     * The bank name, masked account number and user name must all be non-empty. If any is missing,
     * the title, divider and bank row are hidden together.
     */
    private void showBankDetails(TokenBankDetails tokenBankDetails) {
        if (tokenBankDetails == null || tokenBankDetails.getBankName() == null ||
                tokenBankDetails.getBankName().isEmpty() ||
                tokenBankDetails.getAccountNumberMasked() == null ||
                tokenBankDetails.getAccountNumberMasked().isEmpty() ||
                tokenBankDetails.getUserName() == null ||
                tokenBankDetails.getUserName().isEmpty()) {
            aboveBankDetailsView.setVisibility(View.GONE);
            bankAccountTitle.setVisibility(View.GONE);
            bankDetailsLayout.setVisibility(View.GONE);
        } else {

            // The result of lastChars with 4 is appended to the bank name, separated by a single
            // space.
            String maskedAccNumber = AppUtils.getInstance().lastChars(4, tokenBankDetails.getAccountNumberMasked());
            String bankNameMaskedNumber = tokenBankDetails.getBankName() + " " + maskedAccNumber;
            bankNameAccountText.setText(bankNameMaskedNumber);
            bankUserNameText.setText(tokenBankDetails.getUserName());
            // Lower-casing with Locale.ROOT gives the same result on every device locale. The
            // labels are then compared as exact strings.
            switch (tokenBankDetails.getBankName().toLowerCase(Locale.ROOT)) {
                case "HDFC bank":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_bank_d));
                    break;
                case "BOB bank":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bob_ic_amg_interim_logo));
                    break;
                case "icic":
                case "icici":
                case "icici bank":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
                case "idfc first bank":
                case "idfc first":
                case "idfc":
                case "idfc bank":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
                case "sbi":
                case "state bank of india":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
                default:
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
            }
            // The HDFC logo replaces whichever logo was chosen above
            bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hdfc));


        }
    }

    /**
     * The dialog has a try-again title and no message. onOk replaces the current screen with the
     * dashboard, and onCancel closes the dialog without any other action.
     */
    private void showRetryOrHomeDialog() {
        AppUtils.getInstance().showOkCancelDialog(context,
                context.getResources().getString(R.string.message_please_try_again), null,
                context.getResources().getString(R.string.button_to_home),
                context.getResources().getString(R.string.button_ok), false,
                new AppUtils.ConfirmListener() {
                    @Override
                    public void onOk() {
                        AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
}
