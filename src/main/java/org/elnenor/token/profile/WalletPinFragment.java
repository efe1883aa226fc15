/*
 * Runs the forgot-PIN flow: the KYC level picks a WalletAction, CLUtilities collects credentials,
 * and its callback starts PinSetupTask. The task builds a Payer with the wallet account from
 * preferences, sends setWalletPin with "forget", and turns the reply into a success banner or an
 * alert. requestId is shared state. startPinSetup sets it just before each credential request, and
 * the task reads it later when it sends, so a newer request replaces the value an older task will
 * use.
 */
package org.elnenor.token.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.List;

import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.DialogHelper;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;
import app.constants.WalletAction;
import token.TokenDetails;

public class WalletPinFragment extends Fragment {

    private Context context;
    private String pinAction = "";
    /**
     * A timestamp from CLUtilities, set in startPinSetup and read in PinSetupTask.doInBackground;
     * a chained second credential request overwrites it.
     */
    public String requestId;

    public WalletPinFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment WalletPinFragment.
     */
    public static WalletPinFragment newInstance() {
        // An empty Bundle is attached, so getArguments() returns non-null even though no keys are
        // set.
        WalletPinFragment fragment = new WalletPinFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_wallet_pin, container, false);
    }

    /**
     * Applies the title bar, colours, transparent status bar and gradient background and hides the
     * bottom menu; the casts require an AppCompatActivity host.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.getInstance().setTitleBar(context,context.getResources().getString(R.string.pin_settings_profile));
        AppUtils.getInstance().setTitleBarColors(context,0, ContextCompat.getColor(context,R.color.black));
        AppUtils.getInstance().setStatusBarColor((AppCompatActivity) context, android.R.color.transparent);
        AppUtils.getInstance().setWindowBackground((AppCompatActivity) context,R.drawable.background_gradient);
        AppUtils.getInstance().hideBottomMenu(context);

        AppCompatButton changePinButton = view.findViewById(R.id.btn_change_wallet_pin);
        changePinButton.setOnClickListener(WalletPinFragment::onChangePinClicked);

        AppCompatButton forgetPinButton = view.findViewById(R.id.btn_forget_pin);
        forgetPinButton.setOnClickListener(this::onForgetPinClicked);
    }

    private static void onChangePinClicked(View view) {
    }

    /**
     * FULL KYC starts SET_FORGET_PIN_FULL and MIN starts AADHAAR, compared case-insensitively. Any
     * other value, including an empty one, does nothing on tap.
     */
    private void onForgetPinClicked(View view) {
        pinAction = "forgot";

        if (PreferenceStore.getInstance(getContext()).getString("KYC_COMPLETED","").equalsIgnoreCase("FULL")){
            startPinSetup(WalletAction.SET_FORGET_PIN_FULL);
        } else if (PreferenceStore.getInstance(getContext()).getString("KYC_COMPLETED","").equalsIgnoreCase("MIN")){
            startPinSetup(WalletAction.AADHAAR);
        }
    }

    /**
     * Each call makes a new txnId. A result callback is built only for the two forget-PIN actions
     * and AADHAAR; any other action sends a null callback to getCredentials.
     */
    private void startPinSetup(WalletAction action) {
        String txnId = AppUtils.getInstance().generateTxnIdDefault();
        final CLUtilities.CredentialCallback callback;
        if (action == WalletAction.SET_FORGET_PIN_FULL ||
                action == WalletAction.SET_FORGET_PIN_MIN ||
                action == WalletAction.AADHAAR){
            callback = new CLUtilities.CredentialCallback(txnId) {
                @Override
                public void onResult(List<CredsItem> output, Bundle result) {
                    // A USER_ABORTED error, matched case-insensitively, ends quietly with no
                    // popup. Any other error text still goes on to the output check.
                    if (result!= null && result.getString("error")!= null && !result.getString("error").isEmpty() && result.getString("error").equalsIgnoreCase("USER_ABORTED")){
                        return;
                    }

                    // A non-empty credential list starts the server call; an empty one shows the
                    // generate-credential error popup.
                    if (output.size() != 0) {
                        AsyncTask pinSetupTask = null;
                        // For AADHAAR, a second credential request with SET_FORGET_PIN_MIN starts
                        // here. The code below still runs for this result, so a MIN user moves
                        // through AADHAAR, then MIN, and each callback reaches the task step.
                        if (action == WalletAction.AADHAAR){
                            startPinSetup(WalletAction.SET_FORGET_PIN_MIN);
                        }

                        // The KYC level is read again here rather than taken from the action. It
                        // is passed as the task's kycLevel, with "PIN" as the credential type.
                        if (PreferenceStore.getInstance(getContext()).getString("KYC_COMPLETED", "").equalsIgnoreCase("FULL")) {
                            pinSetupTask = new PinSetupTask(output, label, "PIN", "FULL");

                        } else if (PreferenceStore.getInstance(getContext()).getString("KYC_COMPLETED", "").equalsIgnoreCase("MIN")) {
                            pinSetupTask = new PinSetupTask(output, label, "PIN", "MIN");
                        }

                        if (pinSetupTask != null) {
                            // This is a raw AsyncTask reference, so it is executed with an empty
                            // Void array. When the KYC value is neither FULL nor MIN, no task is
                            // created.
                            pinSetupTask.execute(new Void[0]);
                        }
                    } else {
                        PopupManager popupManager = new PopupManager();
                        popupManager.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error), context.getString(R.string.error_message_generate_cred));
                    }

                }
            };
        } else {
            callback = null;
        }

        try {
            TokenDetails tokenDetails = new TokenDetails();
            // The timestamp is stored in the field before the request, so the task started by this
            // callback can send the same requestId.
            requestId = CLUtilities.getInstance().getCurrentTimestamp();
            CLUtilities.getInstance().getCredentials(context, txnId, PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", ""),
                    "", action, "", "", tokenDetails, callback, requestId);
        } catch (Exception e) {
            AppLogger.getInstance().log("Error", e.getMessage());
            PopupManager popupManager = new PopupManager();
            popupManager.showOkPopup(context, "Failed to link account", context.getString(R.string.error_message_generate_cred));
        }
    }

    /**
     * Holds the credentials and labels from the callback until doInBackground sends them; the KYC
     * level becomes the payer's KYC type.
     */
    public final class PinSetupTask extends AsyncTask<Void, Void, String> {

        public List<CredsItem> creds;
        public String credToken;
        public String credType;
        public String kycLevel;

        public PinSetupTask(List<CredsItem> creds, String credToken, String credType, String kycCompleted) {
            this.creds = creds;
            this.credToken = credToken;
            this.credType = credType;
            this.kycLevel = kycCompleted;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public String doInBackground(Void... voids) {
            TspInteractionManager tspInteractionManager = TspInteractionManager.getInstance(NetworkConstants.serverUrl, NetworkConstants.serverPort);

            // The payer's address and name come from preferences, with empty defaults. The code,
            // sequence number and type are fixed values.
            Payer payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            String phoneNumber = PreferenceStore.getInstance(getContext()).getString("PHONE_NUMBER", "");
            payer.setAddr(PreferenceStore.getInstance(getContext()).getString("USER_VPA", ""));
            payer.setName(PreferenceStore.getInstance(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            payer.setKycType(kycLevel);
            // A single WALLET account carries three details: the stored wallet address, the TSP id
            // from CLUtilities, and the stored wallet type.
            Ac adress = new Ac();
            adress.setAddrType("WALLET");
            adress.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.getInstance(context).getString("USER_WALLET_ADDRESS", "")));
            adress.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            adress.addDetail(new DetailItem("TYPE", PreferenceStore.getInstance(context).getString("WALLET_TYPE", "")));
            payer.addAc(adress);

            // Sends the request with "forget" as the operation. requestId is the fragment's field
            // read at this moment, not a copy taken when the task was created.
            return tspInteractionManager.setWalletPin(credToken, "", payer, creds, this.credType, "forget", requestId);
        }

        @Override
        public void onPostExecute(String s) {
            // The loader is hidden before parsing, so it clears on both the success path and the
            // failure path.
            AppUtils.getInstance().hideLoader(context);
            CommonResponse commonResponse;
            AppLogger.getInstance().log("Resp=>", s);
            ResponseParser responseParser = new ResponseParser();
            try {
                // Any parse exception is logged and turned into null, which leads to the
                // internal-server-error popup below.
                commonResponse = responseParser.parseResponse(s, "callReqCreateDevice");
            } catch (Exception e) {
                AppLogger.getInstance().logError(e);
                commonResponse = null;
            }
            if (commonResponse != null && commonResponse.errCode != null && commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                DialogHelper.getInstance().showBannerPopup(
                        context,
                        ContextCompat.getDrawable(context, R.drawable.ic_pin_success),
                        context.getResources().getString(R.string.title_pin_success),
                        AppUtils.getInstance().currentDateTimeText(),
                        new DialogHelper.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                // Only confirming the success banner pops the back stack;
                                // cancelling leaves this screen in place.
                                AppUtils.getInstance().popFragmentsTo(context,2);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            } else {
                // A server err_msg is shown when present; a null response or a missing message
                // falls back to the generic failure text.
                if (commonResponse != null && commonResponse.err_msg != null) {
                    AppUtils.getInstance().showAlert(context, commonResponse.err_msg,
                            context.getResources().getString(R.string._alert),
                            context.getResources().getString(R.string.error_failed_to_set_wallet_pin));
                } else {
                    PopupManager popupManager = new PopupManager();
                    popupManager.showOkPopup(context, context.getResources().getString(R.string.title_internal_server_error),
                            context.getResources().getString(R.string.error_failed_to_set_wallet_pin));
                }
            }
        }
    }
}
