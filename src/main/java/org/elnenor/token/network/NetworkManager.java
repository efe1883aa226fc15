/*
 * Runs the app's background network calls as AsyncTask subclasses and returns their results to the
 * UI. Each task shows a loader in onPreExecute and calls TspInteractionManager off the main thread
 * in doInBackground. In onPostExecute it hides the loader and either hands the result to a
 * ResponseCallback or, for key registration, parses the result and drives the UI itself. Key
 * registration runs as a chain: a ListKeys task stores the decoded key list and then starts a
 * GetToken task, which stores the token and registers the device. Tasks read the user's phone
 * number, ids, VPA and wallet address from PreferenceStore and take connection settings from
 * NetworkConstants.
 */
package org.elnenor.token.network;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.LinkedAccountInfo;
import org.elnenor.token.network.model.LinkedAccountResponse;
import org.elnenor.token.network.model.WalletTransactionResponse;
import org.elnenor.token.onboarding.AppPinSetupFragment;
import org.elnenor.token.onboarding.PopupManager;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceInfoHelper;
import org.elnenor.token.utils.PreferenceStore;
import response.ResponseParser;

public class NetworkManager {
    /**
     * Lazily created by getInstance. It holds no state of its own, but the non-static task classes
     * need an enclosing instance to be built.
     */
    private static NetworkManager instance = null;

    private NetworkManager() {
    }

    public static NetworkManager getInstance() {
        if (instance == null)
            instance = new NetworkManager();

        return instance;
    }

    /**
     * Returns at once; the linked-account result reaches callback later, from the task's
     * onPostExecute.
     */
    public void fetchLinkedAccounts(Context ctx, DeviceInfo deviceInfo, String linkType, String accountId,
                                    ResponseCallback<LinkedAccountResponse> callback) {
        new LinkedAccountTask(ctx, deviceInfo, linkType, accountId, callback).execute();
    }

    public void fetchWalletTransactions(Context ctx, String txnId, ResponseCallback<WalletTransactionResponse> callback) {
        new WalletTransactionTask(ctx, txnId, callback).execute();
    }

    /**
     * Checks connectivity first and then that a phone number is stored; if either check fails, an
     * OK popup is shown and no request is sent. Otherwise it starts the chain with a ListKeys task
     * for the stored number, and fromSetup is carried through the chain to decide whether pin
     * setup opens at the end.
     */
    public void startKeyRegistration(Context context, boolean fromSetup) {
        if (AppUtils.getInstance().isNetworkConnected(context)) {
            if (PreferenceStore.from(context)
                    .contains("PHONE_NUMBER")) {
                new KeyListTask(PreferenceStore.from(context)
                        .getString("PHONE_NUMBER", ""),
                        "ListKeys", context, fromSetup).execute();

            } else {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert),
                        context.getResources().getString(R.string.error_generic_cl));
            }
        } else {
            new PopupManager().showOkPopup(context, context.getResources().getString(R.string.title_no_internet),
                    context.getResources().getString(R.string.message_no_internet));
        }
    }

    /**
     * msgId is stored in the task's phoneNumber field and reaches checkTxnStatus as its fourth
     * argument, while the task makes its own transaction id with generateTxnId(16).
     */
    public void checkTransactionStatus(Context context, String msgId, String userId,
                                       String vpa, String walletAddress, ResponseCallback<CommonResponse> callback) {
        new NetworkManager.CommonRequestTask(context, msgId, userId, vpa, walletAddress, callback).execute();
    }

    /**
     * Runs one listKeys request, and keyAction chooses what onPostExecute does with the reply.
     * ListKeys stores the key list and starts a GetToken task, GetToken stores the token and
     * registers the device, and any other action ends in a failure popup.
     */
    public final class KeyListTask extends AsyncTask<Void, Void, String> {
        private final String phoneNumber;
        private final String keyAction;
        private Context context;
        /**
         * When true, a successful GetToken registration stays on the current screen instead of
         * opening the app pin setup fragment.
         */
        private boolean fromSetup = false;

        public KeyListTask(String phoneNumber, String keyAction, Context context, boolean fromSetup) {
            this.phoneNumber = phoneNumber;
            this.keyAction = keyAction;
            this.context = context;
            this.fromSetup = fromSetup;
        }

        @Override
        public String doInBackground(Void... voids) {
            // Each run generates a fresh transaction id and challenge credentials. The manager is
            // looked up here, so it uses the responseKey and serverPort set at that moment.
            return TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort)
                    .listKeys(context, AppUtils.getInstance().generateTxnIdDefault(),
                            CLUtilities.getInstance().buildChallengeCreds(context),
                            phoneNumber, keyAction,"");
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public void onPostExecute(String output) {
            AppUtils.getInstance().hideLoader(context);
            response.ResponseParser responseParser = new response.ResponseParser();
            CommonResponse commonResponse = null;

            try {
                // The parser label includes the action, for example listKeys-ListKeys. A parse
                // exception is only logged and leaves commonResponse null, which the check below
                // reports as an error.
                commonResponse = responseParser.parse(output, "listKeys-" + keyAction);

            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }

            // A missing response, a missing errCode, or an errCode other than successErrCode
            // (compared ignoring case), for example 99, shows the generic error and returns here,
            // so neither branch below runs.
            if (commonResponse == null || commonResponse.errCode == null || !commonResponse.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)) {
                new PopupManager().showOkPopup(context, context.getResources().getString(R.string._alert),
                        context.getResources().getString(R.string.message_generic_error));
                return;
            }
            if (keyAction.equalsIgnoreCase("GetToken")) {
                // The first keyList entry is taken as the token: it is saved under PF_CL_TOKEN and
                // also passed to registerApp2 with the phone number and the device id.
                PreferenceStore.from(context).putString("PF_CL_TOKEN", commonResponse.keyList.get(0).keyValue);
                boolean isRegistered = CLUtilities.getInstance().registerApp2("org.elnenor.token.hdfc", phoneNumber,
                        commonResponse.keyList.get(0).keyValue, DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId());
                AppLogger.getInstance().log("registerDeviceBindingStatus", String.valueOf(isRegistered));
                if (isRegistered) {
                    if (!fromSetup) {
                        AppUtils.getInstance().replaceFragment(context, AppPinSetupFragment.newInstance(),
                                "SET_APP_PIN_FRAGMENT", R.id.fl_main_activity, false, true);
                    }
                } else {
                    AppLogger.getInstance().log("Error", "Register device binding failed !");
                    new PopupManager().showOkPopup(context,
                            context.getResources().getString(R.string.title_alert_registration_failed),
                            context.getResources().getString(R.string.message_generic_error));
                }
            } else if (keyAction.equalsIgnoreCase("ListKeys")) {
                // respPayload is Base64 text, decoded without line wrapping into a UTF-8 string
                // and saved before the GetToken task is started. The follow-up task reads the
                // phone number again from preferences rather than from this task's field, and
                // keeps the same fromSetup.
                PreferenceStore.from(context).putString("PF_LIST_KEY_KEY",
                        new String(Base64.decode(commonResponse.respPayload, Base64.NO_WRAP), StandardCharsets.UTF_8));
                // Request the token once the key list has been stored
                KeyListTask task = new KeyListTask(PreferenceStore.from(context)
                        .getString("PHONE_NUMBER", ""), "GetToken",
                        context, fromSetup);
                task.execute();
            } else {
                // Reached for any keyAction other than GetToken or ListKeys once the error code
                // has passed.
                new PopupManager().showOkPopup(context,
                        context.getResources().getString(R.string.title_alert_registration_failed),
                        context.getResources().getString(R.string.message_generic_error));
            }
        }
    }

    public final class WalletTransactionTask extends AsyncTask<Void, Void, WalletTransactionResponse> {
        /**
         * Obtained when the task object is constructed, so the manager reflects responseKey and
         * serverPort at construction time rather than at execution.
         */
        private final TspInteractionManager manager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        private Context context;
        private final String txnId;
        private ResponseCallback<WalletTransactionResponse> callback;

        public WalletTransactionTask(Context context, String txnId, ResponseCallback<WalletTransactionResponse> callback) {
            this.context = context;
            this.txnId = txnId;
            this.callback = callback;
        }

        @Override
        public WalletTransactionResponse doInBackground(Void... voids) {
            // Each run uses a new id from generateTxnId(16). VPA and wallet address fall back to
            // empty strings when their keys are absent.
            String messageId = AppUtils.getInstance().generateTxnId(16);
            DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
            String userVpa = PreferenceStore.from(context).getString("USER_VPA", "");
            String walletUserAddress = PreferenceStore.from(context).getString("USER_WALLET_ADDRESS", "");
            return manager.fetchTransaction(messageId, deviceInfo, userVpa, walletUserAddress, txnId);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
        }

        @Override
        public void onPostExecute(WalletTransactionResponse result) {
            AppUtils.getInstance().hideLoader(context);
            // The result is passed on without checks, so callback receives exactly what
            // fetchTransaction returned.
            callback.onResult(result);
        }
    }

    /**
     * Sends a status check and, unlike WalletTransactionTask, returns the raw reply string, which
     * is parsed on the UI thread in onPostExecute.
     */
    public final class CommonRequestTask extends AsyncTask<Void, Void, String> {

        private final TspInteractionManager manager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        private Context context;
        private String phoneNumber;
        private String userId;
        private String vpa;
        private String walletAddress;
        private ResponseCallback<CommonResponse> callback;

        public CommonRequestTask(Context context, String phoneNumber, String userId,
                                 String vpa, String walletAddress, ResponseCallback<CommonResponse> callback) {
            this.context = context;
            this.phoneNumber = phoneNumber;
            this.userId = userId;
            this.vpa = vpa;
            this.walletAddress = walletAddress;
            this.callback = callback;
        }

        @Override
        public String doInBackground(Void... voids) {
            String txnId = AppUtils.getInstance().generateTxnId(16);
            DeviceInfo deviceInfo = DeviceInfoHelper.getInstance().getDeviceInfo();
            return manager.checkTxnStatus(txnId, deviceInfo, vpa, phoneNumber, userId, walletAddress);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getString(R.string.text_please_wait));
        }

        @Override
        public void onPostExecute(String result) {
            AppUtils.getInstance().hideLoader(context);
            ResponseParser responseParser = new ResponseParser();
            CommonResponse commonResponse = null;

            try {
                // A parse exception is only logged; the callback is still called, with null in
                // that case.
                commonResponse = responseParser.parse(result, "Check Status");
            } catch (Exception e) {
                AppLogger.getInstance().logException(e);
            }
            callback.onResult(commonResponse);
        }
    }

    public class LinkedAccountTask extends AsyncTask<Void, Void, LinkedAccountResponse> {
        private Context context;
        private final DeviceInfo deviceInfo;
        private final String linkType;
        private final String accountId;
        private final ResponseCallback<LinkedAccountResponse> callback;

        public LinkedAccountTask(Context context, DeviceInfo deviceInfo, String linkType,
                                 String accountId, ResponseCallback<LinkedAccountResponse> callback) {
            this.context = context;
            this.deviceInfo = deviceInfo;
            this.linkType = linkType;
            this.accountId = accountId;
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.getInstance().showLoader(context, context.getResources().getString(R.string.text_please_wait));
        }

        @Override
        public LinkedAccountResponse doInBackground(Void... params) {
            // The message id is the fixed prefix 001 followed by an id from generateTxnId(32).
            String msgId = "001" + AppUtils.getInstance().generateTxnId(32);
            LinkedAccountInfo linkedAccountInfo = new LinkedAccountInfo();
            // User fields are read from preferences on the background thread, and any missing key
            // becomes an empty string.
            linkedAccountInfo.setMobile(PreferenceStore.from(context).getString("PHONE_NUMBER", ""));
            linkedAccountInfo.setUserId(PreferenceStore.from(context).getString("USER_ID", ""));
            linkedAccountInfo.setVpa(PreferenceStore.from(context).getString("USER_VPA", ""));
            linkedAccountInfo.setWalletAddress(PreferenceStore.from(context).getString("USER_WALLET_ADDRESS", ""));
            // linkType is stored as the account id in the request body, while accountId is passed
            // to linkAccount separately.
            linkedAccountInfo.setAccId(linkType);

            // As in KeyListTask, and unlike the wallet and status tasks, the manager is fetched at
            // execution time, so it sees the current responseKey.
            TspInteractionManager manager = TspInteractionManager.getInstance(NetworkConstants.responseKey);
            return manager.linkAccount(msgId, deviceInfo, linkedAccountInfo, accountId);
        }

        @Override
        public void onPostExecute(LinkedAccountResponse result) {
            AppUtils.getInstance().hideLoader(context);
            callback.onResult(result);
        }
    }
}
