/*
 * Confirms a money request for one wallet transaction, either by paying it or by declining it.
 * newInstance stores the transaction and an approve flag in the arguments, and onCreate reads them
 * into transaction and approveMode. setupViews fills in the requester's name, VPA, wallet address
 * and amount, and switches the labels to decline wording when approveMode is false. When the
 * device is online, the send button either opens a note sheet, whose confirm button leads through
 * onSendConfirmed to sendTokens, or records the reference id and runs DeclineTask in the
 * background. sendTokens picks wallet tokens for the amount and hands the payment to the
 * send-token user details screen.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.WalletDetails;
import org.elnenor.token.network.model.WalletTransaction;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.sendtoken.SendTokenUserDetailsFragment;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.WalletUtil;
import org.elnenor.token.utils.model.Token;

import response.ResponseParser;
import wallet.AnalyticsTracker;

public class SendTokenFragment
        extends Fragment
        implements View.OnClickListener {

    /**
     * Host context from onAttach. Casts made from it require an AppCompatActivity here and a
     * MainActivity in sendTokens.
     */
    private Context context;
    private AppCompatButton sendButton;
    private WalletTransaction transaction;
    private AppCompatTextView labelText;
    private RecyclerView tokenList;
    private AppCompatTextView contactText;
    private AppCompatTextView userNameText;
    private AppCompatTextView totalAmountText;
    private AppCompatTextView walletAddressText;
    private AppCompatImageView userImage;
    private AppCompatTextView sendTokenText;
    /**
     * Amount text of the transaction, set by setupViews. The note sheet and onSendConfirmed later
     * parse it with Double.parseDouble, so it must be numeric text.
     */
    private String amountText;
    /**
     * When false, setupViews shows the decline labels and onClick declines instead of opening the
     * note sheet.
     */
    private boolean approveMode;
    /**
     * Transaction id that DeclineTask reads on its background thread. onClick and sendTokens set
     * it from transaction before it is used.
     */
    private String referenceId;
    private int counter = 0;

    /**
     * Turns a denomination-to-count map into comma-joined JSON objects with every value quoted and
     * no enclosing brackets. For example, a map of 500.0 to 2 and 10.0 to 1 gives
     * {"den":...,"qty":"2"},{"den":...,"qty":"1"}, with den taken from formatAmount. Their order
     * follows HashMap iteration, which is not fixed. An empty map gives an empty string.
     */
    private String buildTokenJson(HashMap<Double, Integer> resultMap) {
        StringBuilder jsonBuilder = new StringBuilder();

        List<Token> tokens = new ArrayList<>();
        for (Map.Entry<Double, Integer> entry : resultMap.entrySet()) {
            tokens.add(new Token(entry.getKey(), entry.getValue()));
        }

        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            // Only the first object is written without a leading comma, which keeps the output a
            // plain comma-separated sequence.
            if (i == 0) {
                jsonBuilder.append("{\"den\":\"");
                jsonBuilder.append(AppUtils.getInstance().formatAmount(token.getAmount()));
                jsonBuilder.append("\",\"qty\":\"");
                jsonBuilder.append(token.getCount());
                jsonBuilder.append("\"}");
            } else {
                jsonBuilder.append(",{\"den\":\"");
                jsonBuilder.append(AppUtils.getInstance().formatAmount(token.getAmount()));
                jsonBuilder.append("\",\"qty\":\"");
                jsonBuilder.append(token.getCount());
                jsonBuilder.append("\"}");
            }
        }
        return jsonBuilder.toString();
    }

    /**
     * Fills the note sheet with the recipient details the transaction carries. Null or empty
     * fields keep the layout defaults, and the VPA and wallet address rows become visible only
     * when those values are present.
     */
    private void showTransactionNote(WalletTransaction transaction, String amount) {
        BottomSheetDialog bottomSheetDialog
                = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_transaction_note);

        ImageView back = bottomSheetDialog.findViewById(R.id.iv_Back);
        TextView toUserName = bottomSheetDialog.findViewById(R.id.tv_to_user_name);
        TextView toVpa = bottomSheetDialog.findViewById(R.id.tv_to_vpa);
        TextView toWalletAddress = bottomSheetDialog.findViewById(R.id.tv_to_wallet_address);
        TextView transactionAmount = bottomSheetDialog.findViewById(R.id.tv_transaction_amount);
        Button sendTokenButton = bottomSheetDialog.findViewById(R.id.btn_transaction_details_send_token);
        TextInputEditText transactionNote = bottomSheetDialog.findViewById(R.id.et_transaction_note);
        AppCompatImageView bank = bottomSheetDialog.findViewById(R.id.iv_bank_icon);
        bank.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));
        if (transaction != null && transaction.getToName() != null && !TextUtils.isEmpty(transaction.getToName())) {
            toUserName.setText(transaction.getToName());
        }
        if (transaction != null && transaction.getToVpa() != null && !transaction.getToVpa().isEmpty()) {
            toVpa.setVisibility(View.VISIBLE);
            toVpa.setText(String.format(context.getResources().getString(R.string.text_vpa), transaction.getToVpa()));
        }
        if (transaction != null && transaction.getToWalletAddress() != null && !transaction.getToWalletAddress().isEmpty()) {
            toWalletAddress.setVisibility(View.VISIBLE);
            toWalletAddress.setText(transaction.getToWalletAddress());
        }

        if (amount != null && !amount.isEmpty()) {
            // amount must parse as a double here, or Double.parseDouble throws
            // NumberFormatException.
            transactionAmount.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), AppUtils.getInstance().formatAmount(Double.parseDouble(amount))));
        }
        back.setOnClickListener(view -> dismissSheet(bottomSheetDialog, view));
        bottomSheetDialog.show();
        transactionNote.setOnKeyListener(this::hideKeyboardOnEnter);
        // Confirm passes this sheet, its note field and the same amount string on to
        // onSendConfirmed.
        sendTokenButton.setOnClickListener(view -> onSendConfirmed(bottomSheetDialog, transactionNote, amount, view));
    }

    private void setupViews(View view) {
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_send_e_tokens));
        AppUtils.getInstance().hideBottomMenu(context);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        sendTokenText = view.findViewById(R.id.tv_send_token);
        userNameText = view.findViewById(R.id.tv_send_token_user_name);
        walletAddressText = view.findViewById(R.id.tv_send_token_user_wallet_address);
        contactText = view.findViewById(R.id.tv_send_token_user_contact_number);
        totalAmountText = view.findViewById(R.id.tv_send_token_total_amount);
        sendButton = view.findViewById(R.id.btn_send_token);
        sendButton.setOnClickListener(this);
        labelText = view.findViewById(R.id.tv_label_token_selected);
        userImage = view.findViewById(R.id.iv_send_token_user_image);
        tokenList = view.findViewById(R.id.rv_send_token_list);
        // Without a transaction, the screen keeps its layout text and amountText stays null.
        if (transaction != null) {
            if (!approveMode) {
                sendTokenText.setText(context.getResources().getString(R.string.text_decline_amount));
                sendButton.setText(context.getResources().getString(R.string.button_decline));
            }
            userNameText.setText(transaction.getToName());
            contactText.setText(String.format(context.getResources().getString(R.string.text_vpa), transaction.getToVpa()));
            // The amount appears here as the transaction's raw text; only the note sheet runs it
            // through formatAmount.
            totalAmountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), transaction.getTxnAmount()));
            if (transaction.getToWalletAddress() != null && !TextUtils.isEmpty(transaction.getToWalletAddress())) {
                walletAddressText.setVisibility(View.VISIBLE);
                walletAddressText.setText(String.format(context.getResources().getString(R.string.text_wallet_id), transaction.getToWalletAddress()));
            } else {
                walletAddressText.setVisibility(View.GONE);
            }
            amountText = transaction.getTxnAmount();
        }
    }

    private static void dismissSheet(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
    }

    /**
     * Consumes only the Enter key-down, hiding the soft keyboard and returning true. Every other
     * event returns false, so the text field handles it as usual.
     */
    private boolean hideKeyboardOnEnter(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * Method to handle click of transaction done button.
     *
     * @param bottomSheetDialog Bottom Sheet Object
     * @param transactionNote   Transaction Note
     * @param amount            Amount set
     * @param view              View to be clicked
     */
    private void onSendConfirmed(BottomSheetDialog bottomSheetDialog, TextInputEditText transactionNote, String amount, View view) {
        // The sheet is closed before sending, so it is gone by the time sendTokens replaces this
        // screen.
        bottomSheetDialog.dismiss();
        // An empty note is sent as an empty string. amount is parsed again here and must be
        // numeric.
        if (!transactionNote.getText().toString().isEmpty()) {
            sendTokens(Double.parseDouble(amount), transactionNote.getText().toString());
        } else {
            sendTokens(Double.parseDouble(amount), "");
        }
    }

    /**
     * Stores the transaction as Serializable and the approve flag under the keys that onCreate
     * reads.
     */
    public static SendTokenFragment newInstance(boolean approve, WalletTransaction transaction) {
        SendTokenFragment fragment = new SendTokenFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS", transaction);
        args.putBoolean("KEY_FRAGMENT_APPROVE", approve);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The wallet's tokens by denomination, from which sendTokens picks the ones that pay.
     */
    public HashMap<Double, Integer> getTokenMap() throws Exception {
        // Any exception from the tracker goes to the caller; sendTokens catches and logs it.
        return AnalyticsTracker.getInstance().getTokenData();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // When offline, the user only gets a no-internet popup, and neither the pay path nor the
        // decline path runs.
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            if (approveMode) {
                showTransactionNote(transaction, amountText);
            } else {
                // The decline path records the reference id and declines the request at the
                // server. It reads transaction without a null check.
                referenceId = transaction.getTxnId();
                // A new AsyncTask is created on each click, because an AsyncTask instance can run
                // only once.
                new DeclineTask().execute();
            }
        } else {
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys must match those written by newInstance. A missing approve flag reads as
            // false, which selects the decline path.
            transaction = (WalletTransaction) getArguments().getSerializable("KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS");
            approveMode = getArguments().getBoolean("KEY_FRAGMENT_APPROVE");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_request_send_token, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * Declines the request of referenceId at the server and says whether it was declined.
     */
    @SuppressLint("StaticFieldLeak")
    private final class DeclineTask extends AsyncTask<Void, Void, CommonResponse> {

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loader is showing while the
            // network call is made.
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
        }

        @Override
        protected CommonResponse doInBackground(Void... voids) {
            // Runs off the main thread. The server's reply to declining referenceId is parsed into
            // a CommonResponse.
            return new ResponseParser().parse(TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort).declineCollect(referenceId), "callReqCreateDevice");
        }

        @Override
        protected void onPostExecute(CommonResponse response) {
            AppUtils.getInstance().hideLoader(context);
            // Success needs a response whose errCode equals successErrCode, ignoring case. A null
            // response counts as failure and shows the retry message.
            boolean declined = response != null && NetworkConstants.successErrCode.equalsIgnoreCase(response.errCode);
            new PopupManager().showOkPopup(context, context.getString(declined ? R.string.text_collect_declined : R.string.text_please_try_again), "");
        }
    }

    /**
     * Pays the requester by handing the amount to the send-token user details screen. If reading
     * the token map throws, the error is logged and selection runs on the empty map created here.
     */
    public void sendTokens(double amount, String note) {
        HashMap<Double, Integer> hashMap = new HashMap<>();
        try {
            hashMap = getTokenMap();
        } catch (Exception e) {
            AppLogger.getInstance().logError(e);
        }
        // The map returned by WalletUtil.selectTokens for this amount is the one converted and
        // added to the host's tokens below.
        HashMap<Double, Integer> resultMap = WalletUtil.selectTokens(hashMap, amount);
        buildTokenJson(resultMap);
        // Requires transaction to be set. The host must be MainActivity for the cast below, and
        // its tokens list grows with each call, so repeated calls add to what is already there.
        referenceId = transaction.getTxnId();
        // The requester is paid as the send screen pays, with the tokens picked here.
        ((MainActivity) context).tokens.addAll(AppUtils.getInstance().mapToTokens(resultMap));
        // The requester is wrapped as a CommonResponse whose WalletDetails carry the transaction's
        // name, wallet address and VPA, the form SendTokenUserDetailsFragment.newInstance takes.
        CommonResponse requester = new CommonResponse();
        requester.walletDetails = new WalletDetails();
        requester.walletDetails.name = transaction.getToName();
        requester.walletDetails.walletAddress = transaction.getToWalletAddress();
        requester.walletDetails.virtualAddress = transaction.getToVpa();
        AppUtils.getInstance().replaceFragment(context, SendTokenUserDetailsFragment.newInstance(amount, requester, false), "SEND_TOKEN_USER_DETAILS_FRAGMENT", R.id.fl_main_activity, true, true);
    }

}
