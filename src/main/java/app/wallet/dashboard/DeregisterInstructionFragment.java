/*
 * Runs the wallet deregistration screen: a button reads the pending amount from PaymentState, asks
 * the user to confirm, then requests credentials through CLUtilities for a PAY action. The
 * credential callback starts LoadWalletTask, which builds the transaction, account, payer and
 * payee objects off the main thread and sends an unload-wallet request. Its reply is parsed on the
 * main thread and, on a success code, passed to registerWallet, which sends the first credential's
 * data to the wallet service and then moves to DeregisterStatusFragment. The deviceId and
 * referenceId fields are set in generateCredentials and read later by the task, so that method
 * must run before the task is built. A failure at any stage ends in a popup instead of navigation.
 */
package app.wallet.dashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import callbacks.DialogActionListener;
import app.constants.WalletAction;
import androidx.core.content.ContextCompat;
import token.AmountItem;
import token.RequestItem;
import token.TokenDetails;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PaymentState;
import org.elnenor.token.utils.PreferenceStore;
import org.elnenor.token.utils.model.Token;
import wallet.AnalyticsTracker;
import response.ResponseParser;

public class DeregisterInstructionFragment extends Fragment {

    /**
     * Static accessors like this one let the anonymous callback and LoadWalletTask reach private
     * members of the enclosing fragment; this one returns the Context stored in onAttach, which is
     * null before the fragment is attached.
     */
    public static Context getActivityContext(DeregisterInstructionFragment deregisterInstructionFragment) {
        return deregisterInstructionFragment.context;
    }

    /**
     * Returns the id generated at the start of generateCredentials; the task uses it both as the
     * Txn id and as the request id, so it is null if read before that method has run.
     */
    public static String getDeviceId(DeregisterInstructionFragment deregisterInstructionFragment) {
        return deregisterInstructionFragment.deviceId;
    }

    /**
     * Lets the task's onPostExecute reach the private registerWallet; returns whether the wallet
     * service accepted the state change.
     */
    public static boolean registerWalletFor(DeregisterInstructionFragment deregisterInstructionFragment, CommonResponse commonResponse, AmountDetails amountDetails, List<Token> list) {
        return deregisterInstructionFragment.registerWallet(commonResponse, amountDetails, list);
    }

    public static void generateCredentialsFor(DeregisterInstructionFragment deregisterInstructionFragment, final WalletAction walletAction, final Double d, final String str) {
        deregisterInstructionFragment.generateCredentials(walletAction, d, str);
    }

    /*
    * This method is used to generate credentials for a given wallet action, payment amount, and note.
    *
    * @param walletAction The wallet action (e.g., payment or wallet operation)
    * @param paymentAmount The amount of the payment
    * @param note A note related to the payment
    */
    private void generateCredentials(WalletAction walletAction, final Double paymentAmount, final String note) {
       // A fresh id for each attempt, so every confirmation gets its own transaction id; the
       // callback below receives this value when it is constructed.
       deviceId = AppUtils.getInstance().generateTxnIdDefault();
       // The timestamp serves as the reference passed to getCredentials, and later as the Txn
       // timestamp and the request reference in LoadWalletTask.
       referenceId = CLUtilities.getInstance().getCurrentTimestamp();
       TokenDetails tokenDetails = new TokenDetails();
       try {
           // Stays null for any action other than PAY, so only a PAY flow goes on to
           // LoadWalletTask once credentials come back.
           CLUtilities.CredentialCallback credentialCallback = null;
           if (walletAction == WalletAction.PAY) {
               credentialCallback = new CLUtilities.CredentialCallback(deviceId) {
                   @Override
                   public void onResult(List<CredsItem> credsList, Bundle parameters) {
                       // A user abort reported in the bundle ends the flow without a message
                       if (!(parameters == null || parameters.getString("error") == null || parameters.getString("error").isEmpty())) {
                           if (parameters.getString("error").equalsIgnoreCase("USER_ABORTED")) {
                               return;
                           }
                       }
                       // A non-empty list means credentials were produced; the task gets the
                       // current device info, the note, the credentials and the amount. An empty
                       // list shows the credential-generation error instead.
                       if (credsList.size() != 0) {
                           new LoadWalletTask(DeviceInfoHelper.getInstance().getDeviceInfo(), note, credsList, paymentAmount).execute();
                       } else {
                           new PopupManager().showOkPopup(getActivityContext(DeregisterInstructionFragment.this), getActivityContext(DeregisterInstructionFragment.this).getResources().getString(R.string.title_internal_server_error), getActivityContext(DeregisterInstructionFragment.this).getString(R.string.error_message_generate_cred));
                       }
                   }
               };
           }
           // Nothing is added to requestList in this method, so tokenDetails goes out with an
           // empty request list.
           ArrayList<RequestItem> requestList = new ArrayList<>();
           ArrayList<AmountItem> amountList = new ArrayList<>();
           List<Token> mTokens = new ArrayList<>();
           // The initial empty list is replaced by the token data from AnalyticsTracker, mapped
           // into Token objects.
           mTokens = AppUtils.getInstance().mapToTokens(AnalyticsTracker.getInstance().getTokenData());

           // Only a positive amount lists denominations and names the TSP address as the second
           // address. For zero or a negative amount, both addresses are the user's wallet address
           // with the bank suffix, and the amount list stays empty.
           if (paymentAmount > 0) {

               for (Token token : mTokens) {
                   // Tokens with a zero count are skipped. For example, with tokens holding counts
                   // 2 and 0, one AmountItem is added, carrying the string form of count 2 and of
                   // that token's amount.
                   if (token.getCount() != 0) {
                       AmountItem amountItem = new AmountItem();
                       amountItem.count = "" + token.getCount();
                       amountItem.value = "" + token.getAmount();
                       amountList.add(amountItem);
                   }

               }
               tokenDetails.requestItems = requestList;
               tokenDetails.amountItems = amountList;
               // Passes the context, the new id, the stored phone number, the formatted amount and
               // the action, then two addresses, here the user's wallet address and the TSP
               // address, each suffixed with NetworkConstants.selectedBank. The token details, the
               // callback and the timestamp reference follow.
               CLUtilities.getInstance().getCredentials(context, deviceId, PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", ""),
                       AppUtils.getInstance().formatAmount(paymentAmount), walletAction, PreferenceStore.getInstance(getContext()).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank,
                       PreferenceStore.getInstance(getContext()).getString("TSP_ADDR", "") + NetworkConstants.selectedBank, tokenDetails, credentialCallback, referenceId);
           } else {
               tokenDetails.requestItems = requestList;
               tokenDetails.amountItems = amountList;
               CLUtilities.getInstance().getCredentials(context, deviceId, PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", ""),
                       AppUtils.getInstance().formatAmount(paymentAmount), walletAction, PreferenceStore.getInstance(getContext()).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank,
                       PreferenceStore.getInstance(getContext()).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank, tokenDetails, credentialCallback, referenceId);
           }

       } catch (Exception e) {
           // Any exception thrown while building or requesting credentials is logged and reported
           // with the same error popup used for an empty credential list.
           AppLogger.getInstance().log("Error", e.getMessage());
           new PopupManager().showOkPopup(this.context, this.context.getResources().getString(R.string.title_internal_server_error), this.context.getString(R.string.error_message_generate_cred));
       }
   }

    /**
     * Host context set in onAttach; the popups and UI helpers throughout this class read it.
     */
    private Context context;
    /**
     * Parsed from PaymentState when the view is created and on each button press; the confirm
     * action parses PaymentState again rather than reading this field.
     */
    private double amount;
    private String deviceId;
    /**
     * Timestamp from generateCredentials, shared with LoadWalletTask for the Txn timestamp and the
     * request reference.
     */
    public String referenceId;
    /**
     * tokens, commonResponse and amountDetails are written by LoadWalletTask only after a success
     * code; tokens receives the task's own list, which starts empty.
     */
    public List<Token> tokens;
    public CommonResponse commonResponse;
    public AmountDetails amountDetails;

    public DeregisterInstructionFragment() {
        this.amount = 0.0d;
    }
    private void setupViews (View view) {
        // The casts require the host to be an AppCompatActivity; these calls restyle the window
        // background, status bar and title bar for this screen.
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context, R.drawable.background_gradient);
        AppUtils.getInstance().clearLightStatusBar((AppCompatActivity) context, 0);
        AppUtils.getInstance().setTitleBarColors(context, 0, ContextCompat.getColor(context, R.color.black));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);

        TextView tvDeregisterInstr1 = (AppCompatTextView) view.findViewById(R.id.tv_deregister_instruction_first);
        TextView tvDeregisterInstr2 = (AppCompatTextView) view.findViewById(R.id.tv_deregister_instruction_second);
        Button btnDeregister = (AppCompatButton) view.findViewById(R.id.btn_deregister);
        tvDeregisterInstr1.setText(context.getResources().getString(R.string.de_register_instruction_first));
        tvDeregisterInstr2.setText(context.getResources().getString(R.string.de_register_instruction_second));
        // The button only opens the confirm flow; nothing is sent until the dialog's positive
        // action runs.
        btnDeregister.setOnClickListener(this::onDeregisterClicked);
    }

    private void onDeregisterClicked (View view) {
        // With no amount in PaymentState no request can be built, so a generic alert is shown. A
        // non-numeric string would make parseDouble throw NumberFormatException.
        if (PaymentState.getInstance().getAmount() != null) {

            this.amount = Double.parseDouble(PaymentState.getInstance().getAmount());
            new PopupManager().showOkCancelPopup(context, context.getResources().getString(R.string.button_continue),
                    context.getResources().getString(R.string.button_cancel),
                    context.getResources().getString(R.string.message_generic_de_register),
                    true, new DialogActionListener() {
                        @Override
                        public void onPositiveClick() {
                            // The amount is parsed again at confirm time, so the value in
                            // PaymentState at that moment is the one sent, together with the fixed
                            // note "Deregister".
                            generateCredentialsFor(DeregisterInstructionFragment.this, WalletAction.PAY, Double.parseDouble(PaymentState.getInstance().getAmount()), "Deregister");
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            new PopupManager().showOkPopup(context, context.getResources().getString(R.string.text_alert), context.getResources().getString(R.string.message_internal_server_error));

        }
    }


    /**
     * The arguments bundle is empty; the fragment takes all its input from PaymentState and
     * PreferenceStore.
     */
    public static DeregisterInstructionFragment newInstance() {
        DeregisterInstructionFragment fragment = new DeregisterInstructionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Expects credList to hold at least one entry, and sends only the first entry's dataValue to
     * the wallet service with the stored phone number, device id and wallet address. A null
     * dataValue or a false result shows the deregistration-failed popup.
     */
    private boolean registerWallet(CommonResponse commonResponse, AmountDetails amountDetails, List<Token> list) {
        boolean registerState = false;
        if (commonResponse.credList.get(0).dataValue != null) {
            registerState = AnalyticsTracker.getInstance().getWalletService().registerState(
                    PreferenceStore.getInstance(context).getString("PHONE_NUMBER", ""),
                    DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId(), PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", ""), commonResponse.credList.get(0).dataValue);


            if (registerState) {

                // Passing null means the status screen receives no account details, so it shows
                // its alternate layout instead of the bank card.
                AppUtils.getInstance().replaceFragment(context, DeregisterStatusFragment.newInstance(null), "DEREGISTER_STATUS_FRAGMENT", R.id.fl_main_activity, false, true);


            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.message_dereg_failed));
            }


        } else {
            new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.message_dereg_failed));
        }
        return registerState;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreate runs, which depends on it for the bottom menu and the title bar.
        this.context = context;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance().hideBottomMenu(context);
        AppUtils.getInstance().setTitleBar(context, context.getResources().getString(R.string.title_deregister_wallet));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deregister_instruction, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loader is a shared dialog held by AppUtils; dismissing it on pause keeps it from
        // staying visible after this screen leaves the foreground while a request is running.
        if (AppUtils.getInstance().loaderDialog != null) {
            if (AppUtils.getInstance().loaderDialog.isShowing()) {
                AppUtils.getInstance().loaderDialog.dismiss();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // Caches the amount when one is present; a missing amount is handled when the button is
        // pressed.
        if (PaymentState.getInstance().getAmount() != null) {
            this.amount = Double.parseDouble(PaymentState.getInstance().getAmount());
        }
    }


    /**
     * onPreExecute shows the loader on the main thread, doInBackground builds and sends the unload
     * request off it, and onPostExecute hides the loader and handles the reply back on the main
     * thread. As an inner class, the task reads the fragment's deviceId and referenceId at the
     * time it runs.
     */
    public final class LoadWalletTask extends AsyncTask<Void, Void, String> {
        public AmountDetails amountDetails;
        private Double amount;
        private DeviceInfo deviceInfo;
        private String note;
        private List<CredsItem> credsList;
        private List<Token> tokens;
        /**
         * Obtained when the task is constructed, from the NetworkConstants server URL and port
         * current at that moment.
         */
        private TspInteractionManager interactionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

        public LoadWalletTask(DeviceInfo deviceInfo, String note, List<CredsItem> credsItems, Double amount) {
            this.deviceInfo = deviceInfo;
            this.note = note;
            this.credsList = credsItems;
            this.amount = amount;
            this.amountDetails = new AmountDetails();
            // Starts empty and the task adds nothing to it, so on success the fragment's tokens
            // field receives an empty list.
            this.tokens = new ArrayList<>();
        }

        @Override
        public String doInBackground(Void... voids) {
            Txn txn = new Txn();
            txn.setMobile(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("PHONE_NUMBER", ""));
            // The id from generateCredentials is reused as the transaction id and again as the
            // first argument of unloadWalletRequest.
            txn.setId(getDeviceId(DeregisterInstructionFragment.this));
            txn.setTxnType("PAY");
            txn.setSubType("PAY");
            txn.setInitiationMode("PAY");
            // A new random number from AppUtils, separate from the timestamp kept in referenceId.
            txn.setRefId(AppUtils.getInstance().generateRandomNumber(12) + "");
            txn.setVersion("1");
            txn.setRefUrl("http://upi");
            txn.setNote("");
            txn.setOrgRespCode("00");
            txn.setOrgId(CLUtilities.getInstance().getProdOrgId());
            // The same timestamp that was passed with the credential request, so both requests
            // share one reference.
            txn.setTs(referenceId);
            txn.setPurpose("53");

            // The account block identifies the user's wallet by its stored address and by the TSP
            // id from CLUtilities.
            Ac ac = new Ac();
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("ACTYPE", "WALLET"));
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));

            Info info = new Info();
            info.setType("ACCOUNT");
            info.setId(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("USER_WALLET_ADDRESS", ""));
            info.setVerifiedAddress("TRUE");
            info.setVerifiedName(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("USER_NAME", ""));

            Payer payer = new Payer();
            // Payer device info is fetched again here, while the request also carries the
            // deviceInfo captured when the callback created the task.
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setSeqNum("1");
            payer.setType("PERSON");
            payer.setCode("0000");
            payer.setAddr(PreferenceStore.getInstance(DeregisterInstructionFragment.this.getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("USER_NAME", ""));
            payer.setKycType(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("KYC_COMPLETED", ""));

            Payee payee = new Payee();
            payee.setSeqNum("1");
            payee.setType("PERSON");
            payee.setCode("0000");

            // A zero amount sets the user's own address and name as payee; any other amount uses
            // the stored TSP address and TSP name.
            if (this.amount == 0.0) {
                payee.setAddr(PreferenceStore.getInstance(DeregisterInstructionFragment.this.getContext()).getString("USER_VPA", ""));
                payee.setName(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("USER_NAME", ""));
            } else {
                payee.setAddr(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("TSP_ADDR", ""));
                payee.setName(PreferenceStore.getInstance(getActivityContext(DeregisterInstructionFragment.this)).getString("PF_META_TSP_NAME", ""));
            }
            // Denominations come from the same token data as in generateCredentials, again
            // skipping zero-count tokens; each entry pairs the formatted token amount with its
            // count.
            this.amountDetails.amount = AppUtils.getInstance().formatAmount(this.amount);
            this.amountDetails.currency = "INR";
            List<Token> mTokens = new ArrayList<>();
            mTokens = AppUtils.getInstance().mapToTokens(AnalyticsTracker.getInstance().getTokenData());
            for (Token token : mTokens) {
                if (token.getCount() != 0) {
                    this.amountDetails.addDenomination("" + AppUtils.getInstance().formatAmount(token.getAmount()), "" + token.getCount());
                }
            }

            // The returned string becomes the argument of onPostExecute; the selected account id
            // comes from AnalyticsTracker.
            return interactionManager.unloadWalletRequest(getDeviceId(DeregisterInstructionFragment.this), this.deviceInfo, this.amountDetails, this.credsList, txn, ac, info, payer, payee, referenceId, "53", AnalyticsTracker.getInstance().getSelectedAccount().accId);
        }

        @Override
        public void onPostExecute(String response) {

            // The loader is hidden first, so every outcome below leaves the screen interactive.
            AppUtils.getInstance().hideLoader(getActivityContext(DeregisterInstructionFragment.this));
            ResponseParser responseParser = new ResponseParser();
            CommonResponse commonResponseObj = null;

            try {
                // A parse failure is logged and leaves the result null, which falls through to the
                // fixed failure popup.
                commonResponseObj = responseParser.parse(response, "Load_wallet");

            } catch (Exception e) {

                AppLogger.getInstance().logException(e);
            }

            // Only a non-null result whose errCode matches the success code, ignoring case, is
            // stored on the fragment and passed to registerWallet; every other result shows a
            // failure message.
            if (commonResponseObj != null && commonResponseObj.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                commonResponse = commonResponseObj;
                DeregisterInstructionFragment.this.tokens = this.tokens;
                DeregisterInstructionFragment.this.amountDetails = this.amountDetails;

                DeregisterInstructionFragment.registerWalletFor(DeregisterInstructionFragment.this, commonResponseObj, this.amountDetails, this.tokens);
            } else {
                // A non-empty server err_msg is shown through showAlert; otherwise a fixed
                // deregistration-failed popup appears.
                if (commonResponseObj != null && commonResponseObj.err_msg != null && !TextUtils.isEmpty(commonResponseObj.err_msg)) {

                    AppUtils.getInstance().showAlert(getActivityContext(DeregisterInstructionFragment.this),
                            commonResponseObj.err_msg, getActivityContext(DeregisterInstructionFragment.this).getResources().getString(R.string.title_dereg_failed),
                            getActivityContext(DeregisterInstructionFragment.this).getResources().getString(R.string.message_dereg_failed));

                } else {

                    new PopupManager().showOkPopup(getActivityContext(DeregisterInstructionFragment.this), getActivityContext(DeregisterInstructionFragment.this).getString(R.string.title_dereg_failed),
                            getActivityContext(DeregisterInstructionFragment.this).getResources().getString(R.string.message_dereg_failed));
                }


            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(getActivityContext(DeregisterInstructionFragment.this), getActivityContext(DeregisterInstructionFragment.this).getString(R.string.text_please_wait));
         }
    }
}
