/*
 * Confirms and submits the return of a chosen amount of wallet tokens to a bank account.
 * newInstance packs the amount and account into arguments; onCreate reads them, and onViewCreated
 * fills the account views and builds the token list, either from the selections held by
 * AnalyticsTracker or, when none exist, from WalletUtil's pick for the amount. Tapping the button
 * checks SIM state and network, then startUnloadTransaction creates a session id and asks
 * CLUtilities for credentials. Its callback runs PayWalletTask, which builds the request, sends it
 * through TspInteractionManager and, on a parsed reply, registers state, syncs and opens the
 * status screen. Failures along the way show an error dialog that leads back to the dashboard.
 */
package org.elnenor.token.unloadtoken;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import token.AmountItem;
import token.RequestItem;
import token.TokenDetails;

import app.ui.tokens.TokenSelectedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.TokenBankDetails;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.WalletUtil;
import org.elnenor.token.utils.model.Token;

import wallet.AnalyticsTracker;
import wallet.TokenCount;
import app.constants.WalletAction;
import response.ResponseParser;

/**
 * Serves as its own click listener; only the unload button is registered, so onClick filters by
 * that id. The static accessors further down let the inner task read fragment state through an
 * explicit fragment reference.
 */
public class UnloadTokenFragment extends Fragment implements View.OnClickListener {

    private AppCompatTextView userNameView, bankAccountView, bankNameView, ifscView;
    private AppCompatTextView totalAmountView;
    private AppCompatButton unloadButton;
    private Context context;

    /**
     * Amount to unload, rounded in onCreate by passing it through formatAmount and parsing it
     * back; it stays 0 when no arguments were given.
     */
    private double amount;
    private TokenSelectedAdapter tokenAdapter;
    private AccountListItem bankAccount;
    /**
     * Set fresh by each startUnloadTransaction call and read by PayWalletTask as the transaction
     * id, so it is null until the button path reaches that method.
     */
    private String sessionId;
    private RecyclerView tokenListView;

    /**
     * Filled in setupTokenList and shared by reference with the adapter, startUnloadTransaction
     * and PayWalletTask, so all three see the same entries.
     */
    private final List<Token> tokens = new ArrayList<>();

    public UnloadTokenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so context is already set.
        AppUtils.getInstance().hideTitleBar(context);
        if (getArguments() != null) {
            amount = getArguments().getDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT");
            // The round trip gives the stored amount the same precision as the displayed and sent
            // amounts; it requires formatAmount's output to be parseable by Double.valueOf, or
            // onCreate throws NumberFormatException.
            amount = Double.valueOf(AppUtils.getInstance().formatAmount(amount));
            // May be null when the caller passed none; bindViews tolerates that, but the submit
            // path reads accId from it, so callers must supply an account for an unload to be
            // sent.
            bankAccount = getArguments().getParcelable("KEY_BANK_DETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirm_unload_token, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupTokenList();
    }

    private void bindViews(View view) {
        // Casts context to AppCompatActivity, so the host must be one; these calls restyle the
        // shared activity window and title bar for this screen.
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_confirm_un_load_token));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context,0);
        AppUtils.getInstance().setTitleBarColors(context, 0, ContextCompat.getColor(context, R.color.black));

        userNameView = view.findViewById(R.id.tv_unload_token_user_name);
        userNameView.setText(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        bankAccountView = view.findViewById(R.id.tv_unload_token_bank_account);
        bankNameView = view.findViewById(R.id.tv_unload_token_bank_name);
        ifscView = view.findViewById(R.id.tv_unload_token_bank_ifsc_code);

        unloadButton = view.findViewById(R.id.btn_unload_token);
        totalAmountView = view.findViewById(R.id.tv_unload_token_total_amount);
        // Prefixed with the e-rupee sign and formatted with the same formatAmount used for the
        // amount sent later.
        totalAmountView.setText("e₹" + AppUtils.getInstance().formatAmount(amount));

        tokenListView = view.findViewById(R.id.rv_unload_token_list);

        unloadButton.setOnClickListener(this);
        // Each account field is set only when present; otherwise the view keeps the text the
        // layout gives it.
        if (bankAccount != null) {
            if (bankAccount.accNo != null) {
                bankAccountView.setText(bankAccount.accNo);
            }
            if (bankAccount.bankCode != null) {
                // Lower-casing with Locale.ROOT keeps the lookup key the same whatever the device
                // language, e.g. avoiding the Turkish dotless i.
                bankNameView.setText(AppUtils.getInstance().bankNameOf(bankAccount.bankCode.toLowerCase(Locale.ROOT)));
            }
            if (bankAccount.ifsc != null) {
                ifscView.setText(bankAccount.ifsc);
            }

        }
    }

    private void setupTokenList() {
        // Earlier selections are keyed by string; only each entry's amount and count are kept, in
        // the map's iteration order, and the list is sorted afterwards.
        final Map<String, TokenCount> tokenMap = AnalyticsTracker.getInstance().getSelectedTokens();
        // i always equals the current list size, so add(i, …) appends.
        int i = 0;
        for (Map.Entry<String, TokenCount> entry : tokenMap.entrySet()) {
            TokenCount tokenCount = entry.getValue();
            tokens.add(i, new Token(tokenCount.getAmount(), tokenCount.getCount()));
            i++;
        }

        // Fallback when nothing was selected: WalletUtil picks denominations for the amount from
        // the wallet's token data, and only those with a non-zero count are kept, so a
        // denomination the pick does not use is dropped.
        if (tokens.size() == 0) {
            for (Token token : AppUtils.getInstance().mapToTokens(
                    WalletUtil.selectTokens(AnalyticsTracker.getInstance().getTokenData(), amount))) {
                if (token.getCount() != 0) {
                    tokens.add(token);
                }
            }
        }

        // Sorted ascending, so the list view and the denominations sent later follow amount order.
        AppUtils.getInstance().sortTokensAsc(tokens);

        tokenAdapter = new TokenSelectedAdapter(context, tokens);
        tokenListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        tokenListView.setAdapter(tokenAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_unload_token) {
            // Refreshed before the SIM check and before any request reads device details.
            DeviceInfoHelper.getInstance().refreshDeviceInfo(context, getActivity());
            // Casts context to MainActivity, so this screen must be hosted there. When the SIM
            // differs, confirming the popup closes every activity in the task and nothing is sent.
            if (((MainActivity) context).hasSimChanged()) {
                final PopupManager popupManager = new PopupManager();
                popupManager.showOkPopupWithCallback(context, context.getString(R.string._alert),
                        getString(R.string.message_different_sim), new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                ((MainActivity)getHostContext(UnloadTokenFragment.this)).finishAffinity();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                // Without a network, only an informational popup appears and no state changes.
                if (AppUtils.getInstance().isNetworkConnected(context)) {
                    startUnloadTransaction(WalletAction.PAY, amount, tokens);
                } else {
                    final PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getResources().getString(R.string.title_no_internet),
                            context.getResources().getString(R.string.message_no_internet));
                }
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     * As an inner class it holds the fragment and reads its state through the static accessors.
     * The constructor sets tokens, reference and credentials; doInBackground sets amountDetails
     * for onPostExecute to use.
     */
    public final class PayWalletTask extends AsyncTask<Void, Void, String> {

        private final TspInteractionManager tspManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl,
                NetworkConstants.serverPort);
        public List<Token> tokens;
        public AmountDetails amountDetails;
        public String referenceId;
        public List<CredsItem> credList;

        /**
         * refno is the timestamp captured in startUnloadTransaction; it becomes the request's ts,
         * the reference passed to unloadWalletRequest and the source of the displayed transaction
         * time.
         */
        public PayWalletTask(List<Token> tokens, String refno, List<CredsItem> credList) {
            this.tokens = tokens;
            referenceId = refno;
            this.credList = credList;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown before the work starts; each branch of onPostExecute hides it again.
            AppUtils.getInstance().showLoader(getHostContext(UnloadTokenFragment.this), getHostContext(UnloadTokenFragment.this).getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... params) {

            // Kept in a field because onPostExecute passes it to registerStateInCl and to the
            // status screen.
            amountDetails = new AmountDetails();
            Txn txn = new Txn();
            txn.setMobile((PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("PHONE_NUMBER", "")));
            // Uses the session id created for this attempt, the same one that keyed the credential
            // callback, so the request and the captured credentials share one id.
            txn.setId(getSessionId(UnloadTokenFragment.this));
            txn.setTxnType("PAY");
            txn.setSubType("PAY");
            txn.setRefCategory("PAY");
            // A new random reference for each request, separate from the session id.
            txn.setRefId("" + AppUtils.getInstance().generateRandomNumber(12));
            txn.setSeqNum("1");
            txn.setRefUrl("http://upi");
            txn.setNote("");
            txn.setPurpose("00");
            txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
            txn.setTs(referenceId);
            txn.setInitiationMode("54");

            Ac addrInfo = new Ac();
            addrInfo.setAddrType("WALLET");

            addrInfo.addDetail(new DetailItem("ACTYPE", "WALLET"));
            addrInfo.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("USER_WALLET_ADDRESS", "")));
            addrInfo.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            // Reads accId from the bank account given at creation, so that account must be
            // non-null here.
            addrInfo.addDetail(new DetailItem("ACNUM", getBankAccount(UnloadTokenFragment.this).accId));

            Info info = new Info();
            info.setType("ACCOUNT");
            info.setId(PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("USER_WALLET_ADDRESS", ""));
            info.setVerifiedAddress("TRUE");
            info.setVerifiedName(PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("USER_NAME", ""));

            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceDetails());
            payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            payer.setKycType(PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("KYC_COMPLETED", ""));

            Payee payee = new Payee();
            payee.setSeqNum("1");
            // The payee address appends the selected bank suffix to the stored TSP address,
            // matching the payee address given to getCredentials; the name uses the bare TSP
            // address.
            payee.setAddr((PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this))
                    .getString("TSP_ADDR", "")) + NetworkConstants.selectedBank);
            payee.setName(PreferenceStore.getInstance(getHostContext(UnloadTokenFragment.this)).getString("TSP_ADDR", ""));
            payee.setType("PERSON");
            payee.setCode("0000");

            // Formatted the same way as each denomination value below and as the amount passed to
            // getCredentials.
            amountDetails.amount = AppUtils.getInstance().formatAmount(getAmount(UnloadTokenFragment.this));
            amountDetails.currency = "INR";

            // Only non-zero counts become denominations, the same filter used in
            // startUnloadTransaction, so the credential request and the server request list the
            // same items; each one also carries the token's codes.
            for (Token token : tokens) {
                if (token.getCount() != 0) {
                    amountDetails.addDenominationWithList("" + AppUtils.getInstance().formatAmount(token.getAmount()),
                            "" + token.getCount(), token.getCodes());
                }
            }

            // Blocking network call on the worker thread; its raw body is handed to onPostExecute.
            return tspManager.unloadWalletRequest(getSessionId(UnloadTokenFragment.this), DeviceInfoHelper.getInstance().getDeviceDetails(), amountDetails, credList, txn,
                    addrInfo, info, payer, payee, referenceId, "54", getBankAccount(UnloadTokenFragment.this).accId);
        }

        @Override
        public void onPostExecute(final String response_body_rcvd) {
            AppLogger.getInstance().log("payWallet", response_body_rcvd);
            ResponseParser mResponseParser = new ResponseParser();
            // A null parse result is handled as a failed unload by the final else branch.
            CommonResponse mFinalResponse = mResponseParser.parse(
                    response_body_rcvd, "callReqCreateDevice");
            if (mFinalResponse != null) {
                Transaction transaction = new Transaction();
                // referenceId is parsed with the T-separated pattern, so the timestamp from
                // CLUtilities must have that form for the time to be reformatted.
                transaction.setTxnTime(AppUtils.getInstance().reformatDate(
                        referenceId, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-dd-MM hh:mm:ss a"));
                transaction.setTxnAmount(String.valueOf(
                        getAmount(UnloadTokenFragment.this)));

                TokenBankDetails bank = new TokenBankDetails();
                // The bank name is resolved the same way as in bindViews; the account number and
                // holder name are copied as given.
                if (getBankAccount(UnloadTokenFragment.this).bankCode != null) {
                    bank.setBankName(AppUtils.getInstance().bankNameOf(
                            getBankAccount(UnloadTokenFragment.this).bankCode.toLowerCase(Locale.ROOT)));
                }
                bank.setAccountNumberMasked(getBankAccount(UnloadTokenFragment.this).accNo);
                bank.setUserName(getBankAccount(UnloadTokenFragment.this).accName);
                if (mFinalResponse.txn_id != null) {
                    transaction.setTxnId(mFinalResponse.txn_id);
                } else {
                    transaction.setTxnId(mFinalResponse.txn_id);
                }

                // A response that reports the fail flag goes to the error dialog and never reaches
                // the status screen; the loader is dismissed before the dialog.
                if (mFinalResponse.errCode != null &&
                        (mFinalResponse.errCode.equalsIgnoreCase(NetworkConstants.errCode99))) {
                    AppUtils.getInstance().hideLoader(getHostContext(UnloadTokenFragment.this));
                    onUnloadError(UnloadTokenFragment.this);
                    return;
                }

                // Only the success code leads to registering state: a true result from
                // registerStateInCl fetches the balance and marks SUCCESS, a false one syncs and
                // marks FAILURE. Any other code, including null, is marked FAILURE.
                if (mFinalResponse.errCode != null
                        && (mFinalResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode))) {
                    boolean flag = confirmRegisterState(UnloadTokenFragment.this, mFinalResponse, amountDetails, tokens,
                            referenceId);
                    if (flag) {
                        CLUtilities.getInstance().fetchBalance(getHostContext(UnloadTokenFragment.this));
                        transaction.setTxnStatus("SUCCESS");
                    } else {
                        CLUtilities.getInstance().syncWithServer(getHostContext(UnloadTokenFragment.this), null);
                        transaction.setTxnStatus("FAILURE");
                    }
                } else {
                    transaction.setTxnStatus("FAILURE");
                }
                CLUtilities.getInstance().syncWithServer(getHostContext(UnloadTokenFragment.this), null);

                // A null or empty code is stored as an empty string, so the status screen always
                // gets a non-null value.
                if (!TextUtils.isEmpty(mFinalResponse.errCode)) {
                    transaction.setErrorCode(mFinalResponse.errCode);
                } else {
                    transaction.setErrorCode("");
                }

                AppUtils.getInstance().hideLoader(getHostContext(UnloadTokenFragment.this));
                // Replaces the screen in the main container with the status screen, passing the
                // error message or an empty string, the amount details and the resolved bank
                // details.
                AppUtils.getInstance().replaceFragment(getHostContext(UnloadTokenFragment.this),
                        UnloadTokenStatusFragment.newInstance(transaction, mFinalResponse.err_msg != null ? mFinalResponse.err_msg : "",
                                amountDetails, "FROM_DASHBOARD", bank),
                        "UN_LOAD_TOKEN_STATUS_FRAGMENT",
                        R.id.fl_main_activity,
                        false,
                        true);

            } else {
                AppUtils.getInstance().hideLoader(getHostContext(UnloadTokenFragment.this));
                onUnloadError(UnloadTokenFragment.this);
            }
        }
    }

    /**
     * Static accessors over private state, so the inner task names the fragment explicitly; each
     * returns the field's current value at the time of the call.
     */
    public static Context getHostContext(UnloadTokenFragment unloadTokenFragment) {
        return unloadTokenFragment.context;
    }

    public static void onUnloadError(UnloadTokenFragment unloadTokenFragment) {
        unloadTokenFragment.showUnloadErrorDialog();
    }

    public static String getSessionId(UnloadTokenFragment fragment) {
        return fragment.sessionId;
    }

    public static AccountListItem getBankAccount(UnloadTokenFragment fragment) {
        return fragment.bankAccount;
    }

    public static double getAmount(UnloadTokenFragment fragment) {
        return fragment.amount;
    }

    public static UnloadTokenFragment newInstance(double amount, AccountListItem bankDetails) {
        UnloadTokenFragment fragment = new UnloadTokenFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_BANK_DETAILS", bankDetails);
        args.putDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT", amount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to registerStateInCl on the given fragment and returns whether the client accepted
     * the new state.
     */
    public static boolean confirmRegisterState(UnloadTokenFragment fragment,
                                               final CommonResponse response,
                                               final AmountDetails amountDetails,
                                               final List tokens,
                                               final String payRefId) {
        return fragment.registerStateInCl(response, amountDetails, tokens, payRefId);
    }

    private boolean registerStateInCl(final CommonResponse response,
                                      final AmountDetails amountDetails,
                                      final List<Token> tokens,
                                      final String payRefId) {
        // Only the first cred item of the response is used, so the response must carry at least
        // one; a null first entry leaves status false.
        ArrayList<CredsItem> credsItemList = response.credList;
        boolean status = false;
        CredsItem item = credsItemList.get(0);

        if (item != null) {
            // Registers the item's dataValue with the client, keyed by phone number, device id and
            // wallet address; a false return means local state needs a server sync, which
            // onPostExecute then starts.
            status = AnalyticsTracker.getInstance().getClient().registerState(
                    PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""),
                    DeviceInfoHelper.getInstance().getDeviceDetails().getDeviceId(),
                    PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""),
                    item.dataValue);
        }

        AppLogger.getInstance().log("registerState status", String.valueOf(status));

        if (!status) {
            AppLogger.getInstance().log("SDK-LOG", "Unload- updation in CL failed, sync required");
        }
        return status;
    }

    /**
     * Shows Unload failed dialog
     */
    private void showUnloadErrorDialog() {
        // OK replaces the current screen with the dashboard; onCancel does nothing.
        AppUtils.getInstance().showOkCancelDialog(context, context.getResources().getString(R.string.error_unload_failed),
                context.getResources().getString(R.string.error_failed_to_unload_erupee),
                context.getResources().getString(R.string.button_ok), null, false, new AppUtils.ConfirmListener() {
                    @Override
                    public void onOk() {
                        AppUtils.getInstance().replaceFragment(getHostContext(UnloadTokenFragment.this),
                                DashboardFragment.newInstance(),
                                "DASHBOARD_FRAGMENT",
                                R.id.fl_main_activity,
                                false,
                                true);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void startUnloadTransaction(final WalletAction action, final Double amount,
                                        final List<Token> tokens) {

        // Each attempt gets a new session id, stored in the field so PayWalletTask sends the same
        // id that keyed the credential callback.
        sessionId = AppUtils.getInstance().generateTxnIdDefault();
        TokenDetails tokenDetails = new TokenDetails();

        // One timestamp is shared by the credential request and, through PayWalletTask, by the
        // server request and the displayed time.
        final String timestamp = CLUtilities.getInstance().getCurrentTimestamp();
        // Only PAY builds a callback; for any other action null is passed to getCredentials and no
        // task is started from here.
        CLUtilities.CredentialCallback credentialCallback = null;
        if (action == WalletAction.PAY) {
            credentialCallback = new CLUtilities.CredentialCallback(sessionId) {
                @Override
                public void onResult(final List<CredsItem> credList, Bundle result) {
                    // Proceeds unless the result carries an error equal to USER_ABORTED, ignoring
                    // case; a null bundle or a missing or empty error counts as go-ahead. A user
                    // abort therefore ends quietly, with no dialog and no sync.
                    if (result == null || result.getString("error") == null || result.getString("error").isEmpty() ||
                            !result.getString("error").equalsIgnoreCase("USER_ABORTED")
                    ) {
                        // Without credentials the request is not sent; the app syncs with the
                        // server and shows the error dialog instead.
                        if (credList == null || credList.size() == 0) {
                            CLUtilities.getInstance().syncWithServer(getHostContext(UnloadTokenFragment.this), null);
                            onUnloadError(UnloadTokenFragment.this);
                        } else {
                            // The task gets the same token list and timestamp captured here.
                            new PayWalletTask(tokens, timestamp, credList).execute();
                        }
                    }
                }
            };
        }

        try {
            ArrayList<RequestItem> requestItems = new ArrayList<>();
            ArrayList<AmountItem> amountItemList = new ArrayList<>();

            // Each non-zero token becomes an amount item holding its count and formatted value,
            // e.g. three tokens of 10 give count 3 and the value formatAmount(10).
            for (Token token : tokens) {
                if (token.getCount() != 0) {
                    AmountItem amountItem = new AmountItem();
                    amountItem.count = "" + token.getCount();
                    amountItem.value = "" + AppUtils.getInstance().formatAmount(
                            token.getAmount());
                    amountItemList.add(amountItem);
                }
            }

            tokenDetails.requestItems = requestItems;
            tokenDetails.amountItems = amountItemList;

            String phoneNumber = PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", "");

            // The payer address is the wallet address and the payee address the TSP address, each
            // with the selected bank suffix appended; the result arrives later through
            // credentialCallback.
            CLUtilities.getInstance().getCredentials(context,
                    sessionId,
                    phoneNumber,
                    AppUtils.getInstance().formatAmount(amount),
                    action,
                    (PreferenceStore.getInstance(getContext()).getString("USER_WALLET_ADDRESS", "")) + NetworkConstants.selectedBank,
                    (PreferenceStore.getInstance(context).getString("TSP_ADDR", "")) + NetworkConstants.selectedBank, tokenDetails,
                    credentialCallback, timestamp);
        } catch (Exception e) {
            // Any exception while preparing or requesting credentials is logged, then the app
            // syncs with the server and shows the error dialog, whose OK leads to the dashboard.
            AppLogger.getInstance().logException(e);
            CLUtilities.getInstance().syncWithServer(context, null);
            showUnloadErrorDialog();
        }
    }
}
