package org.elnenor.token.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mgs.ndk.SecureInteractor;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.elnenor.token.R;
import org.elnenor.token.common.model.CommonResponse;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.getCredential.model.request.Configuration;
import org.elnenor.token.getCredential.model.request.Controls;
import org.elnenor.token.network.model.CredAllowed;
import org.elnenor.token.getCredential.model.request.Salt;
import org.elnenor.token.getCredential.model.request.Trust;
import org.elnenor.token.network.NetworkConstants;
import org.elnenor.token.network.ResponseCallback;
import org.elnenor.token.network.TspInteractionManager;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.utils.model.Token;
import org.elnenor.upi.security.services.CLRemoteResultReceiver;

import app.constants.WalletAction;
import androidx.core.content.ContextCompat;
import app.response.ServerResponse;
import token.TokenDetails;
import response.ResponseParser;
import strings.CharJoiner;
import wallet.AnalyticsTracker;
import wallet.TokenItem;

/**
 * A utility class providing various methods for handling CL operations.
 * This class is a singleton and offers functionalities such as fetching KYC status, balance, credentials, and syncing with the server.
 * It includes the inner classes `TokenSyncTask` and `CredentialCallback` for specific tasks.
 */
public class CLUtilities {

    private static CLUtilities instance = null;

    private CLUtilities(){
    }
    /**
     * Opens the UAT raw resource of the application.
     *
     * @return a buffered input stream of the resource.
     */
    public static InputStream openUatResource() {
        Resources resources = TspInteractionManager.appContext().getResources();
        InputStream resourceReader = resources.openRawResource(R.raw.hdfc_uat);
        return new BufferedInputStream(resourceReader);
    }

    /**
     * Fetches the certificate host string value.
     *
     * @return the certificate host.
     */
    public static String getCertificateHost() {
        CharJoiner joiner = new CharJoiner();
        // Builds the host from single characters. The result is their plain concatenation.
        return joiner.join("C", "E", "R", "T", ".", "C", "A", ".", "E", "X", "A", "M", "P", "L", "E");
    }
    /**
     * Fetches a refresh on KYC status of the user
     * @param utilInstance the INSTANCE of CLUtils
     * @param activity the  activity context.
     */
    public static void refreshKycStatus(CLUtilities utilInstance, Context activity)
    {
        utilInstance.fetchKycStatus(activity);
    }
    /**
     * Gets the singleton instance of the CLUtilities class.
     *
     * @return the singleton instance.
     */
    public static CLUtilities getInstance(){
        // Created lazily on first call and reused afterwards.
        if(instance==null){
            instance=new CLUtilities();
        }
        return instance;
    }
    /**
     * Compares two TokenItems based on their amount.
     *
     * @param tokenItem1 the first token item.
     * @param tokenItem2 the second token item.
     * @return a negative integer, zero, or a positive integer as the first amount is less than, equal to, or greater than the second.
     */
    private static int compareByAmount(TokenItem tokenItem1, TokenItem tokenItem2) {
        // Orders by amount ascending, as relied on by the sort in fetchBalance.
        return Double.valueOf(tokenItem1.getAmount()).compareTo(tokenItem2.getAmount());
    }
    /**
     * Fetches the KYC status of the user and stores it.
     *
     * @param activity the  activity context.
     */
    private void fetchKycStatus(Context activity){
        String kycFlag;
        String kycStatus = "";
        try{
            String phone = PreferenceStore.get(activity).getString("PHONE_NUMBER","");
            String walletAddress = PreferenceStore.get(activity).getString("USER_WALLET_ADDRESS","");
            String status = AnalyticsTracker.getInstance().getService().isBound(phone, DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId(), walletAddress);
            JSONObject isBoundObject = new JSONObject(status);
            kycStatus = isBoundObject.getString("kycStatus");
            AppLogger.getInstance().debug("kycStatus", kycStatus+"");
            // "NONE" from the service is stored as "NO". Any other status is stored unchanged.
            if(kycStatus!=null && kycStatus.equalsIgnoreCase("NONE"))
                kycFlag="NO";
            else
                kycFlag = kycStatus;
            PreferenceStore.get(activity).putString("KYC_COMPLETED", kycFlag);
        } catch (Exception e){
            AppLogger.getInstance().logError(e);
        }
    }
    /**
     * Updates the local balance and token/coin lists based on a list of TokenItems.
     *
     * @param listOfTokens the list of TokenItems.
     * @return the formatted amount string.
     */
    public String  updateBalance(List<TokenItem> listOfTokens){
        List<Token> tokenList=new ArrayList<Token>();
        List<Token> coinList=new ArrayList<Token>();
        java.util.List<String> serialNumberList=new ArrayList<String>();
        int counter =0;
        String denom="";
        String denomNext;
        String serialNumber;
        double amount=0;
        // Empty or null input clears the stored balance to "0.00" and sets both lists to null, not
        // to empty lists. Callers reading those lists must handle null.
        if(listOfTokens != null && listOfTokens.size() > 0){
            // Groups runs of equal amounts into one Token each. This only works if equal amounts
            // sit next to each other, which is why fetchBalance sorts the list first. For example,
            // sorted amounts [0.5, 0.5, 10.0] give one coin entry (0.5, count 2) and one token
            // entry (10.0, count 1).
            for(int i=0;i<listOfTokens.size();i++){
                if(i!=0) {
                    denom = String.valueOf(listOfTokens.get(i - 1).getAmount());
                }
                denomNext= String.valueOf(listOfTokens.get(i).getAmount());
                serialNumber= String.valueOf(listOfTokens.get(i).getSerialNumber());
                if(i==0){
                    counter=counter+1;
                    serialNumberList.add(serialNumber);
                }
                else if(denomNext.equalsIgnoreCase(denom))
                {
                    counter=counter+ 1;
                    serialNumberList.add(serialNumber);
                }
                else {
                    // When the amount changes, the finished run of the previous amount is flushed.
                    // Amounts 0.5 and 1.0 go to the coin list and every other amount goes to the
                    // token list. The counter and serial list then restart with the current item.
                    switch (denom) {
                        case "0.5":
                        case "1.0":
                        case ".50":
                        case "0.50":
                        case "1.00":
                            coinList.add(new Token(Double.parseDouble(denom), counter, serialNumberList));
                            break;
                        default:
                            tokenList.add(new Token(Double.parseDouble(denom), counter, serialNumberList));
                            break;
                    }
                    counter =1;
                    serialNumberList = new ArrayList<>();
                    serialNumberList.add(serialNumber);
                }

                // The last run is never closed by a change of amount, so it is flushed here. With
                // a single item, that item becomes a run of count 1.
                if(i==listOfTokens.size()-1){
                    switch (denomNext){
                        case "0.5":
                        case "1.0":
                        case ".50":
                        case "0.50":
                        case "1.00":
                            coinList.add(new Token(Double.parseDouble(denomNext), counter, serialNumberList));
                            break;
                        default:
                            tokenList.add(new Token(Double.parseDouble(denomNext), counter, serialNumberList));
                            break;
                    }
                }

                if (!TextUtils.isEmpty(denomNext)) {
                    AppLogger.getInstance().debug("Denomination",denomNext);
                    AppLogger.getInstance().debug("Serial Number", serialNumber);
                    amount += Double.parseDouble(denomNext);
                }
                // The running total is written on every pass, so only the value written after the
                // last item is the full balance.
                PaymentState.getInstance().setAmount(String.valueOf(amount));
                AppLogger.getInstance().debug("Updated Balance : ", String.valueOf(amount));
            }
            AnalyticsTracker.getInstance().setTokenList(tokenList);
            AnalyticsTracker.getInstance().setCoinList(coinList);
            return AppUtils.getInstance().formatAmount(amount);
        }
        else{
            PaymentState.getInstance().setAmount("0.00");
            AnalyticsTracker.getInstance().setTokenList(null);
            AnalyticsTracker.getInstance().setCoinList(null);
            return AppUtils.getInstance().formatAmount(amount);
        }
    }
    /**
     * Creates a {@link CredAllowed} object with specified parameters.
     *
     * @param type the type of credential.
     * @param subType the subtype of credential.
     * @param dType the data type of the credential.
     * @param dLength the data length of the credential.
     * @return the created CredAllowed object.
     */

    public CredAllowed createCredAllowed(String type, String subType, String dType, String dLength){
        CredAllowed credAllowed = new CredAllowed();
        credAllowed.setType(type);
        credAllowed.setSubtype(subType);
        credAllowed.setdType(dType);
        credAllowed.setdLength(dLength);
        return credAllowed;
    }
    /**
     * Fetches the balance from the service.
     * Updates local balance and denomination maps for tokens and coins.
     *
     * @param context the context.
     * @return true if the balance is fetched successfully, false otherwise.
     */
    public boolean fetchBalance(Context context) {
        boolean isSuccess = false;
        List<TokenItem> tokenList = new ArrayList<>();

        if (!TextUtils.isEmpty(PreferenceStore.get(context).getString("PHONE_NUMBER", ""))) {
            if(DeviceInfoHelper.getInstance().getDeviceInfo()!=null  && DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId()!=null
                    && !TextUtils.isEmpty(PreferenceStore.get(context).getString("USER_WALLET_ADDRESS", ""))) {
                AppLogger.getInstance().debug("fetchBalance: Wallet add:", PreferenceStore.get(context).getString("USER_WALLET_ADDRESS", ""));

                AppLogger.getInstance().debug("fetchBalance: PhoneNO:", PreferenceStore.get(context).getString("PHONE_NUMBER", ""));

                String balance = AnalyticsTracker.getInstance().getService().getBalance(PreferenceStore.get(context).getString("PHONE_NUMBER", ""),
                        DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId(), PreferenceStore.get(context).getString("USER_WALLET_ADDRESS", ""));

                HashMap<Double, Integer> denominationMap = new HashMap<>();
                AppLogger.getInstance().debug("Balance", balance);
                try {
                    JSONObject balanceObj = new JSONObject(balance);
                    JSONArray tokens = balanceObj.getJSONArray("activeTokens");
                    // The token count is stored before the entries are parsed. A parse failure
                    // later in the loop can leave this count stored while the denomination map and
                    // balance stay unchanged.
                    PreferenceStore.get(context).putString("PF_ACTIVE_TOKENS_COUNT", String.valueOf(tokens.length()));
                    for (int i = 0; i < tokens.length(); i++) {
                        JSONObject object = (JSONObject) tokens.get(i);
                        String denomination = (String) object.get("denomination");
                        String serialNum = (String) object.get("serialNumber");
                        double amount = Double.parseDouble(denomination);
                        tokenList.add(new TokenItem(amount, serialNum));

                        if (denominationMap.containsKey(Double.parseDouble((String) object.get("denomination")))) {
                            denominationMap.put(Double.parseDouble((String) object.get("denomination")), denominationMap.get(Double.parseDouble((String) object.get("denomination"))) + 1);
                        } else {
                            denominationMap.put(Double.parseDouble((String) object.get("denomination")), 1);
                        }
                    }
                    AnalyticsTracker.getInstance().setDenominationMap(denominationMap);

                    // Sorting ascending by amount is required. updateBalance merges only adjacent
                    // equal amounts.
                    Collections.sort(tokenList,(t1,t2)-> compareByAmount(t1,t2));

                    if (AnalyticsTracker.getInstance() != null) {
                        AnalyticsTracker.getInstance().setActive(true);
                    }

                    updateBalance(tokenList);
                    // Returns true only if the phone, device id and wallet address are all present
                    // and the whole response parsed. Any exception leaves the result false.
                    isSuccess = true;
                } catch (Exception e) {
                    AppLogger.getInstance().logError(e);
                }
            }
        }
        return isSuccess;
    }
    /**
     * Retrieves a drawable resource for the bank icon.
     *
     * @param context the context to use.
     * @return the drawable resource for the bank icon.
     */
    public Drawable getBankIcon(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.icon_bank_d);
    }
    /**
     * Generates a random string of the specified length using TxnID
     * @param length the length of the random string
     *
     */
    public String generateRandomString(int length)
    {
        // The transaction id text is Base64-encoded without line wraps, so the returned string is
        // longer than the requested length.
        String txnID = AppUtils.getInstance().generateTxnId(length);
        return  Base64.encodeToString(txnID.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
    /**
     * Creates a {@link Configuration} object based on the specified type.
     *
     * @param type the type of configuration (e.g., "binding").
     * @return the created Configuration object.
     */
    public Configuration createConfiguration(String type){
        Configuration configuration = new Configuration();
        // Only "binding" disables user auth. Other types leave the configuration unset, and a null
        // type throws.
        if(type.equals("binding")){
            configuration.setEnableUserAuth("false");
        }
        return configuration;
    }
    /**
     * Creates a {@link Controls} object based on the specified wallet action.
     *
     * @param action the wallet action (e.g., IDENTITY, AADHAAR, etc.).
     * @return the created Controls object.
     */
    public Controls createControls(WalletAction action){
        java.util.ArrayList<CredAllowed> credAllowedList = new java.util.ArrayList<>();
        // Actions not listed here produce Controls with an empty allowed-credential list.
        switch (action) {
            case IDENTITY:
                credAllowedList.add(createCredAllowed("DEVICE", "IDENTITY", "ALPH", "2048"));
                break;
            case AADHAAR:
                credAllowedList.add(createCredAllowed("CARD","AADHAR","NUM","12"));
                break;
            case CHANGE_PIN:
                credAllowedList.add(createCredAllowed("PIN","TPIN","NUM","6"));
                credAllowedList.add(createCredAllowed("PIN","NTPIN","NUM","6"));
                break;
            case SET_PIN:
                credAllowedList.add(createCredAllowed("PIN","NTPIN","NUM","6"));
                break;
            case SET_FORGET_PIN_FULL:
                credAllowedList.add(createCredAllowed("CARD","DEBITCARD","NUM","12"));
                credAllowedList.add(createCredAllowed("PIN","NTPIN","NUM","6"));
                break;
            case SET_FORGET_PIN_MIN:
                credAllowedList.add(createCredAllowed("PIN","OTP","NUM","6"));
                credAllowedList.add(createCredAllowed("PIN","NTPIN","NUM","6"));
                break;
            case FULL_KYC:
                credAllowedList.add(createCredAllowed("CARD","DEBITCARD","NUM","12"));
                break;
            case OTP:
                credAllowedList.add(createCredAllowed("PIN","OTP","NUM","6"));
                break;
            case PAY:
                credAllowedList.add(createCredAllowed("PIN","TPIN","ALPH","6"));
                credAllowedList.add(createCredAllowed("ARQC","SIGNATURE","ALPH","2048"));
                break;
            case DEREGISTER:
                credAllowedList.add(createCredAllowed("PIN","TPIN","ALPH","6"));
                break;
        }
        Controls controls = new Controls();
        controls.setCredAllowed(credAllowedList);
        return controls;
    }
    /**
     * Requests credentials from the CL service based on the provided parameters and invokes a callback with the results.
     *
     * @param context the context to use.
     * @param txnId the transaction ID.
     * @param mobile the mobile number.
     * @param amount the transaction amount.
     * @param action the wallet action.
     * @param payerAddr the payer address.
     * @param payeeAddr the payee address.
     * @param listOfTokens the token details.
     * @param callback the callback to handle the result.
     * @param timestamp the timestamp of the transaction.
     */
    public void getCredentials(final Context context, final String txnId, final String mobile, final String amount, WalletAction action
            , String payerAddr, String payeeAddr, TokenDetails listOfTokens, final CredentialCallback callback, final String timestamp) {
        String type = "";

        // Maps each action to the credential type used by the salt, configuration and trust. An
        // action outside these cases leaves the type empty, so the trust gets no field set and no
        // credential type is meaningful.
        switch (action) {
            case AADHAAR:
            case SET_PIN:
            case SET_FORGET_PIN_FULL:
            case SET_FORGET_PIN_MIN:
            case FULL_KYC:
            case OTP:
                type = "kyc";
                break;
            case IDENTITY:
                type = "binding";
                break;
            case CHANGE_PIN:
                type = "changeTpin";
                break;
            case DEREGISTER:
            case PAY:
                type = "pay";
                break;
            default:
        }
        // The same random value goes into both the salt and the trust. Trust hashing uses the
        // Base64-decoded bytes of this value, so the two must not be generated separately.
        String random = generateRandomString(16);
        AppLogger.getInstance().debug("Random",random);
        Salt salt = createSalt(context,type,txnId,mobile,payerAddr,payeeAddr,amount,timestamp,listOfTokens,random);
        AppLogger.getInstance().debug("Salt", new Gson().toJson(salt));

        Configuration configuration = createConfiguration(type);
        AppLogger.getInstance().debug("Configuration", new Gson().toJson(configuration));

        Controls controls = createControls(action);
        AppLogger.getInstance().debug("Controls", new Gson().toJson(controls));

        String[] payInfoArr = new String[0];

        Trust trust = createTrust(context,type,txnId,mobile,payerAddr,payeeAddr,amount,timestamp,listOfTokens,random);
        AppLogger.getInstance().debug("Trust", new Gson().toJson(trust));

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();

        String keyKey = PreferenceStore.get(context).getString("PF_LIST_KEY_KEY","");
        AppLogger.getInstance().debug("XML Payload",keyKey);


        // The Handler is built without a Looper argument, so it uses the calling thread's Looper.
        // This method must be called from a thread that has one.
        CLRemoteResultReceiver rrec = new CLRemoteResultReceiver(new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                List<CredsItem> credsItemList = new ArrayList<>();
                try {
                // Every entry except "det" is parsed as JSON. Only its first named member is read,
                // and that member holds type, subType and data.
                HashMap<String, String> map = (HashMap<String, String>) resultData.getSerializable("credBlocks");
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (!entry.getKey().equalsIgnoreCase("det")) {
                            CredsItem credsItemRtn = new CredsItem();
                            JSONObject credBlockJsonObject = new JSONObject(entry.getValue());
                            if (credBlockJsonObject.names().length() > 0) {
                                    String key = credBlockJsonObject.names().getString(0);
                                    JSONObject subJsonObj = new JSONObject(credBlockJsonObject.getString(key));
                                    credsItemRtn.type = subJsonObj.getString("type");
                                    String subType = subJsonObj.getString("subType");
                                    // A "SIGNATURE" subtype is reported as "DS". Every other
                                    // subtype is passed through as received.
                                    if(subType.equalsIgnoreCase("SIGNATURE"))
                                        credsItemRtn.subType="DS";
                                    else
                                    credsItemRtn.subType = subJsonObj.getString("subType");
                                JSONObject dataObj = new JSONObject(subJsonObj.getString("data"));
                                ServerResponse serverResponse = new Gson().fromJson(subJsonObj.getString("data"), ServerResponse.class);
                                // For device binding, the credential value is prefixed with the
                                // device id, app id and mobile, separated by "|". Other actions
                                // pass only the encrypted string.
                                if (action == WalletAction.IDENTITY) {
                                    serverResponse.setName(DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId()+"|org.example.token.app"
                                            +"|"+mobile+"|"+dataObj.getString("encryptedBase64String"));
                                } else {
                                    serverResponse.setName(dataObj.getString("encryptedBase64String"));
                                }
                                credsItemRtn.dataCode = serverResponse.code;
                                credsItemRtn.dataKi = serverResponse.ki;
                                credsItemRtn.dataValue = serverResponse.getName();
                                credsItemList.add(credsItemRtn);
                            }

                        }
                    }
                }
                } catch (Exception e) {
                    AppLogger.getInstance().logError(e);
                }
                // The callback is always invoked once a result arrives, even after a parse error.
                // In that case it receives the items parsed so far, possibly none.
                callback.onResult(credsItemList, resultData);
            }
        });

        AppLogger.getInstance().debug("[GetCredentials] random",salt.getRandom());
        AppLogger.getInstance().debug("[GetCredentials] keyCode", "NPCI");
        AppLogger.getInstance().debug("[GetCredentials] xmlpayLoad",keyKey);
        AppLogger.getInstance().debug("[GetCredentials] controls",gson.toJson(controls));
        AppLogger.getInstance().debug("[GetCredentials] configuration",gson.toJson(configuration));
        AppLogger.getInstance().debug("[GetCredentials] salt",gson.toJson(salt));
        AppLogger.getInstance().debug("[GetCredentials] trust", gson.toJson(trust));
        AppLogger.getInstance().debug("[GetCredentials] payInfo", gson.toJson(payInfoArr));

        // If the service is not bound, no request is sent and the callback is never invoked.
        if(AnalyticsTracker.getInstance().getService() != null) {
            AnalyticsTracker.getInstance().getService().getCredential("NPCI",
                    keyKey, gson.toJson(controls), gson.toJson(configuration), gson.toJson(salt), gson.toJson(payInfoArr),
                    gson.toJson(trust), "en_US", rrec);
        }
    }

    /**
     * Builds a list of {@link CredsItem} objects representing challenge credentials.
     *
     * @param context the context to use.
     * @return the list of CredsItem objects.
     */
    public List<CredsItem> buildChallengeCreds(Context context){
        String challenge = PreferenceStore.get(context).getString("CHALLENGE_STRING", "");
        String phoneNumber = PreferenceStore.get(context).getString("PHONE_NUMBER", "");
        List<CredsItem> credsList = new ArrayList<>();
        CredsItem credsItem = new CredsItem();
        credsItem.type = "Challenge";
        credsItem.subType = "initial";
        // The key index carries the current date in yyyyMMdd form.
        credsItem.dataKi = getCurrentDate();
        credsItem.dataCode = "NPCI";
        // Value layout is deviceId|app id|phone|challenge, the same layout used for identity
        // credentials.
        credsItem.dataValue = DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId() + "|org.example.token.app|" + phoneNumber +"|"+challenge;
        credsList.add(credsItem);
        return credsList;
    }


    /**
     * Hashes data with SHA-256 and encrypts the hash with the crypto helper.
     *
     * @param vpa the VPA.
     * @param orgTxnId the original transaction ID.
     * @param phoneNumber the phone number.
     * @param clToken the client token.
     * @param random the random string.
     * @return the encrypted base64 string, or null on failure.
     */
    public String encryptWithSha(String vpa,String orgTxnId, String clToken, String phoneNumber, String random){
        String encryptBase64 = null;
        try {
            // The hashed text is vpa|orgTxnId|phoneNumber. Note that the parameters take clToken
            // before phoneNumber, in a different order from the text.
            String trustString = vpa+"|"+orgTxnId+"|"+phoneNumber;

            byte[] keyBytes = Base64.decode(clToken,0);

            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest is seeded with the decoded random bytes before the trust text, so the
            // hash covers random bytes followed by the UTF-8 text. The same random bytes are also
            // passed to the encryption.
            digest.update(Base64.decode(random, Base64.NO_WRAP));
            byte[] shaTrust = digest.digest(trustString.getBytes("UTF-8"));

            byte[] encryptedTrust = CryptoHelper.getInstance().encrypt(shaTrust,keyBytes,Base64.decode(random,Base64.NO_WRAP));

            encryptBase64 = Base64.encodeToString(encryptedTrust,0);

        } catch (Exception e){
            AppLogger.getInstance().logError(e);
        }
        // Returns null on any failure, including input that is not valid Base64.
        return encryptBase64;
    }

    /**
     * Registers the app with the CL service.
     *
     * @param vpa the VPA.
     * @param orgTxnId the original transaction ID.
     * @param phoneNumber the phone number.
     * @param clToken the client token.
     * @return returns true if registration is successful, false otherwise.
     */
    public boolean registerApp2(String vpa, String orgTxnId, String clToken, String phoneNumber) {
        boolean isSuccess = false;
        // An empty token skips the random generation and the service call and returns false. A
        // null token throws here.
        if(!clToken.isEmpty()) {
            String random;
            String trust;
            random = generateRandomString(16);
            trust = encryptWithSha(vpa,orgTxnId,clToken,phoneNumber,random);
            // Registration is attempted only when trust was produced and the service is bound.
            // Otherwise the result is false.
            if(trust!=null) {
                if (AnalyticsTracker.getInstance().getService() != null) {
                    isSuccess = AnalyticsTracker.getInstance().getService().registerApp(vpa, orgTxnId, phoneNumber, trust, random);
                }
            }
        }
        return isSuccess;
    }


    /**
     * Initiates a token sync task to sync local tokens with the TSP server.
     * Retrieves necessary parameters from the application's preference store,
     * constructs a payer object, and sends it to the server to sync tokens.
     *
     * @param context  The application context used to access preferences and create
     *                 device-specific details for payer creation.
     * @param callback An implementation of {@link ResponseCallback} to handle the
     *                 response of the token sync operation. It will be notified once
     *                 the operation completes.
     */
    public void syncWithServer(Context context, ResponseCallback<Boolean> callback){
        TokenSyncTask tokenSyncTask = new TokenSyncTask(context,callback);
        tokenSyncTask.execute();
    }

    /**
     * Callback for credentials retrieval.
     */
    public abstract static class CredentialCallback {

        public CredentialCallback(String l) {
            this.label = l;
        }

        public String label;

        public CredentialCallback() {

        }

        public abstract void onResult(List<CredsItem> credsItemList, Bundle resultData);
    }

    /**
     * Inner class for handling token synchronization tasks asynchronously.
     */
    public final class TokenSyncTask extends AsyncTask<Void, Void, String> {

        private final TspInteractionManager tspManager;
        private ResponseCallback<Boolean> callback ;
        public Context context;

        public TokenSyncTask(Context mContext, ResponseCallback<Boolean> callback) {
            this.context = mContext;
            this.callback = callback;
            tspManager = TspInteractionManager.getInstance(NetworkConstants.responseKey, NetworkConstants.serverPort);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            final Payer payer;
            payer = new Payer();
            payer.setDeviceInfo(DeviceInfoHelper.getInstance().getDeviceInfo());
            payer.setAddr(PreferenceStore.get(context).getString("USER_VPA",""));
            payer.setName(PreferenceStore.get(context).getString("USER_NAME", ""));
            payer.setCode("0000");
            payer.setSeqNum("1");
            payer.setType("PERSON");
            // "NO" is the default when KYC status was never stored, matching the value
            // fetchKycStatus stores for "NONE".
            payer.setKycType(PreferenceStore.get(context).getString("KYC_COMPLETED","NO"));

            final Ac ac = new Ac();
            ac.setAddrType("WALLET");
            ac.addDetail(new DetailItem("WALLETADDRESS", PreferenceStore.get(context).getString("USER_WALLET_ADDRESS", "")));
            ac.addDetail(new DetailItem("TSPID", CLUtilities.getInstance().getTspId()));
            ac.addDetail(new DetailItem("TYPE", PreferenceStore.get(context).getString("WALLET_TYPE", "")));
            payer.addAc(ac);
            return this.tspManager.syncService(AppUtils.getInstance().generateTxnIdDefault(),PreferenceStore.get(context).getString("PHONE_NUMBER", ""), payer);
        }

        /**
         * Handles the registration of the tokens locally after the sync operation has been successful.
         *
         * @param resObj the response object.
         */
        private boolean handleRegistration(CommonResponse resObj) {
            boolean isRegistered = false;
            if(resObj!=null) {
                ArrayList<CredsItem> credsList = resObj.credList;
                if (credsList != null && !credsList.isEmpty()) {
                    // Only the first credential in the sync response is used for state
                    // registration.
                    CredsItem credsItem = credsList.get(0);
                    isRegistered = AnalyticsTracker.getInstance().getService().registerState(
                            PreferenceStore.get(context).getString("PHONE_NUMBER",""),
                            DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId(),
                            PreferenceStore.get(context).getString("USER_WALLET_ADDRESS",""), credsItem.dataValue);
                }
            }
            AppLogger.getInstance().debug("registerState status", String.valueOf(isRegistered));
            if(isRegistered)
            {
                // KYC status is refreshed only after a successful registration.
                refreshKycStatus(CLUtilities.this,context);
            }
            return isRegistered;
        }

        @Override
        public void onPostExecute(String result) {
            ResponseParser mParser = new ResponseParser();
            CommonResponse responseObj = null;
            try{
                responseObj = mParser.parse(result, "Sync");
            } catch (Exception e){
                AppLogger.getInstance().logError(e);
            }
            boolean isSuccess = false;
            // The success path runs in order: check the error code, register state from the first
            // credential, then refresh the balance. Each later step runs only if the earlier one
            // succeeded.
            if(responseObj!=null && responseObj.errCode.equalsIgnoreCase(NetworkConstants.successErrCode)){
                isSuccess = handleRegistration(responseObj);
                if(isSuccess){
                    isSuccess = CLUtilities.getInstance().fetchBalance(context);
                }
            }
            else if(responseObj!=null){
                AppLogger.getInstance().debug("Sync","Failed to sync - Error code : "+ responseObj.errCode +"."+"Error message : "+responseObj.err_msg);
            }
            // The callback receives false for an unparsable response, an error code, failed
            // registration or a failed balance fetch.
            if(callback!=null)
                callback.onResult(isSuccess);
        }

    }

    public String getProdOrgId() {
           return SecureInteractor.getInstance().gethdfcProdOrgId();
    }

    public String getTspId() {
        return SecureInteractor.getInstance().gethdfcProdTspId();
    }

    public String getBankName() {
        return "ACME";
    }


    /**
     * Creates a {@link Salt} object with the provided parameters.
     *
     * @param context  The Android context.
     * @param type The type of operation (e.g., "pay").
     * @param txnId The transaction ID.
     * @param mobile The mobile number.
     * @param payerAddr The payer's address.
     * @param payeeAddr The payee's address.
     * @param amount The transaction amount.
     * @param timestamp The transaction timestamp.
     * @param listOfTokens The token details associated with the transaction.
     * @param random A random string.
     * @return The created Salt object.
     */
    public Salt createSalt(Context context, String type, String txnId, String mobile, String payerAddr, String payeeAddr, String amount
            , String timestamp, TokenDetails listOfTokens, String random){
        Salt salt = new Salt();
        String wallet = "";
        if(PreferenceStore.get(context).contains("USER_WALLET_ADDRESS"))
            wallet = PreferenceStore.get(context).getString("USER_WALLET_ADDRESS","");
        ArrayList<String> tokenArray = new ArrayList<>();
        tokenArray.add(txnId);
        salt.setTxnId(tokenArray);
        // Amount, payer, payee and wallet are set only when non-empty. Null values for amount,
        // payerAddr or payeeAddr throw instead.
        if(!amount.isEmpty()) {
            salt.setTxnAmount(amount);
        }
        salt.setDeviceId(DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId());
        salt.setTxnTimestamp(timestamp);
        salt.setAppId("org.example.token.app");
        salt.setMobileNumber(mobile);
        if(!payerAddr.isEmpty()){
            salt.setPayerAddr(payerAddr);
        }
        if(!payeeAddr.isEmpty()) {
            salt.setPayeeAddr(payeeAddr);
        }
        salt.addCredType(type);
        salt.setRandom(random);
        if(!wallet.isEmpty()) {
            salt.seteRupeeWalletAddress(wallet);
        }
        // Token details are included only for "pay". The DEREGISTER action also maps to "pay", so
        // it carries them too.
        if(type.equals("pay"))
            salt.setTokenDetails(listOfTokens);
        return salt;
    }

    /**
     * Creates a {@link Trust} object with the provided parameters.
     *
     * @param context  The Android context.
     * @param type The type of operation (e.g., "pay").
     * @param txnId The transaction ID.
     * @param mobile The mobile number.
     * @param payerAddr The payer's address.
     * @param payeeAddr The payee's address.
     * @param amount The transaction amount.
     * @param timestamp The transaction timestamp.
     * @param listOfTokens The token details associated with the transaction.
     * @param random A random string.
     * @return The created Trust object.
     */
    public Trust createTrust(Context context, String type, String txnId, String mobile,String payerAddr, String payeeAddr, String amount
            , String timestamp, TokenDetails listOfTokens, String random) {
        AppLogger.getInstance().debug("@Random",random);
        Trust trust = new Trust();
        StringBuilder builder = new StringBuilder(150);
        String clToken = PreferenceStore.get(context).getString("PF_CL_TOKEN","");
        String deviceId = DeviceInfoHelper.getInstance().getDeviceInfo().getDeviceId();
        String wallet = PreferenceStore.get(context).getString("USER_WALLET_ADDRESS","");
        //type+| + ORGTxnID
        if (type != null && !type.isEmpty()) {
            builder.append(type);
            builder.append("|");
        }
        if (txnId != null && !txnId.isEmpty()) {
            builder.append(txnId);
            builder.append("|");
        }
        builder.append("org.example.token.app");
        builder.append("|");
        if (mobile != null && !mobile.isEmpty()) {
            builder.append(mobile);
            builder.append("|");
        }
        if (deviceId != null && !deviceId.isEmpty()) {
            builder.append(deviceId);
            builder.append("|");
        }
        if (payerAddr != null && !payerAddr.isEmpty()) {
            builder.append(payerAddr);
            builder.append("|");
        }
        if (payeeAddr != null && !payeeAddr.isEmpty()) {
            builder.append(payeeAddr);
            builder.append("|");
        }
        if (amount != null && !amount.isEmpty()) {
            builder.append(amount);
            builder.append("|");
        }
        if (timestamp != null && !timestamp.isEmpty()) {
            builder.append(timestamp);
            builder.append("|");
        }
        if (wallet != null && !wallet.isEmpty()) {
            builder.append(wallet);
            builder.append("|");
        }
        if(listOfTokens!=null && !listOfTokens.isEmpty()) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String tokenList = gson.toJson(listOfTokens);
            builder.append(tokenList);
            builder.append("|");
        }
        // Removes only the single trailing separator left by the last appended field.
        int strLen = builder.lastIndexOf("|");
        if(strLen!=-1 && strLen==builder.length()-1){
            builder.deleteCharAt(strLen);
        }
        AppLogger.getInstance().debug("Trust Data :",builder.toString());
        try  {
            byte[] keyBytes = Base64.decode(clToken,0);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(Base64.decode(random, Base64.NO_WRAP));
            byte[] shaTrust = digest.digest(builder.toString().getBytes("UTF-8"));
            byte[] encryptedTrust = CryptoHelper.getInstance().encrypt(shaTrust,keyBytes,Base64.decode(random,Base64.NO_WRAP));
            String encryptBase64 = Base64.encodeToString(encryptedTrust,0);
            // The encrypted hash is stored only in the field matching the type. An unknown type
            // leaves the trust empty, and a null type throws inside the try, so an empty trust is
            // returned.
            switch(type){
                case "binding":
                    trust.setBinding(encryptBase64);
                    break;
                case "kyc":
                    trust.setKyc(encryptBase64);
                    break;
                case "pay":
                    trust.setPay(encryptBase64);
                    break;
                case "changeTpin":
                    trust.setChangeTpin(encryptBase64);
                    break;
            }
        } catch (Exception e){
            AppLogger.getInstance().logError(e);
        }
        return trust;
    }

    /**
     * Checks whether the stored timestamp is more than 30 days old.
     * @param context Context
     * @return Returns true if the stored timestamp is older than 30 days, otherwise false.
     */
    public boolean isTimestampExpired(Context context) {
        if (PreferenceStore.get(context).contains("TIMESTAMP_KEY") && !PreferenceStore.get(context).getString("TIMESTAMP_KEY","").equals("")) {

            // A stored value that is not a number throws NumberFormatException out of this method.
            long timeFetched = Long.parseLong(PreferenceStore.get(context).getString("TIMESTAMP_KEY",""));
            long currentTime = new Date().getTime();
            long diff = (currentTime-timeFetched);
            // Integer division truncates to whole days. Exactly 30 days is therefore not expired:
            // the age must reach at least 31 full days.
            diff = diff / 1000 / 60/60/24;
            if (diff > 30) {
                return true;
            }
        }
        return false;
    }

    public String getCurrentTimestamp() {
       return AppUtils.getInstance().currentDate("yyyy-MM-dd'T'HH:mm:ss");
    }

    public String getCurrentDate() {
        return AppUtils.getInstance().currentDate("yyyyMMdd");
    }
}
