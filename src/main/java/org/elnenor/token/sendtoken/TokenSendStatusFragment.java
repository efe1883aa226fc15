/*
 * Shows the result of a token transfer on one screen. newInstance packs the tokens, amount,
 * transaction, error text, source screen, lock flag, amount details and pay response into
 * arguments, and onCreate reads them back into fields. bindViews, run from onViewCreated, looks up
 * the views, styles the screen for a SUCCESS, PENDING or FAILED/FAILURE status, then calls
 * setupDetailsList to fill the collapsible details list. Every registered view reports to onClick,
 * which toggles lists, copies the id, shares the layout as an image, opens the send or report
 * screens, or asks the network for the transaction status again. The context saved in onAttach is
 * cast to AppCompatActivity and MainActivity, so the host activity must be both or a
 * ClassCastException follows.
 */
package org.elnenor.token.sendtoken;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tokens.DenominationAdapter2;
import androidx.core.content.ContextCompat;
import app.ui.tokens.TokenChosenAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.WalletDetails;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkManager;
import org.elnenor.token.network.model.Denomination;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.report.ReportTransactionFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.model.Token;

import wallet.AnalyticsTracker;

/**
 * The fragment is its own click listener, so each view registered with setOnClickListener(this) is
 * handled by its id in onClick.
 */
public class TokenSendStatusFragment extends Fragment implements View.OnClickListener {
    private CardView statusCard, reportCard, shareCard;
    private AppCompatTextView statusText,shareText,reportText,refreshText;
    private DenominationAdapter2 denominationAdapter;
    private AppCompatTextView dateTimeText, amountText, userNameText, transactionIdText,
            remarkText, payAgainText,tokensLabel,changeTitleText,changeDescText;
    private AppCompatImageView statusIcon, userImage,copyIcon,usedTokenIcon,changeTokenIcon;
    private RelativeLayout usedTokenLayout,changeTokenLayout,shareLayout,changeReceivedLayout,selectedTokenRelative,remarkLayout;
    /**
     * Read from the arguments; when it is null, the name, date and status styling are skipped and
     * the layout's default content stays.
     */
    private Transaction transaction;
    private TokenChosenAdapter tokenAdapter;
    /**
     * Used only when isTokenLocked is true, as the data for the chosen-token adapter.
     */
    private List<Token> tokens;
    /**
     * Fallback for the displayed amount when the transaction has no txnAmount, and the base that
     * the denomination total is compared against for change.
     */
    private double amount;
    private DeviceInfo deviceInfo;
    /**
     * Created in bindViews, started only on a success that did not come from transaction history,
     * and stopped in onStop and onDestroy.
     */
    private MediaPlayer coinSoundPlayer;
    private Vibrator vibrator;
    private Context context;
    private RecyclerView detailsList,usedTokenList,changeTokenList;
    private LinearLayoutCompat selectedTokenLayout;
    /**
     * Fixes amounts at two decimals, for example 5 becomes "5.00" and 2.5 becomes "2.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Chooses the data for the details list: chosen tokens when true, denominations from
     * amountDetails when false.
     */
    private boolean isTokenLocked;
    private AppCompatImageView selectedTokenIcon;
    /**
     * Its denominations drive both the change row and the unlocked details list; null means there
     * is nothing to show in either.
     */
    private AmountDetails amountDetails;
    /**
     * sourceScreen is compared case-insensitively with the two history constants; errorMessage
     * appears only in the failed state.
     */
    private String sourceScreen,errorMessage;
    private View remarkTopLine,remarkDivider,sentTokenDetailsTopLine, changeDetailsTopLine, changeReceivedLine;
    /**
     * payResponse is built here only on success, for Pay again; payTransactionResponse is filled
     * from the KEY_PAY_TRANSACTION_RESPONSE argument.
     */
    private CommonResponse payResponse,payTransactionResponse;

    /**
     * The token list is cast to ArrayList before bundling, so callers must pass an ArrayList or
     * null. Each key here must match the key that onCreate reads back.
     */
    public static TokenSendStatusFragment newInstance(List<Token> tokens, double amount, Transaction transaction,String errorMsg, String sourceScreen, boolean isTokenLocked, AmountDetails amountDetails, CommonResponse payResponse) {
        TokenSendStatusFragment fragment = new TokenSendStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IS_FROM",sourceScreen);
        bundle.putParcelableArrayList("KEY_TOKEN_LIST", (ArrayList<? extends Parcelable>) tokens);
        bundle.putDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT", amount);
        bundle.putSerializable("KEY_FRAGMENT_LOAD_TOKEN_TRANSACTION_DETAILS", transaction);
        bundle.putBoolean("IS_TOKEN_LOCKED",isTokenLocked);
        bundle.putParcelable("KEY_FRAGMENT_TOKEN_DETAILS", amountDetails);
        bundle.putString("TRANSACTION_ERROR_MESSAGE",errorMsg);
        bundle.putParcelable("KEY_PAY_TRANSACTION_RESPONSE",payResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so context is already set when the title bar is hidden
        // here.
        AppUtils.getInstance().hideTitleBar(context);
        // Keys that are absent fall back to Bundle defaults: 0.0 for the amount, false for the
        // lock flag, and null for strings, the list and the transaction.
        if (getArguments() != null) {
            sourceScreen = getArguments().getString("IS_FROM");
            amount = getArguments().getDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT");
            tokens = getArguments().getParcelableArrayList("KEY_TOKEN_LIST");
            transaction = (Transaction) getArguments().getSerializable("KEY_FRAGMENT_LOAD_TOKEN_TRANSACTION_DETAILS");
            isTokenLocked = getArguments().getBoolean("IS_TOKEN_LOCKED");
            errorMessage = getArguments().getString("TRANSACTION_ERROR_MESSAGE");
        }
        // amountDetails stays null when no parcel was stored, which later code treats as having no
        // denominations.
        if(getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS") != null){
            amountDetails = getArguments().getParcelable("KEY_FRAGMENT_TOKEN_DETAILS");
        }
        // The value stored under this key goes into payTransactionResponse, not payResponse. Pay
        // again reads only payResponse.
        if(getArguments().getParcelable("KEY_PAY_TRANSACTION_RESPONSE") != null){
            payTransactionResponse = getArguments().getParcelable("KEY_PAY_TRANSACTION_RESPONSE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_send_token_status, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for all later resource, service and navigation calls, including the casts to the
        // activity types.
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All binding and styling waits until the view exists, because bindViews starts with
        // findViewById.
        bindViews(view);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the coin sound when the screen leaves the foreground, so it does not keep playing
        // behind the next screen.
        if (coinSoundPlayer != null) {
            coinSoundPlayer.stop();
        }
    }

    /**
     * Needs the fields from onCreate. It looks up every view before any status branch uses them,
     * and it registers the listeners for the selected-token row and Pay again only after the
     * branches and list setup.
     */
    private void bindViews(View view) {
        AppUtils.getInstance().showBottomMenu(context);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context,R.color.white);
        // Caches the current device info in the deviceInfo field.
        deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
        statusCard = view.findViewById(R.id.cv_send_token_status);
        statusText = view.findViewById(R.id.tv_send_token_transaction_status);
        dateTimeText = view.findViewById(R.id.tv_send_token_time_date);
        statusIcon = view.findViewById(R.id.iv_send_token_status_icon);
        amountText = view.findViewById(R.id.tv_send_token_amount);
        userImage = view.findViewById(R.id.iv_send_token_user_image);
        userNameText = view.findViewById(R.id.tv_send_token_user_name);
        tokensLabel = view.findViewById(R.id.tv_sent_token_label);
        changeTitleText = view.findViewById(R.id.tv_transaction_change_title);
        changeDescText = view.findViewById(R.id.tv_transaction_change_desc);
        transactionIdText = view.findViewById(R.id.tv_send_token_transaction_id);
        selectedTokenLayout = view.findViewById(R.id.ll_selected_token);
        selectedTokenRelative = view.findViewById(R.id.rl_selected_token);
        selectedTokenIcon = view.findViewById(R.id.iv_token_selected_icon);
        changeReceivedLayout = view.findViewById(R.id.rl_transaction_change_received);
        changeReceivedLine = view.findViewById(R.id.view_line_above_change_received);
        payAgainText = view.findViewById(R.id.tv_pay_again);
        detailsList = view.findViewById(R.id.rv_send_token_details);
        sentTokenDetailsTopLine = view.findViewById(R.id.view_above_sent_token_details);
        usedTokenIcon = view.findViewById(R.id.iv_token_used_icon);
        usedTokenLayout = view.findViewById(R.id.rl_used_token);
        usedTokenLayout.setOnClickListener(this);
        usedTokenList = view.findViewById(R.id.rv_used_token);
        changeTokenIcon = view.findViewById(R.id.iv_token_change_icon);
        changeDetailsTopLine = view.findViewById(R.id.view_above_change_token_details);
        changeTokenLayout = view.findViewById(R.id.rl_change_token);
        changeTokenLayout.setOnClickListener(this);
        changeTokenList = view.findViewById(R.id.rv_change_token);
        copyIcon = view.findViewById(R.id.tv_send_token_transaction_id_copy);
        copyIcon.setOnClickListener(this);
        shareLayout = view.findViewById(R.id.rl_share_layout);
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
        remarkLayout = view.findViewById(R.id.rv_transaction_remark);
        remarkDivider = view.findViewById(R.id.view_transaction_remark);
        remarkTopLine = view.findViewById(R.id.view_line_above_remark);
        remarkText = view.findViewById(R.id.tv_transaction_remark);

        // The name and date are set only when they are non-empty; otherwise the layout's
        // placeholder text stays.
        if (transaction != null) {
            if(transaction.getToName()!= null && !transaction.getToName().isEmpty()) {
                userNameText.setText(transaction.getToName());
            }
            if(transaction.getTxnTime()!= null && !transaction.getTxnTime().isEmpty()) {
                // The input pattern puts the day before the month and uses a 12-hour clock with an
                // AM/PM marker. The output spells out the month name and drops the seconds.
                String transactionTimeDate = AppUtils.getInstance().reformatDate(transaction.getTxnTime(),
                        "yyyy-dd-MM hh:mm:ss a","dd MMMM yyyy, h:mm a");
                dateTimeText.setText(transactionTimeDate);
            }
        }

        // The player and vibrator are prepared for every status, but only the success path outside
        // history starts them.
        coinSoundPlayer = MediaPlayer.create(context, R.raw.coin_sound);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The analytics source is set only for the two history values; any other source, or none,
        // leaves the tracker unchanged.
        if(!TextUtils.isEmpty(sourceScreen) && sourceScreen.equalsIgnoreCase("FROM_DASHBOARD_TRANSACTION_HISTORY")){
            AnalyticsTracker.getInstance().setSourceScreen("FROM_DASHBOARD_TRANSACTION_HISTORY");
        }else if(!TextUtils.isEmpty(sourceScreen) && sourceScreen.equalsIgnoreCase("FROM_TRANSACTION_HISTORY")){
            AnalyticsTracker.getInstance().setSourceScreen("FROM_TRANSACTION_HISTORY");
        }

        // Status matching ignores case. A null status or any other value skips all styling here,
        // and only setupDetailsList runs.
        if (transaction != null) {
            // Success shows a green card and status bar, with the amount in red using the "minus"
            // amount string.
            if (transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("SUCCESS")) {
                statusText.setText(String.format(context.getResources().getString(R.string.title_token_transferred_status),context.getResources().getString(R.string.text_successfully)));
                if(transaction.getTxnId() != null && !TextUtils.isEmpty(transaction.getTxnId()))
                transactionIdText.setText(transaction.getTxnId());
                // The server's txnAmount string is preferred as is. Otherwise the local amount is
                // formatted, for example 12.5 becomes "12.50".
                if(transaction.getTxnAmount() != null && !TextUtils.isEmpty(transaction.getTxnAmount())) {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), transaction.getTxnAmount()+""));
                }else {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_status_e_rupee_amount_minus), decimalFormat.format(amount)+""));
                }
                amountText.setTextColor(ContextCompat.getColor(context, R.color.red));
                remarkText.setText(context.getResources().getString(R.string.text_remark_success));
                statusIcon.setImageResource(R.drawable.ic_status_success_background_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.green));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity)  context, R.color.green);

                // When opened from transaction history, Pay again is hidden and there is no sound
                // or vibration. Otherwise the screen plays the coin sound, vibrates for 100 ms,
                // and builds payResponse from the payee name, wallet address and VPA, so Pay again
                // can reopen the send screen for the same payee.
                if(!TextUtils.isEmpty(sourceScreen) && sourceScreen.equalsIgnoreCase("FROM_TRANSACTION_HISTORY")){
                    payAgainText.setVisibility(View.GONE);
                    AnalyticsTracker.getInstance().setSourceScreen("FROM_TRANSACTION_HISTORY");
                }else{
                    payAgainText.setVisibility(View.VISIBLE);
                    coinSoundPlayer.start();
                    vibrator.vibrate(100);
                    payResponse =  new CommonResponse();
                    WalletDetails walletDetails = new WalletDetails();
                    walletDetails.name = transaction.getToName();
                    walletDetails.walletAddress = transaction.getToWalletAddress();
                    walletDetails.virtualAddress=transaction.getPayeeVpa();
                    payResponse.walletDetails = walletDetails;
                }
                // Passes null denominations when amountDetails is absent, and showChangeReceived
                // then shows nothing.
                showChangeReceived(amount, amountDetails != null ? amountDetails.denominations : null);
                tokensLabel.setText(context.getResources().getString(R.string.text_tokens_sent));
                tokensLabel.setText(context.getResources().getString(R.string.text_tokens_sent));
                showChangeReceived(amount, amountDetails != null ? amountDetails.denominations : null);

            } else if (transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("PENDING")) {
                String statusMessage = String.format(context.getResources().getString(R.string.title_token_transfer_status),context.getResources().getString(R.string.text_pending));
                // When an error code is present, its description is appended to the status title
                // after a hyphen.
                if(!TextUtils.isEmpty(transaction.getErrorCode())){
                    statusMessage =  statusMessage +"-"+AppUtils.getErrorDescription(context,transaction.getErrorCode());
                }
                statusText.setText(statusMessage);
                if(transaction.getTxnId() != null && !TextUtils.isEmpty(transaction.getTxnId()))
                transactionIdText.setText(transaction.getTxnId());
                if(transaction.getTxnAmount() != null && !TextUtils.isEmpty(transaction.getTxnAmount())) {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), transaction.getTxnAmount()+""));
                } else {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount),decimalFormat.format(amount)+""));
                }
                amountText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                // The label says the tokens are locked, not sent, while the transfer is pending.
                tokensLabel.setText(context.getResources().getString(R.string.tokens_locked));

                remarkLayout.setVisibility(View.VISIBLE);
                remarkDivider.setVisibility(View.VISIBLE);
                remarkText.setText(context.getResources().getString(R.string.text_token_locked_user_info));
                statusIcon.setImageResource(R.drawable.ic_clock_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.orange));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.orange);
                // Report and refresh become visible only here and, for report, in the failed
                // branch; refresh is how the status is checked again.
                reportCard.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.VISIBLE);
            }else if (transaction.getTxnStatus() != null && (transaction.getTxnStatus().equalsIgnoreCase("FAILED")
                    || transaction.getTxnStatus().equalsIgnoreCase("FAILURE"))) {
                reportCard.setVisibility(View.VISIBLE);
                String statusMessage = String.format(context.getResources().getString(R.string.title_token_transfer_status),context.getResources().getString(R.string.text_failed));
                if(!TextUtils.isEmpty(transaction.getErrorCode())){
                    statusMessage =  statusMessage +"-"+AppUtils.getErrorDescription(context,transaction.getErrorCode());
                }
                statusText.setText(statusMessage);
                if(transaction.getTxnId() != null && !TextUtils.isEmpty(transaction.getTxnId()))
                transactionIdText.setText(transaction.getTxnId());
                if(transaction.getTxnAmount() != null && !TextUtils.isEmpty(transaction.getTxnAmount())){
                    amountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount),transaction.getTxnAmount()+""));
                }else {
                    amountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount),decimalFormat.format(amount)+""));
                }
                // The remark shows the error text passed by the caller. When that text is null or
                // empty, the whole remark block is hidden, including its top line and divider.
                if(errorMessage != null && !errorMessage.isEmpty()){
                remarkText.setText(errorMessage);
                }else{
                    remarkTopLine.setVisibility(View.GONE);
                    remarkText.setVisibility(View.GONE);
                    remarkLayout.setVisibility(View.GONE);
                    remarkDivider.setVisibility(View.GONE);
                }
                // Failure greys the amount, disables the tokens label and switches it to the
                // tokens-selected text with a leading arrow.
                amountText.setTextColor(ContextCompat.getColor(context, R.color.light_grey));
                tokensLabel.setEnabled(false);
                tokensLabel.setText(context.getResources().getString(R.string.tokens_selected));
                tokensLabel.setCompoundDrawables(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow),null,null,null);
                statusIcon.setImageResource(R.drawable.ic_xcircle_white);
                statusCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.status_red));
                AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.status_red);
            }
        }
        // Runs for every status, including a null transaction, so the details list is always
        // configured.
        setupDetailsList();
        selectedTokenLayout.setOnClickListener(this);
        payAgainText.setOnClickListener(this);
    }

    // Shows the change row when the sent denominations add up to more than the amount.
    private void showChangeReceived(double sentAmount, List<Denomination> denominations) {
        // Needs a nonzero amount and a non-empty list. Each denomination's value and count strings
        // are parsed with Double.parseDouble, which throws NumberFormatException on non-numeric
        // text.
        if (sentAmount != 0 && denominations != null && denominations.size() != 0) {
            double totalDenomsAmount = 0;
            // Total is value times count summed over the list. For example, 10×2 plus 5×1 gives
            // 25; with an amount of 22, the change text shows "3.00".
            for(int i=0; i < denominations.size(); i++){
                totalDenomsAmount = totalDenomsAmount + (Double.parseDouble(denominations.get(i).getValue()) * Double.parseDouble(denominations.get(i).getCount()));
            }
            // Exact double comparison: any difference shows the row, including a total below the
            // amount. A total of 20 against 22 formats "-2.00".
            if(sentAmount != totalDenomsAmount) {
                changeReceivedLine.setVisibility(View.VISIBLE);
                changeReceivedLayout.setVisibility(View.VISIBLE);
                // A zero total still shows the row but leaves the description at its layout text,
                // because no difference is formatted.
                if (totalDenomsAmount != 0) {
                    String desc = String.format(context.getResources().getString(R.string.str_change_received_desc), decimalFormat.format(totalDenomsAmount - sentAmount));
                    changeDescText.setText(desc);
                }
            }
        }
    }

    /**
     * Renders shareLayout as an image through AppUtils and shares it; an IOException is only
     * logged, with no message to the user.
     */
    private void shareLayoutAsImage(){
        try{
            AppUtils.getInstance().shareViewImage((AppCompatActivity) context,shareLayout);
        }catch (IOException e){
            AppLogger.getInstance().logException(e);
        }
    }

    /**
     * Asks the user to try again. Only onOk acts, replacing the current screen with the dashboard
     * in fl_main_activity; onCancel has no action.
     */
    private void showRetryDialog() {
        AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.message_please_try_again),null,
                context.getResources().getString(R.string.button_to_home),context.getResources().getString(R.string.button_ok),false, new AppUtils.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {
                        AppUtils.getInstance().replaceFragment(context, DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false,true);
                    }
                });
    }

    /**
     * Counts as success only when the response is non-null and its status equals "S", ignoring
     * case. Anything else, including a null response, opens the retry dialog, and success changes
     * nothing on this screen.
     */
    private void checkRefreshStatus(CommonResponse checkTransactionResponse) {
        boolean isSuccess = false;
        if (checkTransactionResponse != null) {
            if (checkTransactionResponse.status != null && checkTransactionResponse.status.equalsIgnoreCase("S")) {
                isSuccess = true;
            }
        }
        if (!isSuccess) {
            showRetryDialog();
        }
    }

    /**
     * Uses the same success rule as checkRefreshStatus: a non-null response whose status is "S",
     * ignoring case. Any other result opens the retry dialog.
     */
    private void checkRetryStatus(CommonResponse checkTransactionResponse) {
        boolean isSuccess = false;
        if (checkTransactionResponse != null) {
            if (checkTransactionResponse.status != null && checkTransactionResponse.status.equalsIgnoreCase("S")) {
                isSuccess = true;
            }
        }
        if (!isSuccess) {
            showRetryDialog();
        }
    }

    /**
     * When tokens are locked, the list shows the chosen tokens. With no tokens, tokenAdapter is
     * never built, so the list gets a null adapter and the selected-token row and container are
     * hidden. When unlocked, the denominations are shown if present; otherwise those containers
     * and the remark divider are hidden.
     */
    private void setupDetailsList() {
        detailsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (isTokenLocked) {
            if (tokens != null && tokens.size() > 0) {
                    tokenAdapter = new TokenChosenAdapter(context, tokens);
            }else {
                selectedTokenRelative.setVisibility(View.GONE);
                selectedTokenLayout.setVisibility(View.GONE);
            }
            detailsList.setAdapter(tokenAdapter);
        } else {
            if(amountDetails != null && amountDetails.denominations != null && amountDetails.denominations.size() > 0) {
                detailsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                denominationAdapter = new DenominationAdapter2(context, amountDetails.denominations);
                detailsList.setAdapter(denominationAdapter);
            }else{
                remarkDivider.setVisibility(View.GONE);
                selectedTokenRelative.setVisibility(View.GONE);
                selectedTokenLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches by view id. The three list toggles flip visibility and show an up arrow when the
     * list is collapsed and a down arrow when it is expanded.
     */
    @Override
    public void onClick(View v) {
         if (v.getId() == R.id.ll_selected_token) {
            if (detailsList.getVisibility() == View.VISIBLE) {
                detailsList.setVisibility(View.GONE);
                selectedTokenIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_up_arrow));
            } else {
                detailsList.setVisibility(View.VISIBLE);
                selectedTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow));
            }
        }  else if (v.getId() == R.id.rl_change_token) {
            if (changeTokenList.getVisibility() == View.VISIBLE) {
                changeTokenList.setVisibility(View.GONE);
                changeTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_arrow));
            } else {
                changeTokenList.setVisibility(View.VISIBLE);
                changeTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow));
            }
        } else if (v.getId() == R.id.rl_used_token) {
            if (usedTokenList.getVisibility() == View.VISIBLE) {
                usedTokenList.setVisibility(View.GONE);
                usedTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_up_arrow));
            } else {
                usedTokenList.setVisibility(View.VISIBLE);
                usedTokenIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_down_arrow));
            }
        } else if (v.getId() == R.id.tv_share) {
            // Only the share text view starts sharing.
            shareLayoutAsImage();
        }else if (v.getId() == R.id.tv_send_token_transaction_id_copy){
            // Copies whatever transactionIdText shows, which is the layout's default text when no
            // transaction id was set. It then shows a short confirmation toast.
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", transactionIdText.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context,context.getResources().getString(R.string.alert_text_copy), Toast.LENGTH_SHORT).show();
        }else if (v.getId() == R.id.tv_pay_again) {
            // payResponse is non-null only after a success outside transaction history. In every
            // other case, an invalid-VPA alert appears instead of the send screen.
            if (payResponse != null) {
                AppUtils.getInstance().replaceFragment(context, SendTokenFragment.newInstance(payResponse),
                        "SEND_TOKEN_VIEW_PAGER_PARENT_FRAGMENT", R.id.fl_main_activity,true,true);
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert),
                        context.getResources().getString(R.string.alert_invalid_valid_vpa));
            }
        }else if (v.getId() == R.id.tv_report) {
            // A report needs a non-empty id and time. A pending transaction gets a dispute-pending
            // popup; any other status opens the report screen with the type "TRANSFER" and adds it
            // to the back stack.
            if (transaction.getTxnId() != null && !transaction.getTxnId().isEmpty() && transaction.getTxnTime() != null && !transaction.getTxnTime().isEmpty()) {
                if(transaction != null && transaction.getTxnStatus() != null && transaction.getTxnStatus().equalsIgnoreCase("PENDING")){
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert),
                            context.getResources().getString(R.string.dispute_message_error_pending));
                }else{
                    AppUtils.getInstance().replaceFragment(context, ReportTransactionFragment.newInstance(transaction,"TRANSFER"),
                            "REPORT_TRANSACTION", R.id.fl_main_activity, true, true);
                }
            } else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.text_alert),
                        context.getResources().getString(R.string.message_transfer_failed));
            }
        }  else if (v.getId() == R.id.tv_refresh) {
            // With no network, a no-internet popup appears. With a network, the transaction id
            // fills three of the id arguments alongside the time, and the reply goes to
            // checkRefreshStatus.
            if(AppUtils.getInstance().isNetworkConnected(context)) {
                if (transaction != null && transaction.getTxnId() != null) {
                    NetworkManager.getInstance().checkTransactionStatus(context, transaction.getTxnId(), transaction.getTxnTime(), transaction.getTxnId(), transaction.getTxnId(),
                            (checkTransactionResponse) -> TokenSendStatusFragment.this.checkRefreshStatus(checkTransactionResponse));
                } else {
                    // With no transaction or id there is nothing to query, so the retry dialog
                    // offers the way back to the dashboard.
                    showRetryDialog();
                }
            }else {
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
            }
        }  else if (v.getId() == R.id.tv_refresh) {
        if(AppUtils.getInstance().isNetworkConnected(context)) {
            if (transaction != null && transaction.getTxnId() != null) {
                NetworkManager.getInstance().checkTransactionStatus(context, transaction.getTxnId(), transaction.getTxnTime(), transaction.getTxnId(), transaction.getTxnId(),
                        (checkTransactionResponse) -> TokenSendStatusFragment.this.checkRetryStatus(checkTransactionResponse));
            } else {
                showRetryDialog();
            }
        }else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
        }
    }
     }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the title bar again each time the screen returns, and, through the MainActivity
        // cast, makes the bottom navigation items non-checkable.
        AppUtils.getInstance().hideTitleBar(context);
        ((MainActivity) context).disableBottomNavCheckable(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the coin sound again on destroy. MediaPlayer allows stop in the stopped state, so
        // this is harmless after onStop.
        if (coinSoundPlayer != null)
            coinSoundPlayer.stop();
    }
}
