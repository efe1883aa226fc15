/*
 * Shows the result screen for a token load. It rebuilds a transaction, optional amount and
 * denomination details, bank details and error text from the fragment arguments, then styles the
 * status card, amount, remark and action buttons for a success, pending or failed status. The
 * Context cached in onAttach serves every later step for resources, preferences and system
 * services. The transaction argument must be non-null, because initViews reads it first in
 * showBankDetails and again for the date line. After the views are filled, the screen may sync
 * with the server and refresh the balance line from the shared PaymentState amount. A single
 * onClick dispatches every tap by view id.
 */
package org.elnenor.token.loadtoken;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.tokens.DenominationAdapter2;
import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.model.Denomination;
import org.elnenor.token.network.model.TokenBankDetails;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.report.ReportTransactionFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import wallet.AnalyticsTracker;

/**
 * Registers itself as the click listener for every tappable view wired in initViews, so onClick
 * must tell them apart by view id.
 */
public class LoadTokenStatusFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach, so it is available in onCreate before any view exists and is used for
     * resources, preferences and system services throughout.
     */
    private Context context;
    private AppCompatTextView statusText, dateTimeText, userNameText, amountText, walletIdText, bankNameAccountText, bankUserNameText
            , bankAccountTitle, remarkText, transactionIdText, balanceText, refreshText;
    private RelativeLayout bankDetailsLayout;
    private AppCompatTextView balanceTitleText;
    private View balanceDividerView;
    private View currentBalanceDividerView;
    private AppCompatImageView bankLogo, transactionIdCopy, dropDownImage;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    private RecyclerView rv_denominations;
    private DenominationAdapter2 denAdapter2;
    /**
     * Holds the IS_FROM argument. It decides whether a success plays the coin sound and vibrates,
     * and whether a server sync runs.
     */
    private String sourceFrom;
    /**
     * Starts false, with the denomination list visible. Each tap on the token list label or arrow
     * flips it, together with the list visibility and the arrow icon.
     */
    private boolean isDropDownOpen = false;

    /**
     * Shown as the remark on a failed status, and only when it is non-empty.
     */
    private String errorMessage;
    private String errorCode;
    private RelativeLayout shareLayout;
    private RelativeLayout titleLayout, remarkLayout;
    private View depositDividerView, remarkDividerView;
    private LinearLayoutCompat tokenListLayout;
    private TokenBankDetails bankDetails;
    private CardView depositCard, reportCard;
    private AppCompatTextView shareText,reportText;
    private LinearLayoutCompat llLoadAgain;
    /**
     * Created in initViews and started only on the success path. Both onStop and onDestroy stop
     * it.
     */
    private MediaPlayer mediaPlayer;
    private Transaction transaction;
    /**
     * Carries the amount string and denomination list. It stays null when no parcelable was
     * passed, and every use guards against that.
     */
    private AmountDetails time;
    private Vibrator vibrator;
    private AppCompatTextView tokenListText;
    private AppCompatImageView statusIcon;
    private CardView statusCard;

    /**
     * Packs the arguments under the keys onCreate reads back. The transaction and bank details go
     * in as Serializable and the amount details as Parcelable. errorCode is written under both the
     * error code and error message keys, so the failure remark shows this same value.
     */
    public static LoadTokenStatusFragment newInstance(Transaction model, String errorCode, AmountDetails time, String isFrom, TokenBankDetails bankDetails) {
        LoadTokenStatusFragment fragment = new LoadTokenStatusFragment();
        Bundle args = new Bundle();
        args.putString("IS_FROM", isFrom);
        args.putSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS", model);
        args.putParcelable("KEY_FRAGMENT_TOKEN_DETAILS", time);
        args.putString("TRANSACTION_ERROR_CODE", errorCode);
        args.putString("TRANSACTION_ERROR_MESSAGE", errorCode);
        args.putSerializable("KEY_BANK_DETAILS", bankDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached before onCreate runs, because onCreate already needs the context for
        // hideTitleBar.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs even when no arguments were given. Only the field reads below depend on the bundle.
        AppUtils.getInstance().hideTitleBar(context);
        if (getArguments() != null) {
            bankDetails = (TokenBankDetails) getArguments().getSerializable("KEY_BANK_DETAILS");
            transaction = (Transaction) getArguments().getSerializable("KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS");
            // The cast happens only when the parcelable is present, so time keeps its null default
            // otherwise.
            if (getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS") != null) {
                time = (AmountDetails) getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS");
            }
            sourceFrom = getArguments().getString("IS_FROM");
            errorCode = getArguments().getString("TRANSACTION_ERROR_CODE");
            errorMessage = getArguments().getString("TRANSACTION_ERROR_MESSAGE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_load_token_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The setup runs here and not in onCreateView, so every findViewById lookup sees the fully
        // inflated hierarchy.
        initViews(view);
    }

    /**
     * Looks up and wires all views, then fills the bank, date, user and denomination sections and
     * styles the screen by transaction status. It finishes with an optional server sync and a
     * balance refresh. The order matters: every view field must be assigned before
     * showBankDetails, setupDenominations or the status branches touch it.
     */
    private void initViews(View view) {
        AppUtils.getInstance().showBottomMenu(context);

        // Resets the analytics amount to 0.0 each time this screen builds its views.
        AnalyticsTracker.getInstance().setAmount(Double.parseDouble("0.00"));
        statusText = view.findViewById(R.id.tv_load_token_transaction_status);
        dateTimeText = view.findViewById(R.id.tv_load_token_time_date);
        userNameText = view.findViewById(R.id.tv_load_token_user_name);
        amountText = view.findViewById(R.id.tv_load_token_amount);
        walletIdText = view.findViewById(R.id.tv_load_token_wallet_id);
        bankNameAccountText = view.findViewById(R.id.tv_load_token_bank_name_account_id);
        bankLogo = view.findViewById(R.id.iv_user_bank_logo);
        bankUserNameText = view.findViewById(R.id.tv_load_token_bank_user_name);
        bankAccountTitle = view.findViewById(R.id.tv_load_title_bank_account);
        bankDetailsLayout = view.findViewById(R.id.rl_load_bank_details);
        depositDividerView = view.findViewById(R.id.view_load_above_bank_details);
        remarkDividerView = view.findViewById(R.id.view_transaction_remark);
        titleLayout = view.findViewById(R.id.rv_load_token_title);
        refreshText = view.findViewById(R.id.tv_refresh);
        refreshText.setOnClickListener(this);
        remarkLayout = view.findViewById(R.id.rv_transaction_remark);
        remarkText = view.findViewById(R.id.tv_transaction_remark);
        tokenListLayout = view.findViewById(R.id.ll_token_list_dropdown);
        balanceDividerView = view.findViewById(R.id.view_load_above_balance);
        transactionIdText = view.findViewById(R.id.tv_load_token_transaction_id);
        balanceText = view.findViewById(R.id.tv_load_token_current_balance);
        balanceTitleText = view.findViewById(R.id.tv_title_current_balance);
        currentBalanceDividerView = view.findViewById(R.id.view_line_above_current_balance);
        statusIcon = view.findViewById(R.id.iv_load_token_status_icon);
        statusCard = view.findViewById(R.id.cv_load_token_status);
        tokenListText = view.findViewById(R.id.tv_load_status_token_list);
        shareLayout = view.findViewById(R.id.rl_share_layout);
        tokenListText.setOnClickListener(this);
        transactionIdCopy = view.findViewById(R.id.transaction_id_copy);
        transactionIdCopy.setOnClickListener(this);
        dropDownImage = view.findViewById(R.id.iv_token_loaded_dropdown);
        dropDownImage.setOnClickListener(this);
        depositCard = view.findViewById(R.id.cv_share);
        reportCard = view.findViewById(R.id.cv_report);
        depositCard.setOnClickListener(this);
        reportCard.setOnClickListener(this);
        shareText=view.findViewById(R.id.tv_share);
        reportText=view.findViewById(R.id.tv_report);
        shareText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        llLoadAgain = view.findViewById(R.id.ll_load_again);
        llLoadAgain.setOnClickListener(this);
        rv_denominations = view.findViewById(R.id.rv_load_token_status_list);
        // Runs before the status styling and dereferences transaction in its fallback path, so a
        // null transaction fails here.
        showBankDetails(bankDetails);

        // The stored time is parsed with the day before the month ("yyyy-dd-MM hh:mm:ss a") and
        // shown as day, full month name, year and 12-hour time. A missing or empty time leaves the
        // layout text.
        if (transaction.getTxnTime() != null && !transaction.getTxnTime().isEmpty()) {
            dateTimeText.setText(AppUtils.getInstance().reformatDate(transaction.getTxnTime(), "yyyy-dd-MM hh:mm:ss a", "dd MMMM yyyy, h:mm a"));
        }
        // Both values come from PreferenceStore, and an empty string is shown when the key is
        // unset.
        userNameText.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        walletIdText.setText(String.format(this.context.getResources().getString(R.string.text_wallet_address_next_line), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
        // Prepared on every build, but the sound and the vibration are used only in the success
        // branch below.
        mediaPlayer = MediaPlayer.create(context, R.raw.coin_sound);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A null time or an empty denomination list takes the null path, which hides the token
        // list section entirely.
        if (time != null && time.denominations != null && time.denominations.size() > 0) {
            setupDenominations(time.denominations);
        } else {
            setupDenominations(null);
        }
        if (transaction != null) {
            // Status matching ignores case. A null, empty or unrecognised status matches none of
            // the three branches, so the status card keeps its layout defaults.
            if (transaction.getTxnStatus() != null && !transaction.getTxnStatus().isEmpty() && transaction.getTxnStatus().equalsIgnoreCase("SUCCESS")) {
                statusText.setText(String.format(this.context.getResources().getString(R.string.title_token_loading_status), this.context.getResources().getString(R.string.text_successfully)));
                if (transaction.getTxnId() != null && !transaction.getTxnId().isEmpty()) {
                    transactionIdText.setText(transaction.getTxnId());
                }
                // The amount prefers time.amount and falls back to the transaction amount. If both
                // are empty, amountText keeps whatever the layout set.
                if (time != null && time.amount != null && !time.amount.isEmpty()) {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount), "" + time.amount));
                } else if (transaction != null && transaction.getTxnAmount() != null && !transaction.getTxnAmount().isEmpty()) {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount), "" + transaction.getTxnAmount()));
                }
                amountText.setTextColor(ContextCompat.getColor(context, R.color.green));
                remarkDividerView.setVisibility(View.VISIBLE);
                remarkLayout.setVisibility(View.VISIBLE);
                remarkText.setText(this.context.getResources().getString(R.string.text_erupee_loaded_successfully));
                balanceDividerView.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_status_success_background_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                // The cast requires the host activity to be an AppCompatActivity. The same holds
                // in the pending and failed branches.
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.green);
                // Plays the sound only for a non-empty source that is neither history screen. A
                // fresh load therefore chimes, while an entry reopened from either history list,
                // or one with no source, stays silent.
                if (!TextUtils.isEmpty(sourceFrom) && (!sourceFrom.equalsIgnoreCase("FROM_TRANSACTION_HISTORY") && !sourceFrom.equalsIgnoreCase("FROM_DASHBOARD_TRANSACTION_HISTORY"))) {
                    mediaPlayer.start();
                    // The duration is 100 milliseconds.
                    vibrator.vibrate(100);
                }
            } else if (transaction.getTxnStatus() != null && !transaction.getTxnStatus().isEmpty() && transaction.getTxnStatus().equalsIgnoreCase("PENDING")) {
                statusText.setText(String.format(this.context.getResources().getString(R.string.title_token_loading_status_failure), this.context.getResources().getString(R.string.text_pending)));
                if (transaction.getTxnId() != null && !transaction.getTxnId().isEmpty()) {
                    transactionIdText.setText(transaction.getTxnId());
                }
                if (time != null && time.amount != null && !time.amount.isEmpty()) {
                    amountText.setText(String.format(this.context.getResources().getString(R.string.text_transaction_amount), "" + time.amount));
                } else if (transaction != null && transaction.getTxnAmount() != null && !transaction.getTxnAmount().isEmpty()) {
                    amountText.setText(String.format(this.context.getResources().getString(R.string.text_transaction_amount), "" + transaction.getTxnAmount()));
                }
                amountText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                tokenListText.setText(this.context.getResources().getString(R.string.tokens_selected));
                remarkLayout.setVisibility(View.GONE);
                remarkDividerView.setVisibility(View.GONE);
                remarkText.setVisibility(View.GONE);
                statusIcon.setImageResource(R.drawable.ic_clock_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.orange);
                llLoadAgain.setVisibility(View.GONE);
                reportCard.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.VISIBLE);
            } else if (transaction.getTxnStatus() != null && !transaction.getTxnStatus().isEmpty() && (transaction.getTxnStatus().equalsIgnoreCase("FAILED") || transaction.getTxnStatus().equalsIgnoreCase("FAILURE"))) {
                reportCard.setVisibility(View.VISIBLE);
                statusText.setText(String.format(this.context.getResources().getString(R.string.title_token_loading_status_failure), this.context.getResources().getString(R.string.text_failed)));
                // Unlike the other two branches, the id is set without an emptiness check here.
                transactionIdText.setText(transaction.getTxnId());
                if (time != null && time.amount != null && !time.amount.isEmpty()) {
                    amountText.setText(String.format(this.context.getResources().getString(R.string.text_transaction_amount), "" + time.amount));
                } else if (transaction != null && transaction.getTxnAmount() != null && !transaction.getTxnAmount().isEmpty()) {
                    amountText.setText(String.format(this.context.getResources().getString(R.string.text_transaction_amount), "" + transaction.getTxnAmount()));
                }
                amountText.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                // Disabling the label stops it from receiving taps. The dropdown arrow keeps its
                // own listener and can still toggle the list.
                tokenListText.setEnabled(false);
                tokenListText.setText(this.context.getResources().getString(R.string.tokens_selected));
                statusIcon.setImageResource(R.drawable.ic_xcircle_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.status_red));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.status_red);
                llLoadAgain.setVisibility(View.GONE);
                // The remark row shows errorMessage, which newInstance fills from errorCode. With
                // no message, the row, its text and its divider are all hidden.
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    remarkDividerView.setVisibility(View.VISIBLE);
                    remarkLayout.setVisibility(View.VISIBLE);
                    remarkText.setText(errorMessage);
                } else {
                    remarkText.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    remarkDividerView.setVisibility(View.GONE);
                }
            }
        }
        // Syncs for any non-empty source except FROM_TRANSACTION_HISTORY, so
        // FROM_DASHBOARD_TRANSACTION_HISTORY still syncs. An empty source or the history source
        // only records that source screen for analytics.
        if (!TextUtils.isEmpty(sourceFrom) && !sourceFrom.equalsIgnoreCase("FROM_TRANSACTION_HISTORY")) {
            CLUtilities.getInstance().syncWithServer(context, success -> onBalanceReloaded(success));
        } else {
            AnalyticsTracker.getInstance().setSourceScreen("FROM_TRANSACTION_HISTORY");
        }
        // Shows the balance from the current PaymentState value right away. onBalanceReloaded runs
        // the same update again once the sync reports back.
        updateBalanceText();
    }

    /**
     * Runs whether or not the sync succeeded. It fetches the balance and then re-evaluates the
     * balance line from PaymentState.
     */
    private void onBalanceReloaded(Boolean success) {
        CLUtilities.getInstance().fetchBalance(context);
        updateBalanceText();
    }

    /**
     * A non-empty list gets a vertical, non-reversed LinearLayoutManager and a fresh adapter. Null
     * or empty hides the list, its dropdown container and the divider above the balance.
     */
    private void setupDenominations(List<Denomination> denominations) {
        if (denominations != null && denominations.size() > 0) {
            denAdapter2 = new DenominationAdapter2(context, denominations);
            rv_denominations.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rv_denominations.setAdapter(denAdapter2);
        } else {
            tokenListLayout.setVisibility(View.GONE);
            rv_denominations.setVisibility(View.GONE);
            balanceDividerView.setVisibility(View.GONE);

        }
    }

    /**
     * Captures shareLayout as an image and shares it through the activity. An IOException is only
     * logged, and the user sees no message.
     */
    private void shareScreenshot() {
        try {
            AppUtils.getInstance().shareViewImage((AppCompatActivity) context, shareLayout);
        } catch (IOException e) {
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Hides the balance when the PaymentState amount is null or parses to zero or less, and
     * otherwise shows it formatted. For example, "125.50" is shown, while "0" or "-3" hides the
     * row. A non-numeric amount makes Double.parseDouble throw.
     */
    private void updateBalanceText() {
        if ((PaymentState.getInstance() != null && PaymentState.getInstance().getAmount() == null)
                || Double.parseDouble(Objects.requireNonNull(PaymentState.getInstance()).getAmount()) <= 0) {
            hideBalance();
        } else if (PaymentState.getInstance() != null && PaymentState.getInstance().getAmount() != null && Double.parseDouble(PaymentState.getInstance().getAmount()) > 0) {
            balanceText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), "" + PaymentState.getInstance().getAmount()));
            currentBalanceDividerView.setVisibility(View.VISIBLE);
            balanceTitleText.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the divider, title and value together, so no half-shown balance row remains.
     */
    private void hideBalance() {
        currentBalanceDividerView.setVisibility(View.GONE);
        balanceTitleText.setVisibility(View.GONE);
        balanceText.setVisibility(View.GONE);
    }

    /**
     * Bank details are shown only when the bank name, masked account number and user name are all
     * non-empty. The account line is the bank name, a space, and lastChars(4, masked number).
     * Otherwise the section falls back to UPI details or is hidden.
     */
    private void showBankDetails(TokenBankDetails bankDetails) {
        if (bankDetails != null && bankDetails.getBankName() != null && !bankDetails.getBankName().isEmpty() && bankDetails.getAccountNumberMasked() != null
                && !bankDetails.getAccountNumberMasked().isEmpty() && bankDetails.getUserName() != null && !bankDetails.getUserName().isEmpty()) {
            String accountDetails = bankDetails.getBankName() + " " + AppUtils.getInstance().lastChars(4, bankDetails.getAccountNumberMasked());
            bankNameAccountText.setText(accountDetails);
            bankUserNameText.setText(bankDetails.getUserName());
            // Lowercasing with Locale.ROOT makes the case labels match the same way under every
            // device locale.
            switch (bankDetails.getBankName().toLowerCase(Locale.ROOT)) {
                case "sbi":
                case "state bank of india":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
                case "icic":
                case "icici bank":
                case "icici":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
                case "idfc first bank":
                case "idfc":
                case "idfc bank":
                case "idfc first":
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
                default:
                    bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bank));
                    break;
            }
            // Every bank ends up with this logo, whatever the switch above picked.
            bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_hdfc));
        } else {
            // This fallback shows the UPI title and icon when the payment mode is UPI or a payee
            // VPA exists. In the UPI-mode case with no VPA, the account text keeps its layout
            // value.
            if (transaction.getPaymentMode() != null && !transaction.getPaymentMode().isEmpty() && transaction.getPaymentMode().equalsIgnoreCase("UPI")) {
                bankAccountTitle.setText(this.context.getResources().getString(R.string.title_upi));
                bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_upi));
                if (transaction.getPayeeVpa() != null && !transaction.getPayeeVpa().isEmpty()) {
                    bankNameAccountText.setText(transaction.getPayeeVpa());
                }
            } else if (transaction.getPayeeVpa() != null && !transaction.getPayeeVpa().isEmpty()) {
                bankAccountTitle.setText(this.context.getResources().getString(R.string.title_upi));
                bankLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_upi));
                bankNameAccountText.setText(transaction.getPayeeVpa());
            } else {
                // With neither bank nor UPI data, the divider, title and whole details block are
                // hidden together.
                depositDividerView.setVisibility(View.GONE);
                bankAccountTitle.setVisibility(View.GONE);
                bankDetailsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showRetryDialog() {
        AppUtils.getInstance().showOkCancelDialog(context, this.context.getResources().getString(R.string.message_please_try_again), null, this.context.getResources().getString(R.string.button_to_home), this.context.getResources().getString(R.string.button_ok), false, new AppUtils.ConfirmListener() {
            @Override
            public void onOk() {
                AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Compares the tapped view's id against each wired id in turn. An id not listed here does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_load_again) {
            // Replaces the current screen with a fresh LoadTokenFragment2 in the main activity's
            // container.
            AppUtils.getInstance().replaceFragment(context, LoadTokenFragment2.newInstance(), "LOAD_TOKEN_PARENT_FRAGMENT", R.id.fl_main_activity, true, true);
        } else if (view.getId() == R.id.transaction_id_copy) {
            ClipboardManager clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever transactionIdText currently shows. If no id was set, that is the
            // layout's text.
            ClipData clip = ClipData.newPlainText("label", transactionIdText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this.context, this.context.getResources().getString(R.string.alert_text_copy), Toast.LENGTH_SHORT).show();
        } else if (view.getId() == R.id.tv_report) {
            // A report needs both a transaction id and a time. A pending transaction gets an alert
            // popup instead of the report form, and any other status opens
            // ReportTransactionFragment with the "LOAD" type.
            if (transaction.getTxnId() != null && !transaction.getTxnId().isEmpty() && transaction.getTxnTime() != null && !transaction.getTxnTime().isEmpty()) {
                if (transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("PENDING")) {
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.dispute_message_error_pending));
                } else {
                    AppUtils.getInstance().replaceFragment(context, ReportTransactionFragment.newInstance(transaction, "LOAD"), "REPORT_TRANSACTION", R.id.fl_main_activity, true, true);
                }
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_failed_to_load_token));
            }
        } else if (view.getId() == R.id.tv_share) {
            shareScreenshot();
        } else if (view.getId() == R.id.tv_load_status_token_list || view.getId() == R.id.iv_token_loaded_dropdown) {
            // The list starts visible with isDropDownOpen false. The first tap therefore hides it
            // and shows the up arrow, and the next tap restores it with the down arrow.
            if (!isDropDownOpen) {
                rv_denominations.setVisibility(View.GONE);
                dropDownImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_up_arrow));
                isDropDownOpen=true;

            } else {
                rv_denominations.setVisibility(View.VISIBLE);
                dropDownImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_down_arrow));
                isDropDownOpen = false;
            }
        } else if (view.getId() == R.id.tv_refresh) {
            // When the device is offline, this shows a no-internet popup.
            if (!AppUtils.getInstance().isNetworkConnected(context)) {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the title bar again on every resume. The cast requires the host activity to be
        // MainActivity.
        AppUtils.getInstance().hideTitleBar(context);
        ((MainActivity)context).disableBottomNavCheckable(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Stops any sound still playing when the fragment is destroyed.
            mediaPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the coin sound as soon as the screen is no longer visible, so it does not keep
        // playing in the background.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }
}
