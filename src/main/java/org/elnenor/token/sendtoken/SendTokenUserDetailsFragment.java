/*
 * Shows a confirmation screen for sending tokens to a payee that was already validated, and then
 * runs the transfer. newInstance stores the amount, the validation response and a user-action flag
 * in the arguments, onCreate unpacks them, and bindViews fills the views and picks which tokens to
 * spend. The send button leads through sendToken to initiatePayment, which asks CLUtilities for
 * credentials; its callback starts SendTokenTask, which posts the transfer on a worker thread. The
 * result is routed either to registerWalletState or to a failure or pending record, and both paths
 * open TokenSendStatusFragment. txnId, txnTimestamp, payeeVpa and walletTokens are shared between
 * these steps, and sendToken must set them first.
 */
package org.elnenor.token.sendtoken;

import wallet.AnalyticsTracker;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;

import callbacks.DialogActionListener;
import app.constants.WalletAction;
import app.ui.tokens.TokenSelectedAdapter;
import androidx.core.content.ContextCompat;
import token.AmountItem;
import token.RequestItem;
import token.TokenDetails;
import response.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import viewmodel.TokenViewModel;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.AmountInfo;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.network.model.ValidateAddressResponse;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.WalletUtil;
import org.elnenor.token.utils.model.Token;

/**
 * Static accessors below let the credential callback and the inner task read this fragment's live
 * fields, so they always see the latest assigned values.
 */
public class SendTokenUserDetailsFragment extends Fragment implements View.OnClickListener {


    /**
     * Amount to send, read from the arguments. It is shown as the total, passed to token selection
     * when fromUserAction is set, and sent by onClick.
     */
    private double amount;
    /**
     * Set in onAttach and cast throughout to AppCompatActivity and MainActivity, so the host
     * activity must be a MainActivity.
     */
    private Context context;
    private AppCompatTextView userNameText;

    private AppCompatTextView vpaText;
    private AppCompatTextView totalAmountText;
    private RecyclerView tokenList;
    private TokenViewModel viewModel;
    private AppCompatButton sendButton;
    private TokenSelectedAdapter tokenAdapter;
    /**
     * Payee details from the earlier validation step; sendToken refuses to proceed when this or
     * its wallet address is null.
     */
    private CommonResponse validateResponse;
    private AppCompatTextView selectedLabel;

    /**
     * Filled by addAll in bindViews, so it holds its own references to the host's tokens and keeps
     * them after the host list is cleared in onDestroyView.
     */
    private final List<Token> selectedTokens = new ArrayList<Token>();

    /**
     * Denominations actually spent. Which source fills it is decided in bindViews, and it is read
     * by sendToken's count, initiatePayment's item lists and SendTokenTask's denominations.
     */
    private List<Token> walletTokens = new ArrayList<>();

    /**
     * When true, tokens are picked automatically for the amount instead of coming from the host's
     * list, and the selected-token list is hidden.
     */
    private boolean fromUserAction;
    private String pendingTxnDate;

    public SendTokenUserDetailsFragment() {
        // Required empty public constructor
    }


    /**
     * Keys written here must match the ones read in onCreate; the Bundle lets the values survive
     * fragment recreation.
     */
    public static SendTokenUserDetailsFragment newInstance(double amount, CommonResponse validateResponse, boolean fromUserAction) {
        SendTokenUserDetailsFragment sendTokenUserDetailsFragment = new SendTokenUserDetailsFragment();
        Bundle args = new Bundle();
        args.putDouble("KEY_FRAGMENT_DATA", amount);
        args.putParcelable("KEY_FRAGMENT_VALIDATE_RESPONSE", validateResponse);
        args.putBoolean("KEY_FRAGMENT_USER_ACTION", fromUserAction);
        sendTokenUserDetailsFragment.setArguments(args);
        return sendTokenUserDetailsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: amount 0, validateResponse null (so
        // sendToken shows the invalid-address dialog) and fromUserAction false.
        if (getArguments() != null) {
            amount = getArguments().getDouble("KEY_FRAGMENT_DATA");
            validateResponse = getArguments().getParcelable("KEY_FRAGMENT_VALIDATE_RESPONSE");
            fromUserAction = getArguments().getBoolean("KEY_FRAGMENT_USER_ACTION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_token_user_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity so the selected amount is shared with other fragments; context is
        // already set because onAttach runs before onViewCreated.
        viewModel = new ViewModelProvider((AppCompatActivity) context).get(TokenViewModel.class);
        // The selected amount is reset to 0 and its observers dropped only if the view lifecycle
        // is already RESUMED at this point.
        if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            viewModel.setSelectedAmount( Double.parseDouble("0"));
            viewModel.getSelectedAmount().removeObservers(this);
        }
        bindViews(view);
    }


    /**
     * Order matters: setupTokenList needs selectedLabel and tokenList bound, and walletTokens must
     * be chosen here before any send can run.
     */
    private void bindViews(View view) {
        userNameText = view.findViewById(R.id.tv_send_token_user_name);
        selectedLabel = view.findViewById(R.id.tv_label_token_selected);
        vpaText = view.findViewById(R.id.tv_send_token_vpa);
        totalAmountText = view.findViewById(R.id.tv_send_token_total_amount);
        tokenList = view.findViewById(R.id.rv_send_token_list);
        sendButton = view.findViewById(R.id.btn_send_token);
        sendButton.setOnClickListener(this);
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, R.color.primary_color);
        AppUtils.getInstance().setTitleBar(context, context.getString(R.string.confirm_send_rupee_tokens));
        AppUtils.getInstance().setTitleBarColors(context, ContextCompat.getColor(context, R.color.primary_color), ContextCompat.getColor(context, R.color.white));

        // This second call runs after the first, so the status bar ends up transparent.
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);

        selectedTokens.addAll(((MainActivity) context).tokens);

        amountInfo = new AmountInfo();
        setupTokenList();
        // The formatted amount fills the placeholder in the transaction-amount string resource.
        totalAmountText.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), "" + AppUtils.getInstance().formatAmount(amount)));

        if (validateResponse != null) {


            // Assumes walletDetails is non-null whenever validateResponse is; a missing or empty
            // name hides the name row.
            if (validateResponse.walletDetails.name != null && !validateResponse.walletDetails.name.isEmpty()) {
                userNameText.setText(validateResponse.walletDetails.name);
            } else {
                userNameText.setVisibility(View.GONE);
            }
            // A present wallet address leaves the address row as laid out; a missing or empty one
            // hides it.
            if (validateResponse.walletDetails.walletAddress != null && !validateResponse.walletDetails.walletAddress.isEmpty()) {

            } else {

                vpaText.setVisibility(View.GONE);
            }
        }
        // Without a user action, walletTokens becomes the host's own list object, so clearing that
        // list in onDestroyView empties it too. With a user action, WalletUtil picks tokens from
        // the stored token data for the amount, and they are mapped into Token objects.
        if(!fromUserAction){
            walletTokens = ((MainActivity)context).tokens;
        }else {
            walletTokens = AppUtils.getInstance().mapToTokens(WalletUtil.selectTokens(AnalyticsTracker.getInstance().getTokenData(), amount));
        }
    }

    /**
     * The label and list appear only when the host has tokens and the send did not come from a
     * user action; otherwise the RecyclerView never gets an adapter.
     */
    private void setupTokenList() {
        if (((MainActivity) context).tokens == null || ((MainActivity) context).tokens.size() == 0 || fromUserAction) {
            selectedLabel.setVisibility(View.GONE);
        } else {
            selectedLabel.setVisibility(View.VISIBLE);
            selectedLabel.setText(context.getString(R.string.text_tokens_selected));
            tokenList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            tokenAdapter = new TokenSelectedAdapter(context, ((MainActivity) context).tokens);
            tokenList.setAdapter(tokenAdapter);
        }
    }


    /**
     * Generates a new txnId, replacing the one sendToken set, so the credential request and
     * SendTokenTask both use this value. A callback is built only for PAY; any other action passes
     * a null callback.
     */
    private void initiatePayment(WalletAction walletAction, Double amountValue, String requestId) {
        txnId = AppUtils.getInstance().generateTxnIdDefault();
        CLUtilities.CredentialCallback callback = null;

        try {
            if (walletAction == WalletAction.PAY) {
                callback = new CLUtilities.CredentialCallback(txnId) {

                    @Override
                    public void onResult(List<CredsItem> creds, Bundle response) {
                        // A USER_ABORTED error ends the flow silently, with no failure dialog.
                        if (response != null && response.getString("error") != null && !response.getString("error").isEmpty() && response.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                            return;
                        }
                        // Credentials start the background transfer with the note passed in as
                        // requestId; a null or empty list shows the credential error dialog
                        // instead.
                        if (creds != null && creds.size() != 0) {
                            SendTokenTask task = new SendTokenTask(DeviceInfoHelper.getInstance().getDeviceInfo(), requestId, creds, amountValue);
                            task.execute();
                        } else {
                            showErrorMessage(SendTokenUserDetailsFragment.this, getActivityContext(SendTokenUserDetailsFragment.this).getString(R.string.error_message_generate_cred));
                        }
                    }
                };


            }
        } catch (Exception e) {
            // A failure while building the callback stops here, before credentials are requested.
            showTransferFailed(context.getString(R.string.error_message_generate_cred));
            return;
        }
        try {
            RequestItem reqItem;
            AmountItem amtItem;
            TokenDetails tokenDetails = new TokenDetails();
            ArrayList<RequestItem> req = new ArrayList<RequestItem>();
            ArrayList<AmountItem> amt = new ArrayList<AmountItem>();

            Double sum = 0.0;

            // An empty token list shows the no-tokens dialog and never requests credentials.
            if (walletTokens.size() != 0) {
                for (int i = 0; i < walletTokens.size(); i++) {

                    // Zero-count denominations are skipped so they are not sent. Example: 2×100
                    // and 1×50 give the items ("2","100") and ("1","50"), with sum 250.
                    if (walletTokens.get(i).getCount() != 0) {
                        amt.add(amtItem = new AmountItem());
                        amtItem.count = "" + walletTokens.get(i).getCount();
                        amtItem.value = ("" + AppUtils.getInstance().formatAmount(walletTokens.get(i).getAmount()));
                        sum = sum + (walletTokens.get(i).getAmount() * walletTokens.get(i).getCount());
                    }

                }
                // Tokens worth more than the amount: list the denominations returned as change
                if (sum > amountValue) {
                    // Example: sum 250 and amountValue 180 split 70 into tokens, and each nonzero
                    // entry becomes a request item. When sum is at most the amount, req stays
                    // empty.
                    List<Token> tokenList = AppUtils.getInstance().splitIntoTokens(sum - amountValue);
                    for (int i = 0; i < tokenList.size(); i++) {
                        if (tokenList.get(i).getCount() != 0) {
                            req.add(reqItem = new RequestItem());

                            reqItem.count = "" + tokenList.get(i).getCount();
                            reqItem.value = ("" + AppUtils.getInstance().formatAmount(tokenList.get(i).getAmount()));
                        }
                    }

                }
            } else {
                showTransferFailed(context.getString(R.string.message_err_no_tokens));
                return;
            }

            tokenDetails.requestItems = req;
            tokenDetails.amountItems = amt;
            // Needs payeeVpa and txnTimestamp already set by sendToken. The payer address is the
            // stored wallet address with the selected bank appended, and the result arrives later
            // in the callback's onResult.
            CLUtilities.getInstance().getCredentials(context, txnId,
                    PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", ""), AppUtils.getInstance().formatAmount(amountValue), walletAction,
                    PreferenceStore.getInstance(getContext()).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank, payeeVpa,
                    tokenDetails, callback, txnTimestamp);
        } catch (Exception e) {
            // Any exception while building the items or requesting credentials shows the
            // credential error dialog.
            showTransferFailed(context.getString(R.string.error_message_generate_cred));
        }
    }


    /**
     * Bottom sheet that shows the payee and amount with a note field; its send button passes the
     * note as sendToken's requestId, which becomes the Txn note in SendTokenTask.
     */
    private void showTransactionNoteSheet(ValidateAddressResponse response, Double amount) {

        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.ThemeOverlay_App_BottomSheetDialog);
        dialog.setContentView(R.layout.bottom_sheet_transaction_note);


        AppCompatImageView backButton = dialog.findViewById(R.id.iv_Back);
        AppCompatTextView toUserNameView = dialog.findViewById(R.id.tv_to_user_name);
        AppCompatTextView toVpaView = dialog.findViewById(R.id.tv_to_vpa);
        AppCompatTextView toWalletAddressView = dialog.findViewById(R.id.tv_to_wallet_address);
        AppCompatTextView transactionAmountView = dialog.findViewById(R.id.tv_transaction_amount);
        AppCompatButton sendTokenButton = dialog.findViewById(R.id.btn_transaction_details_send_token);
        TextInputEditText transactionNoteField = dialog.findViewById(R.id.et_transaction_note);
        AppCompatImageView bankIconView = dialog.findViewById(R.id.iv_bank_icon);
        bankIconView.setImageDrawable(CLUtilities.getInstance().getBankIcon(context));


        if (response != null && response.getPayeeName() != null && !TextUtils.isEmpty(response.getPayeeName())) {
            toUserNameView.setText(response.getPayeeName());
        }
        sendTokenButton.setText(context.getString(R.string.title_send_e_tokens));
        if (response != null) {
            if (response.getPayeeName() != null && !TextUtils.isEmpty(response.getPayeeName())) {
                toUserNameView.setText(response.getPayeeName());
            }

            if (response.getPayeeId() != null && !response.getPayeeId().isEmpty()) {

            } else {

            }
            if (response.getWalletAddress() != null && !response.getWalletAddress().isEmpty()) {
                toWalletAddressView.setText(response.getWalletAddress());
            }
        }


        // The amount line is filled only when a non-null amount is given.
        if (amount != null && !String.valueOf(amount).isEmpty()) {

            transactionAmountView.setText(String.format(context.getResources().getString(R.string.text_transaction_amount), "" + AppUtils.getInstance().formatAmount(amount)));
        }
        backButton.setOnClickListener((view) -> dialog.dismiss());

        dialog.show();
        // Enter on key-down hides the keyboard and returns true to consume the key; other keys
        // return false so the field handles them normally.
        transactionNoteField.setOnKeyListener((view1, keyCode, keyEvent) -> {

            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        InputMethodManager imm = (InputMethodManager) getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        return true;
                    default:

                }
            }

            return false;
        });

        // Dismisses the sheet and clears the pending request in AnalyticsTracker before sending;
        // an empty note is sent as "".
        sendTokenButton.setOnClickListener(v -> {
            dialog.dismiss();


            AnalyticsTracker.getInstance().setPendingRequest(null);
            if (!transactionNoteField.getText().toString().isEmpty()) {
                sendToken(amount, transactionNoteField.getText().toString());
            } else {
                sendToken(amount, "");
            }

        });
    }

    /**
     * Both are set by sendToken; txnId is replaced again in initiatePayment. SendTokenTask and
     * registerWalletState read them later.
     */
    private String txnId, payeeVpa;
    private AmountInfo amountInfo;
    /**
     * Set once per send and used as the credential timestamp, the Txn ts and, after reformatting,
     * the time shown on the status screen.
     */
    private String txnTimestamp;

    /**
     * Checks the payee, the per-transaction token limit and the network, in that order, before
     * initiatePayment; each failed check shows a dialog and stops.
     */
    public void sendToken(double amount, String requestId) {
        if (validateResponse != null && validateResponse.walletDetails.walletAddress != null) {
            txnId = AppUtils.getInstance().generateTxnId(32);
            payeeVpa = validateResponse.walletDetails.virtualAddress;
            txnTimestamp = CLUtilities.getInstance().getCurrentTimestamp();
            // Device info is initialised here so SendTokenTask and registerWalletState can read it
            // later.
            DeviceInfoHelper.getInstance().init(context, (MainActivity) context);
            // Counts token pieces rather than value, e.g. 2×100 plus 1×50 gives 3.
            int tokensNumber = 0;

            if (walletTokens != null && walletTokens.size() > 0) {
                for (int i = 0; i < walletTokens.size(); i++) {
                    tokensNumber = tokensNumber + walletTokens.get(i).getCount();
                }
            }


            // Refuse transfers that exceed the configured number of tokens per transaction
            if(!TextUtils.isEmpty(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_PER_TRANSACTION", ""))  && tokensNumber> Integer.parseInt(PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_PER_TRANSACTION", ""))){
                // Reached when a limit is stored and the count exceeds it, e.g. limit 2 with 3
                // pieces. A non-numeric stored limit makes Integer.parseInt in the condition
                // throw. The popup's OK replaces this screen with SendTokenFragment for the same
                // payee.
                PopupManager popUpFactory = new PopupManager();
                popUpFactory.showOkCancelPopup(context, context.getResources().getString(R.string.button_ok), null, String.format(context.getResources().getString(R.string.message_transaction_limits_exceeded), PreferenceStore.getInstance(context).getString("PF_META_MAX_TOKEN_PER_TRANSACTION", "")), true, new DialogActionListener() {
                    @Override
                    public void onPositiveClick() {
                        AppUtils.getInstance().replaceFragment(getActivityContext(SendTokenUserDetailsFragment.this), SendTokenFragment.newInstance(getValidateResponse(SendTokenUserDetailsFragment.this)), "SEND_TOKEN_VIEW_PAGER_PARENT_FRAGMENT", R.id.fl_main_activity, true, true);

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
            }else {

                // The network is checked again because sendToken can also be reached from the note
                // sheet.
                if (AppUtils.getInstance().isNetworkConnected(context)) {
                    initiatePayment(WalletAction.PAY, amount, requestId);
                } else {
                    PopupManager popUpFactory = new PopupManager();
                    popUpFactory.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
                }
            }
        } else {
            // A missing response or wallet address shows the invalid-address dialog.
            showTransferFailed(context.getResources().getString(R.string.alert_invalid_valid_vpa));
        }
    }



    /**
     * Runs after a successful transfer. It registers the new state using the first credential's
     * dataValue, the stored phone, the device id and the wallet address, and returns whether
     * registration succeeded. credList must be non-empty or get(0) throws.
     */
    private boolean registerWalletState(CommonResponse validateResponse, AmountDetails amountDetails, List<Token> tokenList) {

        boolean state = false;
        if (validateResponse.credList.get(0).dataValue != null) {
            state = AnalyticsTracker.getInstance().getService().registerState(PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""), DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId(), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""),
                    validateResponse.credList.get(0).dataValue);
            AppLogger.getInstance().log("registerState", state + "");
            if (state) {
                Transaction txn = new Transaction();
                // Converts the stored timestamp into the display pattern, which places the day
                // before the month.
                txn.setTxnTime(AppUtils.getInstance().reformatDate(txnTimestamp, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-dd-MM hh:mm:ss a"));
                txn.setTxnStatus("SUCCESS");
                if (validateResponse.txn_id != null) {
                    txn.setTxnId(validateResponse.txn_id);
                }
                txn.setToName(this.validateResponse.walletDetails.name);
                txn.setPayeeVpa(payeeVpa);
                txn.setToWalletAddress(this.validateResponse.walletDetails.walletAddress);
                txn.setTxnAmount(AppUtils.getInstance().formatAmount(amount));
                // The balance is refreshed before the status screen replaces this fragment; the
                // status screen is not added to the back stack.
                CLUtilities.getInstance().fetchBalance(context);
                AppUtils.getInstance().replaceFragment(context, TokenSendStatusFragment.newInstance(tokenList, Double.parseDouble(amountDetails.amount), txn, validateResponse.txn_id, "", false, amountDetails, validateResponse), "SEND_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, false, true);
            } else {
                // A rejected registration or a missing dataValue shows the generic transfer-failed
                // dialog.
                showTransferFailed(null);
            }

        } else {
            showTransferFailed(null);
        }
        return state;
    }

    /**
     * A null or empty message falls back to the generic transfer-failed text. OK returns to the
     * dashboard; cancel has a null label and does nothing.
     */
    private void showTransferFailed(String message) {
        if (message == null || message.isEmpty()) {
            message = context.getResources().getString(R.string.message_transfer_failed);
        }
        AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.title_transfer_failed), message, context.getResources().getString(R.string.button_ok), null, false, new AppUtils.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {

                AppUtils.getInstance().replaceFragment(getActivityContext(SendTokenUserDetailsFragment.this), DashboardFragment.newInstance(), "DASHBOARD_FRAGMENT", R.id.fl_main_activity, false, true);

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops observers on the selected amount that were registered with this fragment as owner.
        viewModel.getSelectedAmount().removeObservers(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every other method depends on this reference, so none of them should run before
        // attachment.
        this.context = context;
    }

    public static Context getActivityContext(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.context;
    }

    public static CommonResponse getValidateResponse(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.validateResponse;
    }

    public static void showErrorMessage(SendTokenUserDetailsFragment sendTokenUserDetailsFragment, String s) {
        sendTokenUserDetailsFragment.showTransferFailed(s);
    }

    public static String getTxnId(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.txnId;
    }

    public static String getTxnTimestamp(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.txnTimestamp;
    }

    public static List getWalletTokens(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.walletTokens;
    }

    /**
     * The boolean result is ignored by SendTokenTask.
     */
    public static boolean registerAndTransfer(SendTokenUserDetailsFragment sendTokenUserDetailsFragment, CommonResponse parse, AmountDetails amountDetails, List tokensList) {

        return sendTokenUserDetailsFragment.registerWalletState(parse, amountDetails, tokensList);
    }

    public static String getPayeeVpa(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.payeeVpa;
    }

    public static double getAmount(SendTokenUserDetailsFragment sendTokenUserDetailsFragment) {
        return sendTokenUserDetailsFragment.amount;
    }

    @Override
    public void onClick(View view) {

        if (AppUtils.getInstance().isNetworkConnected(context)) {

            sendToken(amount, "");
        } else {
            PopupManager popUpFactory = new PopupManager();
            popUpFactory.showOkPopup(context, context.getResources().getString(R.string.title_no_internet), context.getResources().getString(R.string.message_no_internet));
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        viewModel.getSelectedAmount().removeObservers(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the shared amount and clears the host's token list; when walletTokens aliases
        // that list it is emptied as well.
        viewModel.setSelectedAmount(Double.parseDouble("0"));
        ((MainActivity) context).tokens.clear();
        viewModel.getSelectedAmount().removeObservers(this);
    }

    /**
     * AsyncTask that shows a loader, builds and posts the transfer request in doInBackground, then
     * hides the loader and routes the parsed result on the main thread.
     */
    public final class SendTokenTask extends AsyncTask<Void, Void, String> {

        private final DeviceInfo deviceInfo;

        private final String requestId;

        /**
         * The manager is obtained when the task is constructed, using the server URL and port from
         * NetworkConstants.
         */
        private final TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

        private final List<CredsItem> credList;

        private final Double amountValue;
        /**
         * Filled in doInBackground, then read in onPostExecute and handed to the status screen.
         */
        public AmountDetails amountDetails;
        /**
         * Created empty here and passed unchanged to the status screen by both result paths.
         */
        private final List<Token> tokenList;

        public SendTokenTask(DeviceInfo deviceInfo, String requestId, List<CredsItem> credList, Double amountValue) {
            this.deviceInfo = deviceInfo;
            this.requestId = requestId;
            this.credList = credList;
            this.amountValue = amountValue;
            amountDetails = new AmountDetails();
            tokenList = new ArrayList<>();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(getActivityContext(SendTokenUserDetailsFragment.this), getActivityContext(SendTokenUserDetailsFragment.this).getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... voids) {
            Txn txn = new Txn();
            txn.setMobile(PreferenceStore.getInstance(getActivityContext(SendTokenUserDetailsFragment.this)).getString("PHONE_NUMBER", ""));
            // The id and ts come from the fragment, so they match the values used in the
            // credential request.
            txn.setId(getTxnId(SendTokenUserDetailsFragment.this));
            txn.setNote(requestId);
            txn.setTxnType("PAY");
            txn.setSubType("PAY");
            // The customer reference is a fresh 12-digit random number on each send.
            txn.setCustRef("" + AppUtils.generateRandomNumber(12));
            txn.setRefUrl("http://upi");
            txn.setRefId("");
            txn.setInitiationMode("00");
            txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
            txn.setTs(getTxnTimestamp(SendTokenUserDetailsFragment.this));
            txn.setPurpose("54");

            Ac ac = new Ac();
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("ACTYPE", "WALLET"));
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(getActivityContext(SendTokenUserDetailsFragment.this)).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));

            Info info = new Info();
            info.setType("ACCOUNT");
            info.setId(PreferenceStore.getInstance(getActivityContext(SendTokenUserDetailsFragment.this)).getString("USER_WALLET_ADDRESS", ""));
            info.setVerifiedAddress("TRUE");
            info.setVerifiedName(PreferenceStore.getInstance(getActivityContext(SendTokenUserDetailsFragment.this)).getString("USER_NAME", ""));


            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(getActivityContext(SendTokenUserDetailsFragment.this)).getString("USER_NAME", ""));
            payer.setSeqNum("1");
            payer.setKycType(PreferenceStore.getInstance(getActivityContext(SendTokenUserDetailsFragment.this)).getString("KYC_COMPLETED", ""));

            Payee payee = new Payee();
            payee.setSeqNum("1");
            payee.setAddr(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.walletAddress);
            payee.setAddr(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.virtualAddress);
            payee.setName(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.name);
            payee.setType("VA");
            // A blank payee code falls back to "0000".
            if (!TextUtils.isEmpty(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.code)) {
                payee.setCode(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.code);
            } else {
                payee.setCode("0000");
            }

            // The amount is formatted the same way as in initiatePayment, and the currency is
            // fixed to INR.
            amountDetails.amount = AppUtils.getInstance().formatAmount(amountValue);
            amountDetails.currency = "INR";

            // Mirrors initiatePayment's amount items, skipping zero counts; e.g. 2×100 adds the
            // denomination ("100","2").
            for (Token token : (List<Token>) getWalletTokens(SendTokenUserDetailsFragment.this)) {
                if (token.getCount() != 0) {
                    amountDetails.addDenomination("" + AppUtils.getInstance().formatAmount(token.getAmount()), "" + token.getCount());
                }
            }

            // Blocking network call on the worker thread; it returns the raw response string that
            // onPostExecute parses.
            return tspManager.transferPayment(getTxnId(SendTokenUserDetailsFragment.this),
                    deviceInfo, amountDetails, credList, txn, ac, info, payer, payee, getTxnTimestamp(SendTokenUserDetailsFragment.this));
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(getActivityContext(SendTokenUserDetailsFragment.this));

            CommonResponse common = new ResponseParser().parse(result, "callReqCreateDevice");

            // Success only when errCode matches the configured success code, ignoring case; it
            // then goes to wallet registration.
            if (common != null && common.errCode != null && common.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                registerAndTransfer(SendTokenUserDetailsFragment.this, common, amountDetails, tokenList);
            } else {
                // Any other outcome syncs with the server and builds a local transaction record
                // for the status screen.
                CLUtilities.getInstance().syncWithServer(getActivityContext(SendTokenUserDetailsFragment.this), null);

                Transaction txn = new Transaction();
                txn.setTxnTime(AppUtils.getInstance().reformatDate(getTxnTimestamp(SendTokenUserDetailsFragment.this), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-dd-MM hh:mm:ss a"));

                // Status "F" records FAILURE and any other non-null status records PENDING; a null
                // response or null status records FAILURE.
                if (common != null && common.status != null) {
                    if (common.status.equalsIgnoreCase("F")) {
                        txn.setTxnStatus("FAILURE");
                    } else {
                        txn.setTxnStatus("PENDING");
                    }
                } else {
                    txn.setTxnStatus("FAILURE");
                }
                // Falls back to the locally generated txnId when the response has none.
                if (common != null && common.txn_id != null) {
                    txn.setTxnId(common.txn_id);
                } else {
                    txn.setTxnId(getTxnId(SendTokenUserDetailsFragment.this));
                }
                if (common != null && !TextUtils.isEmpty(common.errCode)) {
                    txn.setErrorCode(common.errCode);
                } else {
                    txn.setErrorCode("");
                }
                txn.setToName(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.name);
                txn.setToWalletAddress(getValidateResponse(SendTokenUserDetailsFragment.this).walletDetails.walletAddress);
                txn.setPayeeVpa(getPayeeVpa(SendTokenUserDetailsFragment.this));
                txn.setTxnAmount(AppUtils.getInstance().formatAmount(getAmount(SendTokenUserDetailsFragment.this)));
                CLUtilities.getInstance().fetchBalance(getActivityContext(SendTokenUserDetailsFragment.this));
                // Shows the response's err_msg when present, otherwise an empty message.
                AppUtils.getInstance().replaceFragment(getActivityContext(SendTokenUserDetailsFragment.this), TokenSendStatusFragment.newInstance(tokenList, Double.parseDouble(amountDetails.amount), txn, (common != null && common.err_msg != null) ? common.err_msg : "", "", false, amountDetails, common), "SEND_TOKEN_STATUS_FRAGMENT", R.id.fl_main_activity, false, true);
            }
        }
    }
}
