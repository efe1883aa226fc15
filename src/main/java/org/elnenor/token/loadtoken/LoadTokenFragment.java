package org.elnenor.token.loadtoken;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.tokens.TokenSelectedAdapter;
import androidx.core.content.ContextCompat;
import wallet.AnalyticsTracker;
import wallet.TokenCount;
import org.elnenor.token.MainActivity;
import org.elnenor.token.R;
import org.elnenor.token.common.model.AccountListItem;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.dashboard.DashboardFragment;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.TokenBankDetails;
import org.elnenor.token.network.model.Transaction;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.model.Token;
import response.ResponseParser;
import payment.PaymentResponse;

public class LoadTokenFragment extends Fragment implements View.OnClickListener
{
    private static final String LOG_TAG = "Load_Token_UPI_Intent";

    private String title = "Load Token";

    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreate, so every later step can
     * use it; setupViews and onClick cast it to AppCompatActivity and MainActivity.
     */
    private Context context;

    /**
     * Read from the arguments, shown formatted on screen, sent as the am= value of the UPI link
     * and formatted again into the request's AmountDetails.
     */
    private double amount;
    /**
     * When true, onViewCreated skips loadTokens, so the token list is whatever the public tokens
     * field already holds.
     */
    private boolean preloaded;
    private boolean upiMode;
    /**
     * Both this and transactionRef get the same generated UUID before the UPI app opens;
     * transactionRef may later be replaced by the txnRef the app returns.
     */
    private String transactionId;
    private String transactionRef;

    private AppCompatButton loadButton;
    private AppCompatTextView userNameView, chosenTokensView;
    private AppCompatTextView bankNameView, bankAccountView, ifscView;
    private LinearLayoutCompat userDetailsLayout, upiDetailsLayout;
    private RelativeLayout tokenListContainer;

    private AppCompatTextView upiUserNameView;

    private AppCompatTextView totalAmountView;

    private RecyclerView tokenList;

    private String statusText;

    private TokenSelectedAdapter tokenAdapter;

    /**
     * Filled by loadTokens, shared through NetworkConstants.tokenList in UPI mode, and handed by
     * reference to each TokenPaymentTask, so all three see the same list.
     */
    public List<Token> tokens = new ArrayList<Token>();

    private AccountListItem bankAccount;

    private String pendingInfo, pendingName, pendingStatus;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance().hideTitleBar(context);
        // Without arguments (created other than through newInstance) the fields keep their
        // defaults: amount 0, no bank account, both flags false.
        if (getArguments() != null)
        {
            amount = getArguments().getDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT");
            bankAccount = getArguments().getParcelable("KEY_BANK_DETAILS");
            preloaded = getArguments().getBoolean("KEY_FRAGMENT_DATA");
            upiMode = getArguments().getBoolean("KEY_IS_FROM");
        }
    }

    /**
     * amount and tokenList are boxed, so passing null for either throws NullPointerException when
     * unboxed into the Bundle.
     */
    public static LoadTokenFragment newInstance(Double amount,
                                                AccountListItem bankAccount,
                                                Boolean tokenList,
                                                boolean upiMode)
    {
        LoadTokenFragment fragment = new LoadTokenFragment();
        Bundle args = new Bundle();
        args.putDouble("KEY_FRAGMENT_LOAD_TOKEN_AMOUNT", amount);
        args.putParcelable("KEY_BANK_DETAILS", bankAccount);
        args.putBoolean("KEY_FRAGMENT_DATA", tokenList);
        args.putBoolean("KEY_IS_FROM", upiMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views and fills them from the fields set in onCreate; it needs the attached
     * context since it calls several window and status-bar helpers on it.
     */
    private void setupViews(View view)
    {
        AppUtils.getInstance().setTitleBar(context,
                context.getResources().getString(R.string.title_confirm_load_token));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setTitleBarColors(context, 0, ContextCompat.getColor(context, R.color.black));
        userDetailsLayout = view.findViewById(R.id.ll_load_token_user_details);
        userNameView = view.findViewById(R.id.tv_load_token_user_name);
        bankAccountView = view.findViewById(R.id.tv_load_token_bank_account);
        bankNameView = view.findViewById(R.id.tv_load_token_bank_name);
        ifscView = view.findViewById(R.id.tv_load_token_bank_ifsc_code);
        loadButton = view.findViewById(R.id.btn_load_token);
        totalAmountView = view.findViewById(R.id.tv_load_token_total_amount);
        tokenList = view.findViewById(R.id.rv_load_token_list);
        chosenTokensView = view.findViewById(R.id.tv_confirm_tokens_chosen);
        tokenListContainer = view.findViewById(R.id.rl_confirm_tokens_list);
        loadButton.setOnClickListener(this);

        upiDetailsLayout = view.findViewById(R.id.ll_load_token_upi);
        upiUserNameView = view.findViewById(R.id.tv_load_upi_user_name);

        // UPI mode hides the bank details block and shows the UPI block with the stored user name;
        // otherwise only the bank block is made visible.
        if (upiMode)
        {
            userDetailsLayout.setVisibility(View.GONE);
            upiDetailsLayout.setVisibility(View.VISIBLE);
            upiUserNameView.setText(
                    PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        }
        else
        {
            userDetailsLayout.setVisibility(View.VISIBLE);
        }

        // Each bank field is copied only when non-null, so a missing value leaves that view's
        // layout text as it was.
        if (bankAccount != null)
        {
            if (bankAccount.accNo != null)
            {
                bankAccountView.setText(bankAccount.accNo);
            }
            if (bankAccount.accName != null)
            {
                bankNameView.setText(bankAccount.accName);
            }
            if (bankAccount.ifsc != null)
            {
                ifscView.setText(bankAccount.ifsc);
            }
        }
        userNameView.setText(
                PreferenceStore.getInstance(context).getString("USER_NAME", ""));
        // Inserts the formatted amount into the string resource used as a format template.
        totalAmountView
                .setText(String.format(context.getResources().getString(R.string.text_transaction_amount),
                        AppUtils.getInstance().formatAmount(amount)));
    }

    /**
     * Always starts the task in "UPI" mode with the given id as the UPI reference; without a
     * connection it only shows the no-internet popup and sends nothing.
     */
    private void checkNetworkAndPay(String transactionId)
    {
        if (AppUtils.getInstance().isNetworkConnected(requireActivity()))
        {
            startLoadTask("UPI", transactionId);
        }
        else
            (new PopupManager()).showOkPopup(context,
                    context.getResources().getString(R.string.title_no_internet),
                    context.getResources().getString(R.string.message_no_internet));
    }

    private void showLoadFailed()
    {
        AppUtils.getInstance()
                .showOkCancelDialog(context,
                        context.getResources().getString(R.string.error_load_failed),
                        context.getResources().getString(R.string.error_failed_to_load_erupee),
                        context.getResources().getString(R.string.button_ok),
                        null,
                        false,
                        new AppUtils.ConfirmListener()
                        {
                            @Override
                            public void onOk()
                            {
                                // Confirming swaps this screen for the dashboard in the main
                                // container.
                                AppUtils.getInstance()
                                        .replaceFragment(context,
                                                DashboardFragment.newInstance(),
                                                "DASHBOARD_FRAGMENT",
                                                R.id.fl_main_activity,
                                                false,
                                                true);
                            }

                            @Override
                            public void onCancel()
                            {
                            }
                        });
    }

    /**
     * Appends to whatever tokens already holds, first from the tracker's selected tokens and, if
     * that yields nothing, from the tracker's full token data.
     */
    private void loadTokens()
    {
        int index = 0;
        chosenTokensView.setVisibility(View.VISIBLE);
        tokenListContainer.setVisibility(View.VISIBLE);
        for (Map.Entry<String, TokenCount> entry : AnalyticsTracker.getInstance().getSelectedTokens()
                .entrySet())
        {
            TokenCount count = entry.getValue();
            Token token = new Token(count.getAmount(), count.getCount());
            // index starts at 0 and rises by one, so selected entries keep the map's iteration
            // order at the front of the list.
            tokens.add(index, token);
            index++;
        }
        // Fallback when nothing was selected: tokens with a count of zero are dropped, so counts
        // of 2 and 0 for two amounts leave just the first.
        if (tokens.size() == 0)
        {
            List<Token> tempTokens = new ArrayList<>();
            tempTokens = AppUtils.getInstance()
                    .mapToTokens(AnalyticsTracker.getInstance().getTokenData());
            for (Token token : tempTokens)
            {
                if (token.getCount() != 0)
                {
                    tokens.add(token);
                }
            }
        }
        // Sorting after both paths means the adapter always receives amounts in ascending order.
        AppUtils.getInstance().sortTokensAsc(tokens);
        tokenAdapter = new TokenSelectedAdapter(context, tokens);
        tokenList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        tokenList.setAdapter(tokenAdapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_confirm_load_token, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // In the preloaded case the chosen-tokens header and list container keep their layout
        // visibility, since only loadTokens makes them visible.
        if (!preloaded) loadTokens();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_load_token)
        {
            // Prepares the helper whose getDeviceInfo the payment task reads when it builds the
            // payer and the request.
            DeviceInfoHelper.getInstance().initialize(context, getActivity());

            // Requires the host activity to be MainActivity; any other host makes this cast throw
            // ClassCastException.
            final MainActivity activity = (MainActivity) context;

            // When the check reports a changed SIM nothing is sent; confirming the popup closes
            // the whole activity stack through finishAffinity.
            if (activity.hasSimChanged())
            {
                (new PopupManager()).showOkPopupWithCallback(context,
                        context.getString(R.string._alert),
                        getString(R.string.message_different_sim),
                        new DialogHelper.DialogActionListener()
                        {
                            @Override
                            public void onConfirm()
                            {
                                activity.finishAffinity();
                            }

                            @Override
                            public void onCancel()
                            {
                            }
                        });
            }
            else
            {
                if (upiMode)
                {
                    // One UUID serves as both tid and tr in the UPI link built next.
                    this.transactionRef = AppUtils.getInstance().generateUuid();
                    this.transactionId = transactionRef;
                    NetworkConstants.pendingValue = "";
                    NetworkConstants.pendingValue = "";
                    NetworkConstants.amountValue = 0;
                    // Shares the current token list through a static so it is reachable while the
                    // external payment app is in front.
                    NetworkConstants.tokenList = tokens;
                    launchUpiPayment(view);
                    // Returning here keeps the debit path from running; in UPI mode the load
                    // starts only from onActivityResult.
                    return;
                }
                // Debit path: the request is sent straight away with no UPI reference.
                if (AppUtils.getInstance().isNetworkConnected(context))
                    startLoadTask("DEBIT", "");
                else
                    (new PopupManager()).showOkPopup(context,
                            context.getResources().getString(R.string.title_no_internet),
                            context.getResources().getString(R.string.message_no_internet));
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Any exception while building or launching the link, such as one from reading the app config,
     * is logged and shown as a load failure instead of crashing.
     */
    public void launchUpiPayment(View view)
    {
        try
        {
            // Parameters are joined as plain text; a double amount goes in through
            // Double.toString, so 500.0 appears as am=500.0, and tn, appid and appname stay empty.
            String url = "upi://pay?" + "pa="
                    + AnalyticsTracker.getInstance().getAppData().appConfig.merchant_vpa + "&" + "pn="
                    + AnalyticsTracker.getInstance().getAppData().appConfig.merchant_name + "&" + "mc="
                    + AnalyticsTracker.getInstance().getAppData().appConfig.merchant_mcc + "&" + "tid="
                    + this.transactionId + "&" + "tr=" + this.transactionRef + "&" + "tn=" + "&" + "am="
                    + amount + "&" + "cu=" + "INR" + "&" + "appid=" + "&" + "qrMedium=06" + "&appname="
                    + "";
            // The static pending value ends up holding transactionId, which onActivityResult later
            // passes to the load task as the UPI reference; amountValue records the amount being
            // paid.
            NetworkConstants.pendingValue = transactionRef;
            NetworkConstants.pendingValue = transactionId;
            NetworkConstants.amountValue = amount;
            Uri uri = Uri.parse(url);
            launchUpiIntent(uri);
        }
        catch (Exception e)
        {
            AppLogger.getInstance().logError(e);
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context,
                    getString(R.string.error_load_failed),
                    getString(R.string.error_failed_to_load_erupee));
        }
    }

    private void launchUpiIntent(Uri uri)
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(uri);

        Intent chooser = Intent.createChooser(i, "Pay with...");
        ((MainActivity) context).startActivityForResult(chooser, 1);
    }

    /**
     * Neither the request code nor the result code is checked, and every branch ends by calling
     * checkNetworkAndPay with the static pending value.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null)
        {
            AppLogger.getInstance().log(LOG_TAG, "onActivityResult: data: " + data.getDataString());
            if (data.getStringExtra("response") != null)
            {
                // Wrap a bare query string so it can be parsed as a URI
                if (!data.getStringExtra("response").contains("://"))
                    data.setData(Uri.parse("response://intent?" + data.getStringExtra("response")));
                else
                    data.setData(Uri.parse(data.getStringExtra("response")));
                PaymentResponse upi = new PaymentResponse();
                Uri uri = Uri.parse(data.getDataString());
                upi.setStatus(uri.getQueryParameter("Status"));
                upi.setTxnRef(uri.getQueryParameter("txnRef"));
                // transactionRef is replaced only by a non-empty returned reference, so an empty
                // or missing txnRef keeps the generated UUID.
                if (upi.getTxnRef() != null && !upi.getTxnRef().isEmpty())
                {
                    transactionRef = upi.getTxnRef();
                }
                if (upi.getStatus() != null && upi.getStatus().equalsIgnoreCase("SUCCESS"))
                {
                    checkNetworkAndPay(NetworkConstants.pendingValue);
                }
                else
                    checkNetworkAndPay(NetworkConstants.pendingValue);
            }
            else
            {
                checkNetworkAndPay(NetworkConstants.pendingValue);
            }
        }
        else
        {
            checkNetworkAndPay(NetworkConstants.pendingValue);
        }
    }

    /**
     * Builds a new task on each call, since an AsyncTask instance can be executed only once; the
     * task reads the tokens list by reference.
     */
    public void startLoadTask(String mode, String upiRefId)
    {
        TokenPaymentTask tokenPaymentTask = new TokenPaymentTask(tokens, mode, upiRefId);
        tokenPaymentTask.execute();
    }

    /**
     * An inner class, so it reads the fragment's amount, context, account and mode through
     * LoadTokenFragment.this and the static accessors below.
     */
    public final class TokenPaymentTask extends AsyncTask<Void, Void, String>
    {
        /**
         * Obtained when the task object is created on the main thread, from the server address and
         * port held in NetworkConstants.
         */
        private TspInteractionManager tspManager =
                TspInteractionManager.getInstance(NetworkConstants.serverUrl,
                        NetworkConstants.serverPort);
        private List<Token> tokens;
        private String paymentMode;
        private String upiRefId;
        private AmountDetails amountDetails;
        /**
         * A timestamp captured when the task is built, later stored as the device id of the
         * resulting Transaction.
         */
        private String deviceId = CLUtilities.getInstance().getCurrentTimestamp();

        public TokenPaymentTask(List<Token> tokens, String paymentMode, String upiRefId)
        {
            this.tokens = tokens;
            this.paymentMode = paymentMode;
            this.upiRefId = upiRefId;
        }

        @Override
        public String doInBackground(Void... args)
        {
            // Runs off the UI thread; everything it needs comes from fields, preferences and
            // singletons, and its return value is the raw server reply passed to onPostExecute.
            amountDetails = new AmountDetails();
            amountDetails.amount = AppUtils.getInstance().formatAmount(amount);
            amountDetails.currency = "INR";

            // Tokens with a count of zero add no denomination; each remaining token adds its
            // formatted amount, its count as text and its codes.
            for (Token tok : tokens)
            {
                if (tok.getCount() != 0)
                {
                    amountDetails.addDenominationWithList("" + AppUtils.getInstance().formatAmount(tok.getAmount()),
                            tok.getCount() + "", tok.getCodes());
                }
            }

            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore
                    .getInstance(getContext())
                    .getString("TSP_ADDR", ""));
            payer.setName(PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("PF_META_TSP_NAME", ""));
            // The payer code, sequence number and type are fixed values; only address, name and
            // device info come from stored data.
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("ENTITY");
            Ac payerAc = new Ac();
            payerAc.setAddrType("WALLET");
            // WALLET_TYPE falls back to "custodian" when nothing is stored, for the payer account
            // here and the payee account below.
            payerAc.addDetail(new DetailItem("TYPE", PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("WALLET_TYPE", "custodian")));
            payerAc.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("PF_META_TSP_WALLET_ADDRESS", "")));
            payerAc.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));

            Payee payee = new Payee();
            payee.setSeqNum("1");
            payee.setAddr(PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("USER_VPA", ""));
            payee.setName(PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("USER_NAME", ""));
            payee.setType("PERSON");

            Ac payeeAc = new Ac();
            payeeAc.setAddrType("WALLET");
            payeeAc.addDetail(new DetailItem("TYPE", PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("WALLET_TYPE", "custodian")));
            payeeAc.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore
                    .getInstance(contextOf(LoadTokenFragment.this))
                    .getString("USER_WALLET_ADDRESS", "")));

            payeeAc.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            // The payment mode is always attached to the payee account, whatever branch follows.
            payeeAc.addDetail(new DetailItem("paymentMode", this.paymentMode));
            String refRes = "";
            // A UPI reference is attached and sent only in "UPI" mode with a non-null id; any
            // other case sends an empty refRes.
            if (paymentMode.equalsIgnoreCase("UPI") && upiRefId != null)
            {
                payeeAc.addDetail(new DetailItem("upiRefId", upiRefId));
                refRes = upiRefId;
            }
            else
            {
                // In "DEBIT" mode the account id is attached only when a bank account was passed
                // in; "UPI" mode with a null id adds nothing here.
                if (paymentMode.equalsIgnoreCase("DEBIT"))
                {
                    DetailItem detailItem = null;
                    if (accountOf(LoadTokenFragment.this) != null)
                        detailItem = new DetailItem("ACNUM", accountOf(LoadTokenFragment.this).accId);

                    if (detailItem != null)
                    {
                        payeeAc.addDetail(detailItem);
                    }
                }
            }

            // A fresh transaction id is generated for each request, separate from the UUID used in
            // the UPI link.
            return tspManager.loadWalletRequest(AppUtils.getInstance().generateTxnIdDefault(),
                    DeviceInfoHelper.getInstance().getDeviceInfo(),
                    payerAc,
                    payeeAc,
                    amountDetails,
                    PreferenceStore
                            .getInstance(contextOf(LoadTokenFragment.this))
                            .getString("PHONE_NUMBER", ""),
                    payee,
                    payer,
                    refRes);
        }

        /**
         * Runs on the UI thread; a parse exception is logged and leaves loadResp null, which then
         * takes the failure branch.
         */
        @Override
        public void onPostExecute(String result)
        {
            ResponseParser parser = new ResponseParser();
            CommonResponse loadResp = null;
            try
            {
                loadResp = parser.parseResponse(result, "Load_wallet");
            }
            catch (Exception ex)
            {
                AppLogger.getInstance().logError(ex);
            }
            // Success needs a parsed response whose status is "S", compared case-insensitively;
            // anything else, including a null reply, counts as a failure.
            if (loadResp != null
                    && loadResp.status != null
                    && loadResp.status.equalsIgnoreCase("S"))
            {
                AppUtils.getInstance().hideLoader(contextOf(LoadTokenFragment.this));
                final Transaction txnData = new Transaction();
                txnData.setDeviceId(deviceId);
                txnData.setTxnStatus("SUCCESS");
                txnData.setTxnId(loadResp.txn_id);
                txnData.setPaymentMode(paymentMode);
                TokenBankDetails token = new TokenBankDetails();
                // Branches on the fragment's UPI flag instead of the task's paymentMode; UPI
                // success records the reference, debit success records bank name, masked number
                // and account name.
                if (isUpiMode(LoadTokenFragment.this))
                {
                    txnData.setUpiRefId(upiRefId);
                }
                else
                {
                    // Without a bank account the TokenBankDetails handed to the status screen
                    // stays empty.
                    if (accountOf(LoadTokenFragment.this) != null)
                    {
                        token.setBankName(accountOf(LoadTokenFragment.this).accName);
                        token.setAccountNumberMasked(accountOf(LoadTokenFragment.this).accNo);
                        token.setUserName(accountOf(LoadTokenFragment.this).accName);
                    }
                }
                // When no denominations were added, for example because every count was zero, the
                // server's denomination list is shown instead.
                if (amountDetails.denominations.isEmpty())
                    amountDetails.denominations = loadResp.denominationList;
                AppUtils.getInstance()
                        .replaceFragment(contextOf(LoadTokenFragment.this),
                                LoadTokenStatusFragment.newInstance(txnData,
                                        loadResp.errCode,
                                        amountDetails,
                                        "FROM_DASHBOARD",
                                        token),
                                "LOAD_TOKEN_STATUS_FRAGMENT",
                                R.id.fl_main_activity,
                                false,
                                true);
            }
            else
            {
                // On failure the loader is hidden and a popup shown; the user stays on this screen
                // and can press the button again.
                AppUtils.getInstance().hideLoader(contextOf(LoadTokenFragment.this));
                PopupManager popupManager = new PopupManager();
                popupManager.showOkPopup(contextOf(LoadTokenFragment.this),
                        getString(R.string.error_load_failed),
                        getString(R.string.error_failed_to_load_erupee));
            }
        }

        /**
         * Shows the please-wait loader before the background work starts; both branches of
         * onPostExecute hide it.
         */
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
            AppUtils.getInstance()
                    .showLoader(contextOf(LoadTokenFragment.this),
                            contextOf(LoadTokenFragment.this)
                                    .getResources()
                                    .getString(R.string.text_please_wait));
        }

    }

    /**
     * Static accessors that give the inner task direct access to the fragment's private context,
     * amount, account and UPI flag.
     */
    public static Context contextOf(LoadTokenFragment obj)
    {
        return obj.context;
    }

    public static double amountOf(LoadTokenFragment obj)
    {
        return obj.amount;
    }

    public static AccountListItem accountOf(LoadTokenFragment obj)
    {
        return obj.bankAccount;
    }

    public static boolean isUpiMode(LoadTokenFragment obj)
    {
        return obj.upiMode;
    }
}
