/*
 * Builds the wallet app's server requests, sends them over HTTPS and renews the OAuth token around
 * them. Most public methods follow one of two patterns. Some hand a request string from
 * TokenRequestBuilder to sendRequest and turn a thrown RuntimeException into a response object
 * with status false. Others fill a CommonRequest from DeviceContext and PreferenceStore, serialize
 * it with Gson, encrypt and sign it in buildSignedRequest, and return the raw reply or an empty
 * string. On HTTP 401, sendRequest calls reauthenticate, which gets a token through requestToken
 * and replays lastRequestPath with the same body. The static context and auth fields are shared by
 * every call, so onCreate must run first and getInstance must first receive a server host.
 */
package org.elnenor.token.network;

import ai.syrovio.app.security.shouldnotobfuscated.dto.ClientInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.elnenor.token.R;
import org.elnenor.token.common.model.APIRequest;
import org.elnenor.token.common.model.AmountDetails;
import org.elnenor.token.common.model.CommonRequest;
import org.elnenor.token.common.model.CredsItem;
import org.elnenor.token.common.model.KeyData;
import org.elnenor.token.common.model.Pagination;
import org.elnenor.token.common.model.PayeeType;
import org.elnenor.token.common.model.PayerType;
import org.elnenor.token.common.model.RequestInfo;
import org.elnenor.token.common.model.WalletDetails;
import org.elnenor.token.network.model.Ac;
import org.elnenor.token.network.model.AccountResponse;
import org.elnenor.token.network.model.AmountInfo;
import org.elnenor.token.network.model.BankAccountInfo;
import org.elnenor.token.network.model.BankListResponse;
import org.elnenor.token.network.model.Cred;
import org.elnenor.token.network.model.DeRegistrationResponse;
import org.elnenor.token.network.model.DeRegistrationUserInfo;
import org.elnenor.token.network.model.DeviceDetails.DetailItem;
import org.elnenor.token.network.model.DeviceInfo;
import org.elnenor.token.network.model.DisputeDetails;
import org.elnenor.token.network.model.GetAllRaiseDispute;
import org.elnenor.token.network.model.GetSignResponse;
import org.elnenor.token.network.model.Info;
import org.elnenor.token.network.model.KycInfo;
import org.elnenor.token.network.model.KycResponse;
import org.elnenor.token.network.model.LinkedAccountInfo;
import org.elnenor.token.network.model.LinkedAccountResponse;
import org.elnenor.token.network.model.LoadResponse;
import org.elnenor.token.network.model.LoadUserInfo;
import org.elnenor.token.network.model.MetaResponse;
import org.elnenor.token.network.model.PayResponse;
import org.elnenor.token.network.model.PayUserInfo;
import org.elnenor.token.network.model.Payee;
import org.elnenor.token.network.model.PayeePayCreds;
import org.elnenor.token.network.model.Payer;
import org.elnenor.token.network.model.PayerPayCreds;
import org.elnenor.token.network.model.RaisedDispute;
import org.elnenor.token.network.model.RegistrationUserInfo;
import org.elnenor.token.network.model.RootStrategy;
import org.elnenor.token.network.model.Txn;
import org.elnenor.token.network.model.UnLoadCreds;
import org.elnenor.token.network.model.UnLoadResponse;
import org.elnenor.token.network.model.VerifyTokenInfo;
import org.elnenor.token.network.model.VerifyTokenResponse;
import org.elnenor.token.network.model.WalletRecoveryResponse;
import org.elnenor.token.network.model.WalletTransactionResponse;
import org.elnenor.token.utils.AppLogger;
import org.elnenor.token.utils.AppUtils;
import org.elnenor.token.utils.CLUtilities;
import org.elnenor.token.utils.DeviceContext;
import org.elnenor.token.utils.PreferenceStore;

import app.token.request.TokenRequestBuilder;
import app.constants.AppConstants;
import app.syrovio.interactor.AppContainer;
import crypto.CryptoHelper;
import app.error.ApiError;
import app.network.parser.ResponseParser;
import registration.UserRegResponse;
import settings.FeatureFlags;
import strings.CharJoiner;

/**
 * Serves both as the Android Application, whose onCreate sets the shared context, and as the
 * lazily built singleton that holds baseApiUrl. These are two different objects that share only
 * the static fields.
 */
public class TspInteractionManager extends Application {

    /**
     * Each of these names is appended to baseApiUrl by sendRequest as the last path segment, so
     * changing a value changes the endpoint that the matching method posts to.
     */
    private static final String RAISE_DISPUTE_REQUEST = "ReqRaiseDispute";
    private static final String GET_ALL_DISPUTE_REQUEST = "ReqGetAllDispute";
    private static final String FETCH_TXN_HISTORY_PATH = "fetch-txn-history";
    private static final String GET_TXN_REQUEST = "ReqGetTxn";
    private static final String GET_COLLECT_REQUEST = "ReqGetCollect";
    private static final String WALLET_RECOVER_REQUEST = "ReqWalletRecover";
    private static final String SYNC_SERVICE_REQUEST = "reqSyncService";
    private static final String CHECK_DEVICE_PATH = "check-device";
    private static final String VERIFY_TOKEN_REQUEST = "ReqVerifyToken";
    private static final String GET_LEAD_REQUEST = "ReqGetLead";
    private static final String LOGIN_REQUEST = "ReqLogin";
    private static final String LIST_KEYS_REQUEST = "reqListKeys";
    private static final String BANK_LIST_PATH = "bank-list";
    private static final String CREATE_WALLET_PATH = "create-wallet";
    private static final String SET_WALLET_PIN_PATH = "set-wallet-pin";
    private static final String CHANGE_WALLET_PIN_PATH = "change-wallet-pin";
    private static final String SET_CRE_REQUEST = "ReqSetCre";
    private static final String REQ_OTP_PATH = "req-otp";
    private static final String GET_SIGN_REQUEST = "ReqGetSign";
    private static final String USER_KYC_REQUEST = "ReqUserKyc";
    private static final String VALIDATE_OTP_REQUEST = "ReqValOtp";
    private static final String GENERATE_OTP_REQUEST = "ReqGenOtp";
    private static final String GET_META_REQUEST = "ReqGetMeta";
    private static final String GET_PROFILE_PATH = "get-profile";
    private static final String API_VERSION = "2.0";
    private static final String STATUS_SUCCESS = "SUCCESS";
    private static final String KEY_ENCRYPT_TYPE = "Type2";
    private static final String USER_REG_REQUEST = "ReqUserReg";
    private static final String GET_ACCOUNT_LIST_PATH = "get-account-list";
    private static final String CHECK_TXN_STATUS_PATH = "check-txn-status";
    private static final String TXN_STATUS_QUERY_WEB_PATH = "meTranStatusQueryWeb";
    private static final String LOAD_WALLET_PATH = "load-wallet";
    private static final String TRANSFER_PATH = "transfer";
    private static final String GET_ADDRESS_REQUEST = "reqGetAdd";
    public static final String REG_MAPPER_PATH = "regMapper";
    private static final String PAY_REQUEST = "ReqPay";
    private static final String UNLOAD_WALLET_PATH = "unload-wallet";
    private static final String USER_DEREG_REQUEST = "ReqUserDeReg";
    private static final String GET_BANK_LIST_REQUEST = "ReqGetBankList";
    private static final String UPDATE_DEFAULT_REQUEST = "ReqUpdateDefault";
    private static final String PIN_REQUEST = "ReqPIN";
    private static final String FETCH_CUST_PROFILE_PATH = "fetch-cust-profile";
    private static final String LINK_ACCOUNT_REQUEST = "ReqLinkAccount";
    private static final String DELINK_ACCOUNT_REQUEST = "ReqDeLinkAccount";
    private static final String VALIDATE_ADDR_PATH = "validate-addr";
    private static final String GET_USER_REQUEST = "ReqGetUser";
    private static final String BASE_SCHEME_URL = new CharJoiner().join("H","T","T","P","S",":","/","/");

    /**
     * Set once in onCreate and read by every PreferenceStore lookup and by the certificate loading
     * in sendRequest, so it is null until the Application has been created.
     */
    private static Context appContext = null;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile TspInteractionManager instance = null;
    /**
     * Selects the grant that requestToken sends: "A" for the password grant, "R" for the refresh
     * grant, and empty for neither, which sends an empty form body.
     */
    private static String authMode = "";
    /**
     * The path of the most recent non-token request, which requestToken replays after it gets a
     * new access token. It is static, so concurrent requests overwrite each other's value.
     */
    private static String lastRequestPath = "";
    public static String pendingSessionId = null;
    /**
     * True only while reauthenticate is inside requestToken. A second 401 seen during the replay
     * then returns an empty string instead of starting another token fetch.
     */
    private static boolean reauthenticating = false;
    /**
     * Limits requestToken to one extra token attempt after the server answers with an error
     * object; reauthenticate clears it before each new round.
     */
    private static boolean tokenRetried = false;
    /**
     * Holds the server host plus "/api/2.0/"; sendRequest prefixes it to every path except the
     * handshake URL.
     */
    private String baseApiUrl;

    /**
     * Needed because Android creates the Application through a no-argument constructor. An object
     * made this way has a null baseApiUrl.
     */
    public TspInteractionManager() {
    }

    /**
     * Example: a host of "S" gives baseApiUrl "S/api/2.0/", so a path of "bank-list" becomes
     * "S/api/2.0/bank-list".
     */
    private TspInteractionManager(String serverHost){
        this.baseApiUrl = serverHost + "/api/" + API_VERSION + "/";
    }

    /**
     * Only the first call's first argument is used; later arguments are ignored because the
     * instance already exists. If the first call passes no argument, reading params[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public static TspInteractionManager getInstance(String... params) {
        if (instance == null) {
            synchronized (TspInteractionManager.class) {
                if (instance == null) {
                    instance = new TspInteractionManager(params[0]);
                }
            }
        }
        return instance;
    }

    /**
     * Wraps the JSON in an APIRequest holding the ciphertext and a control code computed from that
     * ciphertext. If any step throws, the error is logged and an empty string is returned, because
     * the result is assigned only after every step has succeeded.
     */
    private String encryptRequestJson(String jsonRequest) {
        String encryptedJsonRequest = "";
        CryptoHelper cryptoHelper = new CryptoHelper();
        APIRequest apiRequest = new APIRequest();
        try {
            AppLogger.getInstance().debug("Request Before Encryption", jsonRequest);
            apiRequest.requestMsg = cryptoHelper.encrypt(jsonRequest, "");
            apiRequest.pgMerchantId = "";
            apiRequest.controlCode = CryptoHelper.generateControlCode(apiRequest.requestMsg, "");
            encryptedJsonRequest = new Gson().toJson(apiRequest);
            AppLogger.getInstance().debug("Request After Encryption", encryptedJsonRequest);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
        return encryptedJsonRequest;
    }

    /**
     * Encrypts the JSON with NetworkConstants.responseKey and signs it, then returns the
     * APIRequest envelope as JSON. Any failure inside the try block is logged and yields an empty
     * string, which sendRequest would then post as the body.
     */
    private String buildSignedRequest(String jsonRequest){
        CryptoHelper cryptoHelper = new CryptoHelper();
        KeyData keyData = new KeyData();
        keyData.keyId = 2;
        keyData.ivToken = "12345678912345678912345678912301";
        APIRequest apiRequest = new APIRequest();
        String encryptedJsonRequest = "";
        // The request is parsed back from JSON only to read requestInfo.pspRefNo. A null
        // requestInfo throws inside the try block below and so gives an empty result.
        CommonRequest commonRequest = new Gson().fromJson(jsonRequest, CommonRequest.class);
        try {
            AppLogger.getInstance().debug("Request Before Encryption", jsonRequest);
            apiRequest.requestMsg = cryptoHelper.encrypt(jsonRequest, NetworkConstants.responseKey);
            apiRequest.pspId = NetworkConstants.PSP_ID;
            apiRequest.keyData = keyData;
            apiRequest.apiName = "REQ_LIST_ACC_PVD";
            apiRequest.pspRefNo = commonRequest.requestInfo.pspRefNo;
            // The avh value and the signature are both tied to the same pspRefNo, so each signed
            // request depends on DeviceContext supplying a reference number.
            apiRequest.avh = AppContainer.Companion.generateAvh(apiRequest.pspRefNo, appContext().getApplicationContext());
            apiRequest.digiSign = cryptoHelper.sign(jsonRequest, commonRequest.requestInfo.pspRefNo);
            encryptedJsonRequest = new Gson().toJson(apiRequest);
            AppLogger.getInstance().debug("Request After Encryption", encryptedJsonRequest);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
        return encryptedJsonRequest;
    }

    /**
     * Does the same as buildSignedRequest but puts the ciphertext in payload and adds no reference
     * number, avh or signature.
     */
    private String buildPayloadRequest(String jsonRequest){
        CryptoHelper cryptoHelper = new CryptoHelper();
        KeyData keyData = new KeyData();
        keyData.keyId = 2;
        keyData.ivToken = "12345678912345678912345678912301";
        APIRequest apiRequest = new APIRequest();
        String encryptedJsonRequest = "";
        try {
            AppLogger.getInstance().debug("Request Before Encryption", jsonRequest);
            apiRequest.payload = cryptoHelper.encrypt(jsonRequest, NetworkConstants.responseKey);
            apiRequest.pspId = NetworkConstants.PSP_ID;
            apiRequest.keyData = keyData;
            apiRequest.apiName = "REQ_LIST_ACC_PVD";
            encryptedJsonRequest = new Gson().toJson(apiRequest);
            AppLogger.getInstance().debug("Request After Encryption", encryptedJsonRequest);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
        return encryptedJsonRequest;
    }

    /**
     * Must run after appContext is set because AppContainer is initialised with this Application.
     * It passes the fixed client identity to the companion object and then starts monitoring with
     * the given layout and icon.
     */
    private void initClientInfo(){
        AppContainer.Companion companion = AppContainer.Companion;
        companion.init(this);
        ClientInfo clientinfo = new ClientInfo();
        clientinfo.setPackageName("org.elnenor.token.hdfc");
        clientinfo.setAppName(getString(R.string.app_name));
        clientinfo.setChannelLicenseKey(AppConstants.LIVEPRO_LK);
        clientinfo.setClientId(String.valueOf(AppConstants.LIVEPRO_CID));
        clientinfo.setChannelId(String.valueOf(AppConstants.LIVEPRO_CHANNEL_ID));
        clientinfo.setPassword(AppConstants.LIVEPRO_P);
        clientinfo.setMainAppVersionCode(String.valueOf(10));
        clientinfo.setAppVersionName("1.0.9");
        companion.setClientInfo(clientinfo);
        // The monitoring is started on a fresh AppContainer built around the application context,
        // after the companion already holds the client info.
        new AppContainer((Application) getApplicationContext())
                .startMonitoring("MainActivity", R.layout.alert_layout, R.mipmap.app_ic_launcher, 0);
    }

    /**
     * Fetches a new access token after an unauthorized response.
     */
    private String reauthenticate(String requestBody, String retryType, String path) {
        // Only an empty retryType with no token fetch already running leads to a fetch. It forces
        // the password grant and clears tokenRetried so that requestToken gets exactly one retry
        // in this round.
        if (retryType.equals("") && !reauthenticating) {
            authMode = "A";
            reauthenticating = true;
            tokenRetried = false;
            // The finally block clears the flag even when requestToken throws, so a failed round
            // does not block later 401 handling.
            try {
                return requestToken(requestBody);
            } finally {
                reauthenticating = false;
            }
        }
        return "";
    }

    /**
     * Calls onUserInteraction on each activity as it is created; every other lifecycle callback
     * does nothing.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activity.onUserInteraction();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }

    private String replaceAccount(String template, Ac ac) {
        String accountXml = "".concat("<Ac addrType=\"" + ac.getAddrType() + "\">");
        for (DetailItem item : ac.getDetailList()) {
            accountXml = accountXml.concat("<Detail name=\"" + item.getName() + "\" value=\"" + item.getValue() + "\"/>");
        }
        return template.replace("@AC", accountXml.concat("</Ac>"));
    }

    /**
     * Sends client id and stored client secret as a Basic header. For id 7 and secret "s", the
     * text "7:s" encodes to "Nzpz", giving "Basic Nzpz". Only the header names are logged, not
     * their values.
     */
    private void setBasicAuthHeader(HttpsURLConnection connection) {
        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        String credentials = AppConstants.LIVEPRO_CID + ":"
                + PreferenceStore.getInstance(appContext).getString("client_secret", "");
        connection.setRequestProperty("Authorization", "Basic " + new String(Base64.getEncoder().encode(credentials.getBytes())));
        AppLogger.getInstance().debug("RequestProperty", new Gson().toJson(connection.getRequestProperties().keySet()));
    }

    private String replaceCreds(String template, List<Cred> creds) {
        return replaceCreds(template, creds, false);
    }

    /**
     * The Authorization header is added only when an access token is stored, so before the first
     * token fetch the request goes out without one and a 401 would trigger reauthenticate.
     */
    private void setBearerAuthHeader(HttpsURLConnection connection) {
        if (!TextUtils.isEmpty(PreferenceStore.getInstance(appContext).getString("access_token", ""))) {
            connection.setRequestProperty("Authorization", "Bearer " + PreferenceStore.getInstance(appContext).getString("access_token", ""));
        }
        AppLogger.getInstance().debug("RequestProperty", new Gson().toJson(connection.getRequestProperties().keySet()));
    }

    /**
     * Builds one Cred element per entry inside a Creds or NewCred wrapper. With one entry of type
     * T, subType S, code C, ki K and name N, the result is <Creds><Cred type="T" subType="S"><Data
     * code="C" ki="K">N</Data></Cred></Creds>.
     */
    private String replaceCreds(String template, List<Cred> creds, boolean newCred) {
        int size = creds.size();
        String credsXml = "";
        // An empty list gets no wrapper tags at all, so the placeholder is replaced by an empty
        // string.
        if (size > 0) {
            if (newCred) {
                credsXml = "".concat("<NewCred>");
            } else {
                credsXml = "".concat("<Creds>");
            }
        }
        for (Cred cred : creds) {
            credsXml = credsXml.concat("<Cred type=\"" + cred.getType() + "\" subType=\"" + cred.getSubType() + "\">")
                    .concat("<Data code=\"" + cred.getData().getCode() + "\" ki=\"" + cred.getData().getKi() + "\">"
                            + cred.getData().getName() + "</Data>").concat("</Cred>");
        }
        if (creds.size() > 0) {
            if (newCred) {
                credsXml = credsXml.concat("</NewCred>");
            } else {
                credsXml = credsXml.concat("</Creds>");
            }
        }
        // Only the placeholder that matches newCred is replaced; the other, if present, stays in
        // the template.
        return newCred ? template.replace("@NEWCRED", credsXml) : template.replace("@CREDS", credsXml);
    }

    /**
     * Java's String.replace throws NullPointerException for a null replacement, so every getter
     * here must return non-null.
     */
    private String replaceDeRegistrationInfo(String template, DeRegistrationUserInfo userInfo) {
        return template.replace("@userId", userInfo.getUserId()).replace("@vpa", userInfo.getVpa())
                .replace("@walletAddress", userInfo.getWalletAddress()).replace("@type", userInfo.getType());
    }

    private String replaceDeviceInfo(String template, DeviceInfo deviceInfo, String prefix) {
        return template.replace("@" + prefix + "DEVICEID", deviceInfo.getDeviceId())
                .replace("@" + prefix + "GEOCODE", deviceInfo.getGeoCode())
                .replace("@" + prefix + "LOCATION", deviceInfo.getLocation())
                .replace("@" + prefix + "IP", deviceInfo.getIp())
                .replace("@" + prefix + "DEVICETYPE", deviceInfo.getDeviceType())
                .replace("@" + prefix + "ID", deviceInfo.getId())
                .replace("@" + prefix + "OPSYS", deviceInfo.getOs())
                .replace("@" + prefix + "APP", deviceInfo.getApp())
                .replace("@" + prefix + "CAPABILITY", deviceInfo.getCapability())
                .replace("@" + prefix + "ISP", deviceInfo.getIsp())
                .replace("@" + prefix + "OSVERSION", deviceInfo.getOsVersion())
                .replace("@" + prefix + "MANUFACTURER", deviceInfo.getManufacturer())
                .replace("@" + prefix + "MODEL", deviceInfo.getModel())
                .replace("@" + prefix + "PACKAGENAME", deviceInfo.getPackageName())
                .replace("@" + prefix + "MVERSION", deviceInfo.getMVersion())
                .replace("@" + prefix + "TELECOM", deviceInfo.getIsp());
    }

    /**
     * Fills the prefixed MOBILE placeholder first and then passes the result through
     * replaceDeviceInfo with the same prefix.
     */
    private String replaceDeviceInfoWithMobile(String template, DeviceInfo deviceInfo, String prefix, String mobile) {
        return replaceDeviceInfo(template.replace("@" + prefix + "MOBILE", mobile), deviceInfo, prefix);
    }

    private String replaceHeader(String template, String msgId, String unused) {
        return template.replace("@ver", API_VERSION).replace("@ts", CLUtilities.getInstance().getCurrentTimestamp())
                .replace("@orgId", CLUtilities.getInstance().getProdOrgId()).replace("@msgId", msgId)
                .replace("@reqType", KEY_ENCRYPT_TYPE);
    }

    private String replacePayer(String template, Payer payer) {
        String payerXml = template.replace("@PayerAddr", payer.getAddr()).replace("@PayerCode", payer.getCode())
                .replace("@PayerName", payer.getName()).replace("@PayerSeqNum", payer.getSeqNum())
                .replace("@PayerType", payer.getType()).replace("@PayerKycType", payer.getKycType());
        String accountsXml = "";
        // accountXml starts as everything collected so far plus the new opening tag, and
        // accountsXml is then set to it with the closing tag. After two accounts the text holds
        // two complete Ac elements in list order.
        for (Ac ac : payer.getAcList()) {
            String accountXml = accountsXml.concat("<Ac addrType=\"" + ac.getAddrType() + "\">");
            for (DetailItem item : ac.getDetailList()) {
                accountXml = accountXml.concat("<Detail name=\"" + item.getName() + "\" value=\"" + item.getValue() + "\"/>");
            }
            accountsXml = accountXml.concat("</Ac>");
        }
        return replaceDeviceInfo(payerXml.replace("@PAYERAC", accountsXml), payer.getDeviceInfo(), "");
    }

    private String replaceTxn(String template, String txnId, String mobile, String txnType, String txnOption, String subType) {
        String txnXml = template.replace("@pspOrgId", CLUtilities.getInstance().getProdOrgId()).replace("@id", txnId)
                .replace("@note", txnType).replace("@refId", txnId).replace("@refUrl", "http://upi")
                .replace("@ts", CLUtilities.getInstance().getCurrentTimestamp()).replace("@txnType", txnType)
                .replace("@subType", subType).replace("@txnopt", txnOption);
        // A null or empty mobile leaves any @MOBILE placeholder in the template unchanged.
        return mobile != null && !mobile.isEmpty() ? txnXml.replace("@MOBILE", mobile) : txnXml;
    }

    /**
     * Fills the three unload placeholders from the credentials; a null field makes replace throw
     * NullPointerException.
     */
    private String replaceUnloadCreds(String template, UnLoadCreds creds) {
        return template.replace("@pin", creds.getPin()).replace("@token", creds.getToken()).replace("@sign", creds.getSign());
    }

    /**
     * Requests an OAuth token (password or refresh grant, depending on authMode) and replays the last request.
     */
    private String requestToken(String requestBody) {
        String tokenResponse;
        try {
            String tokenParams;
            // The password grant sends client id, stored client secret, PSP id and the configured
            // password. The refresh grant sends the stored refresh token instead. Any other mode
            // sends an empty body.
            if (authMode.equalsIgnoreCase("A")) {
                String password = NetworkConstants.OAUTH_PASSWORD;
                tokenParams = "grant_type=password&client_id=" + AppConstants.LIVEPRO_CID
                        + "&client_secret=" + PreferenceStore.getInstance(appContext).getString("client_secret", "")
                        + "&username=" + NetworkConstants.PSP_ID + "&password=" + password;
            } else {
                tokenParams = authMode.equalsIgnoreCase("R")
                        ? "grant_type=refresh_token&client_id=" + AppConstants.LIVEPRO_CID
                        + "&client_secret=" + PreferenceStore.getInstance(appContext).getString("client_secret", "")
                        + "&refresh_token=" + PreferenceStore.getInstance(appContext).getString("refresh_token", "") : "";
            }
            // The token endpoint is a fixed absolute URL and does not use baseApiUrl, so it is
            // reached the same way whatever host getInstance received.
            URL url = new URL("https://api.bank.example/dr-api/oauth-server/oauth/token");
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            setBasicAuthHeader(connection);
            AppLogger.getInstance().debug("Url", url.toString());
            connection.setConnectTimeout(120000);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(tokenParams.getBytes());
            outputStream.flush();
            // This exception is caught by the general catch below and rethrown as "Failed :
            // Protocol Exception : Failed : HTTP error code : N", so callers see the status code
            // nested in that message.
            if (connection.getResponseCode() != 200) {
                throw new RuntimeException("Failed : HTTP error code : " + connection.getResponseCode());
            }
            AppLogger.getInstance().debug("Response Code : ", "" + connection.getResponseCode());
            // The \A delimiter makes the whole body a single token; an empty body leaves hasNext
            // false and yields an empty string.
            Scanner scanner = new Scanner(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                    .useDelimiter("\\A");
            if (scanner.hasNext()) {
                tokenResponse = scanner.next();
            } else {
                tokenResponse = "";
            }
            connection.disconnect();
        } catch (MalformedURLException e) {
            AppLogger.getInstance().error(e);
            throw new RuntimeException("Failed : MalformedURLException : " + e.getLocalizedMessage());
        } catch (IOException e) {
            AppLogger.getInstance().error(e);
            throw new RuntimeException("Failed : IOException : " + e.getLocalizedMessage());
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            throw new RuntimeException("Failed : Protocol Exception : " + e.getLocalizedMessage());
        }
        try {
            // Only a JSON object is inspected. Any other reply, such as an array or plain text,
            // falls through to the empty-string return.
            if (new JSONTokener(tokenResponse).nextValue() instanceof JSONObject) {
                JSONObject tokenJson = new JSONObject(tokenResponse.replace("\n", ""));
                if (tokenJson.has("error")) {
                    String error = tokenJson.getString("error");
                    String errorDescription = tokenJson.getString("error_description");
                    // Picks the grant for the retry. An invalid_token error whose description
                    // mentions an invalid refresh token, or an invalid_grant error, switches to
                    // the password grant; every other error switches to the refresh grant.
                    if (error.equalsIgnoreCase("invalid_token")) {
                        if (errorDescription.contains("Invalid refresh token")) {
                            authMode = "A";
                        } else {
                            authMode = "R";
                        }
                    } else if (error.equalsIgnoreCase("invalid_grant")) {
                        authMode = "A";
                    } else {
                        authMode = "R";
                    }
                    // Makes a single recursive attempt with the new mode. A second error response,
                    // with tokenRetried already set, ends the round with an empty string.
                    if (!tokenRetried) {
                        tokenRetried = true;
                        return requestToken(requestBody);
                    }
                    return "";
                } else if (tokenJson.has("access_token")) {
                    String accessToken = tokenJson.getString("access_token");
                    String refreshToken = tokenJson.getString("refresh_token");
                    PreferenceStore.getInstance(appContext).putString("access_token", accessToken);
                    PreferenceStore.getInstance(appContext).putString("refresh_token", refreshToken);
                    authMode = "";
                    // Clears the mode and replays the remembered request with the new bearer
                    // token. The caller of sendRequest therefore receives the replayed reply in
                    // place of the 401.
                    return sendRequest(lastRequestPath, requestBody);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Static so that code without the instance can reach the context; it returns null before
     * onCreate has run.
     */
    public static Context appContext() {
        return appContext;
    }

    /**
     * TokenRequestBuilder makes the request and ResponseParser reads the reply. Only a
     * RuntimeException from sendRequest becomes a MetaResponse with status false, the
     * API_CALL_FAILURE code as text, and the exception message.
     */
    public MetaResponse fetchMetaInfo(String tspApiName, Txn txn) {
        MetaResponse metaResponse = new MetaResponse();
        String metainfoJsonObjectString = TokenRequestBuilder.getInstance().buildReqGetMeta(tspApiName, txn);
        String metaResponseJson;
        try {
            metaResponseJson = sendRequest(GET_META_REQUEST, metainfoJsonObjectString);
        } catch (RuntimeException e) {
            metaResponse.setStatus(false);
            metaResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            metaResponse.setMsg(e.getMessage());
            return metaResponse;
        }
        // When reauthentication ends without a reply, sendRequest returns an empty string rather
        // than throwing, so the parser may receive "".
        return ResponseParser.getInstance().parseMetaResponse(metaResponseJson);
    }

    /**
     * Sends only the request and device info from DeviceContext, signed by buildSignedRequest, and
     * returns the raw reply text or "" on any exception.
     */
    public String fetchCustomerProfile(String tspApiName, DeviceInfo deviceInfo, String sequenceNumber) {
        new LinkedAccountResponse();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        try {
            return sendRequest(FETCH_CUST_PROFILE_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * The wallet address comes from the stored USER_WALLET_ADDRESS preference, and the page range
     * from the given from and to indexes.
     */
    public String fetchTxnHistory(String tspApiKey, DeviceInfo deviceInfo, String userType, String walletAddress, String fromIndex,
                                  String toIndex) {
        AppLogger.getInstance().debug("@fromIndex"+fromIndex,"@toIndex"+toIndex);
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.walletAddress = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.walletDetails = walletDetails;
        Pagination paginationConfig = new Pagination();
        // The date window starts at a fixed date and ends today in dd-MM-yyyy form; maxAmount is
        // always "40".
        paginationConfig.fromDate = "01-01-2023";
        paginationConfig.toDate = AppUtils.getInstance().currentDate("dd-MM-yyyy");
        paginationConfig.fromIndex = fromIndex;
        paginationConfig.toIndex = toIndex;
        paginationConfig.maxAmount = "40";
        commonRequest.pagination_config = paginationConfig;
        try {
            return sendRequest(FETCH_TXN_HISTORY_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Sends the TokenRequestBuilder request to the transaction history path and maps a
     * RuntimeException to a WalletTransactionResponse with status false and the failure code.
     */
    public WalletTransactionResponse fetchWalletTransactions(String tspApiName, DeviceInfo deviceInfo, String fromDate, String toDate) {
        WalletTransactionResponse walletTransactionResponse = new WalletTransactionResponse();
        String requestTxnTransaction = TokenRequestBuilder.getInstance().buildReqGetAllTxn(tspApiName, deviceInfo, fromDate, toDate);
        String txnTransactionResponse;
        try {
            txnTransactionResponse = sendRequest(FETCH_TXN_HISTORY_PATH, requestTxnTransaction);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            walletTransactionResponse.setStatus(false);
            walletTransactionResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            walletTransactionResponse.setMsg(e.getMessage());
            return walletTransactionResponse;
        }
        return ResponseParser.getInstance().parseGetAllTxnResponse(txnTransactionResponse);
    }

    /**
     * Same pattern as fetchWalletTransactions, but for one transaction on the get-transaction
     * path; this one does not log the exception.
     */
    public WalletTransactionResponse fetchTransaction(String tspApiName, DeviceInfo deviceInfo, String tspReferenceNo, String id, String requestType) {
        WalletTransactionResponse getTransaction = new WalletTransactionResponse();
        String requestTxnTransaction = TokenRequestBuilder.getInstance().buildReqGetTxn(tspApiName, deviceInfo, tspReferenceNo, id, requestType);
        String txnTransactionResponse;
        try {
            txnTransactionResponse = sendRequest(GET_TXN_REQUEST, requestTxnTransaction);
        } catch (RuntimeException e) {
            getTransaction.setStatus(false);
            getTransaction.setErrCode(""+ ApiError.API_CALL_FAILURE);
            getTransaction.setMsg(e.getMessage());
            return getTransaction;
        }
        return ResponseParser.getInstance().parseGetTxnResponse(txnTransactionResponse);
    }

    /**
     * Only DeviceContext data goes into the signed body; the reply is returned as raw text, or ""
     * when sendRequest throws.
     */
    public String fetchUser(String tspApiName, DeviceInfo deviceInfo, String mobileNkey){
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        try {
            return sendRequest(GET_USER_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Builds the link request with the caller's transaction id; a RuntimeException is logged and
     * returned as a failed LinkedAccountResponse.
     */
    public LinkedAccountResponse linkAccount(String tspApiName, DeviceInfo deviceInfo, LinkedAccountInfo linkedAccountInfo, String txn_id) {
        LinkedAccountResponse linkAccountResponse = new LinkedAccountResponse();
        String linkaccountRequest = TokenRequestBuilder.getInstance().buildReqLinkAccount(tspApiName, deviceInfo, linkedAccountInfo, txn_id);
        String linkaccountResponse;
        try {
            linkaccountResponse = sendRequest(LINK_ACCOUNT_REQUEST, linkaccountRequest);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            linkAccountResponse.setStatus(false);
            linkAccountResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            linkAccountResponse.setMsg(e.getMessage());
            return linkAccountResponse;
        }
        return ResponseParser.getInstance().parseLinkAccountResponse(linkaccountResponse);
    }

    /**
     * A new transaction id is generated for every call. The link value is the stored PHONE_NUMBER
     * and the TSP id comes from CLUtilities.
     */
    public String createWallet(String tspApiName, DeviceInfo deviceInfo, String payeeAc, Payer payer, String txnType) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.txn_type = txnType;
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.transaction_note = "note";
        commonRequest.link_type = "MOBILE";
        commonRequest.link_value = PreferenceStore.getInstance(appContext).getString("PHONE_NUMBER", "");
        PayerType payerType = new PayerType();
        // A 12-character payeeAc drops its first two characters, so "AB0123456789" becomes
        // "0123456789" before the bank suffix is added. Any other length is used whole.
        payerType.virtual_address = (payeeAc.length() == 12 ? payeeAc.substring(2, 12) : payeeAc) + NetworkConstants.selectedBank;
        // An empty stored USER_NAME is replaced by the literal "Test".
        payerType.name = !TextUtils.isEmpty(PreferenceStore.getInstance(appContext).getString("USER_NAME", ""))
                ? PreferenceStore.getInstance(appContext).getString("USER_NAME", "") : "Test";
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.tspId = CLUtilities.getInstance().getTspId();
        commonRequest.payerType = payerType;
        commonRequest.walletDetails = walletDetails;
        try {
            return sendRequest(CREATE_WALLET_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Signed request with device context only; any exception, including one from
     * buildSignedRequest, becomes "".
     */
    public String fetchBankList(String tspApiName) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        try {
            return sendRequest(BANK_LIST_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Sends the caller's credential items with a newly generated transaction id and the stored
     * wallet address; the reply is returned raw.
     */
    public String listKeys(Context context, String tspApiKey, List<CredsItem> credsList, String vpaAddress, String txn_type, String txnId){
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.txn_type = txn_type;
        commonRequest.transaction_note = "ERUPEE";
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.credList = credsList;
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.walletAddress = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.walletDetails = walletDetails;
        try {
            return sendRequest(LIST_KEYS_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * The whole pay request comes from TokenRequestBuilder; the reply is parsed as a LoadResponse,
     * and a thrown RuntimeException becomes a failed one without logging.
     */
    public LoadResponse payRequest(String tspApiName, DeviceInfo deviceInfo, Ac payersAc, Ac payeeAc, AmountInfo paymentAmount, String remarks, Payee payee, Payer payer, String txn_id) {
        LoadResponse paymentResponse = new LoadResponse();
        String requestLoadStatusXml = TokenRequestBuilder.getInstance().buildReqPay(tspApiName, deviceInfo, payersAc, payeeAc, paymentAmount, remarks, payee, payer, txn_id);
        String transferResponse;
        try {
            transferResponse = sendRequest(PAY_REQUEST, requestLoadStatusXml);
        } catch (RuntimeException e) {
            paymentResponse.setStatus(false);
            paymentResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            paymentResponse.setMsg(e.getMessage());
            return paymentResponse;
        }
        return ResponseParser.getInstance().parseLoadResponse(transferResponse);
    }

    /**
     * Builds a LOAD transaction in which payer and payee are both the user's own stored wallet,
     * with the caller's amount and transaction id and purpose "51".
     */
    public String loadWalletRequest(String txn_id, DeviceInfo deviceInfo, Ac payerAc, Ac payrAc, AmountDetails amount, String remarks, Payee payee, Payer payer, String upiRefId) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.account_linked_id = "0";
        commonRequest.amountDetails = amount;
        // Payer and payee get the same wallet address and the same address-plus-bank-suffix
        // virtual address, read from USER_WALLET_ADDRESS.
        PayerType payerType = new PayerType();
        payerType.virtual_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.wallet_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.payerType = payerType;
        PayeeType payeeType = new PayeeType();
        payeeType.virtual_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payeeType.wallet_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.payee_type = payeeType;
        commonRequest.purpose = "51";
        commonRequest.txn_id = txn_id;
        commonRequest.txn_type = "LOAD";
        // upi_ref_id is set only when a non-empty reference is given, so otherwise the field keeps
        // its default.
        if(!TextUtils.isEmpty(upiRefId)){
            commonRequest.upi_ref_id = upiRefId;
        }
        commonRequest.transaction_note = "Load Money";
        commonRequest.note = "Load Money";

        // A single PreApproved credential with empty data fields stands in for user-entered
        // credentials on this load.
        CredsItem credsItem = new CredsItem();
        credsItem.dataValue = "";
        credsItem.dataKi = "";
        credsItem.dataCode = "";
        credsItem.type = "PreApproved";
        credsItem.subType = "";

        ArrayList<CredsItem> credsItems = new ArrayList<>();
        credsItems.add(credsItem);
        commonRequest.credList = credsItems;

        try {
            return sendRequest(LOAD_WALLET_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * The full handshake URL is passed as the path. sendRequest does not prefix it with baseApiUrl
     * and adds no Authorization header to it.
     */
    public String clientHandshake() {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        try {
            return sendRequest("https://api.bank.example/dr-api/oauth-server/v1/client-handshake",
                    buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Builds a PAY transaction from the stored wallet to the given payee. The transaction id also
     * serves as refId, and the purpose is "54".
     */
    public String transferPayment(String txn_id, DeviceInfo deviceInfo, AmountDetails amount, List<CredsItem> credsList, Txn txn, Ac payeeAc, Info toInfo, Payer payer, Payee payee, String txn_ts) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        amount.amount = amount.amount;
        amount.currency = amount.currency;
        amount.denominations = amount.denominations;
        commonRequest.amountDetails = amount;
        PayerType payerType = new PayerType();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(appContext);
        String transferResponseXml = "";
        payerType.virtual_address = preferenceStore.getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.wallet_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.payerType = payerType;
        PayeeType payeeType = new PayeeType();
        // The payee's virtual address, wallet address, name and code all come from the Payee
        // argument, unlike the payer, which comes from preferences.
        payeeType.virtual_address = payee.getVirtualAddress();
        payeeType.wallet_address = payee.getAddr();
        payeeType.name = payee.getName();
        payeeType.code = payee.getCode();
        commonRequest.payee_type = payeeType;
        commonRequest.credList = credsList;
        commonRequest.txn_id = txn_id;
        commonRequest.refId = txn_id;
        commonRequest.txn_type = "PAY";
        commonRequest.transaction_note = "PAY to Person";
        commonRequest.note = "PAY to Person";
        commonRequest.initiation_mode = "00";
        commonRequest.txnTs = txn_ts;
        commonRequest.purpose = "54";
        try {
            // A thrown RuntimeException is logged and leaves the result as the initial empty
            // string, so the caller cannot tell a failed call from an empty reply.
            transferResponseXml = sendRequest(TRANSFER_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
        }
        return transferResponseXml;
    }

    /**
     * Raises a dispute built by TokenRequestBuilder and maps a failed send to a RaisedDispute with
     * status false.
     */
    public RaisedDispute raiseDispute(String tspApiName, DeviceInfo deviceInfo, DisputeDetails disputeDetails) {
        RaisedDispute raisedDisputeResponse = new RaisedDispute();
        String requestRaiseDispute = TokenRequestBuilder.getInstance().buildReqRaiseDispute(tspApiName, deviceInfo, disputeDetails);
        String raiseDisputeResponse;
        try {
            raiseDisputeResponse = sendRequest(RAISE_DISPUTE_REQUEST, requestRaiseDispute);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            raisedDisputeResponse.setStatus(false);
            raisedDisputeResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            raisedDisputeResponse.setMsg(e.getMessage());
            return raisedDisputeResponse;
        }
        return ResponseParser.getInstance().parseRaiseDisputeResponse(raiseDisputeResponse);
    }

    /**
     * Handles both KYC and PIN setup on the same endpoint; txnType decides which extra fields are
     * set. The caller's credential list is sent as given.
     */
    public String setWalletPin(String txnId, String accountId, Payer payer, List<CredsItem> credList, String txnType, String op, String txnTs) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.txn_id = txnId;
        commonRequest.txn_type = txnType;
        commonRequest.op = op;
        commonRequest.transaction_note = "NA";

        PayerType payerType = new PayerType();
        payerType.virtual_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.name = PreferenceStore.getInstance(appContext).getString("USER_NAME", "User Name");
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.tspId = CLUtilities.getInstance().getTspId();
        walletDetails.walletAddress = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        // For KYC the linked account falls back to "0" when accountId is empty and the wallet type
        // is custodian. For PIN the type is WALLET. Any other txnType leaves the wallet type
        // unset.
        if(txnType.equalsIgnoreCase("KYC")) {
            commonRequest.kyc_type = "FULL";
            if(!TextUtils.isEmpty(accountId)){
                commonRequest.account_linked_id = accountId;
            }
            else{
                commonRequest.account_linked_id = "0";
            }
            walletDetails.type = "custodian";
        }
        else if(txnType.equalsIgnoreCase("PIN")){
            commonRequest.op = op;
            walletDetails.type = "WALLET";
        }
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.payerType = payerType;
        commonRequest.walletDetails = walletDetails;
        commonRequest.credList = credList;
        // The format comes from the stored TSP_FORMAT_TYPE and falls back to "FORMAT2" when none
        // is stored.
        commonRequest.format_type = PreferenceStore.getInstance(appContext).getString("TSP_FORMAT_TYPE", "FORMAT2");
        commonRequest.txnTs = txnTs;

        try {
            return sendRequest(SET_WALLET_PIN_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Registration request from TokenRequestBuilder; a RuntimeException becomes a UserRegResponse
     * with status false and the API_CALL_FAILURE code.
     */
    public UserRegResponse registerUser(String tspApiName, DeviceInfo deviceInfo, RegistrationUserInfo registrationUserInfo) {
        UserRegResponse registerUserInfo = new UserRegResponse();
        String register = TokenRequestBuilder.getInstance().buildReqUserReg(tspApiName, deviceInfo, registrationUserInfo);
        String registerResponse;
        try {
            registerResponse = sendRequest(USER_REG_REQUEST, register);
        } catch (RuntimeException e) {
            registerUserInfo.setStatus(false);
            registerUserInfo.setErrCode(""+ ApiError.API_CALL_FAILURE);
            registerUserInfo.setMsg(e.getMessage());
            return registerUserInfo;
        }
        return ResponseParser.getInstance().parseUserRegResponse(registerResponse);
    }

    /**
     * Sends the mapper request type and subtype with the user's mobile number and wallet virtual
     * address; consent is always "Y".
     */
    public String registerVpaMapper(String Request, String subreqType, String vpaOld) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestType = Request;
        commonRequest.subRequestType = subreqType;
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.upiNoType = "MOBILE";
        // substring(2,12) needs a stored PHONE_NUMBER of at least 12 characters. "AB0123456789"
        // gives "0123456789", while a shorter value throws StringIndexOutOfBoundsException before
        // the try block.
        commonRequest.upiNo = PreferenceStore.getInstance(appContext).getString("PHONE_NUMBER", "").substring(2,12);
        commonRequest.vpa = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        commonRequest.consent = "Y";
        // The previous address is sent only for a MODIFY request, compared without regard to case.
        if(Request.equalsIgnoreCase("MODIFY")){
            commonRequest.prevVPA = vpaOld;
        }
        try {
            return sendRequest(REG_MAPPER_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Posts the request body to the given path. With SSL pinning enabled, the connection only trusts the
     * bundled certificates and the URL host must match the common name of the pinned server's certificate.
     */
    public String sendRequest(String path, String requestBody) throws RuntimeException {
        // requestUrl starts as the raw path and keeps it only for the handshake, whose path is
        // already a full URL.
        String requestUrl = path;
        // With the pinning flag set, the request goes through a TLS context that trusts only the
        // three bundled certificates. Otherwise it takes the branch after this block.
        if (FeatureFlags.sslPinningEnabled) {
            try {
                if (!path.contains("client-handshake")) {
                    requestUrl = baseApiUrl + path;
                }
                // Token requests are not remembered, so requestToken replays the last business
                // request rather than a token call.
                if (!requestUrl.contains("oauth/token")) {
                    lastRequestPath = path;
                }
                URL url = new URL(requestUrl);
                // The prod resource is opened twice because each certificate parse below consumes
                // its own stream.
                InputStream prodStream = appContext.getResources().openRawResource(R.raw.hdfc_prod);
                InputStream prodStreamCopy = appContext.getResources().openRawResource(R.raw.hdfc_prod);
                InputStream interStream = appContext.getResources().openRawResource(R.raw.hdfc_inter);
                HttpsURLConnection connection = null;
                String pinnedHost = "";
                try {
                    // The three certificates are parsed from the raw resources, and each buffered
                    // stream is closed after its parse.
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                    InputStream prodCopyInput = new BufferedInputStream(prodStreamCopy);
                    Certificate firstProdCertificate = certificateFactory.generateCertificate(prodCopyInput);
                    prodCopyInput.close();
                    InputStream prodInput = new BufferedInputStream(prodStream);
                    Certificate secondProdCertificate = certificateFactory.generateCertificate(prodInput);
                    prodInput.close();
                    InputStream interInput = new BufferedInputStream(interStream);
                    Certificate interCertificate = certificateFactory.generateCertificate(interInput);
                    interInput.close();
                    // A fresh in-memory key store holds only the three pinned certificates as
                    // trust anchors, under the aliases prod1, prod2 and inter.
                    KeyStore pinnedStore = KeyStore.getInstance(KeyStore.getDefaultType());
                    pinnedStore.load(null, null);
                    pinnedStore.setCertificateEntry("prod1", firstProdCertificate);
                    pinnedStore.setCertificateEntry("prod2", secondProdCertificate);
                    pinnedStore.setCertificateEntry("inter", interCertificate);
                    // The platform trust manager built on that store does the standard chain
                    // check; the wrapper below adds the public-key match on top of it.
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init(pinnedStore);
                    X509TrustManager pinnedTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
                    TrustManager[] trustManagers = {new X509TrustManager() {
                        // A client chain passes if any certificate in it has the same public key
                        // as one of the three pinned certificates; no chain validation is done
                        // here.
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            int trusted = 0;
                            for (X509Certificate certificate : chain) {
                                if (certificate.getPublicKey().equals(firstProdCertificate.getPublicKey())
                                        || certificate.getPublicKey().equals(secondProdCertificate.getPublicKey())
                                        || certificate.getPublicKey().equals(interCertificate.getPublicKey())) {
                                    trusted = 1;
                                }
                            }
                            if (trusted == 0) {
                                throw new CertificateException("checkServerTrusted None of the TrustManagers trust this certificate chain");
                            }
                        }

                        // The chain must first pass the pinned store's standard validation and
                        // then contain at least one certificate whose public key equals a pinned
                        // one. Either failure throws CertificateException.
                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            pinnedTrustManager.checkServerTrusted(chain, authType);
                            int trusted = 0;
                            for (X509Certificate certificate : chain) {
                                if (certificate.getPublicKey().equals(firstProdCertificate.getPublicKey())
                                        || certificate.getPublicKey().equals(secondProdCertificate.getPublicKey())
                                        || certificate.getPublicKey().equals(interCertificate.getPublicKey())) {
                                    trusted = 1;
                                }
                            }
                            if (trusted == 0) {
                                throw new CertificateException("checkServerTrusted None of the TrustManagers trust this certificate chain");
                            }
                        }

                        // Reports the three pinned certificates as the accepted issuers.
                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            X509Certificate[] certificates = {(X509Certificate) firstProdCertificate,
                                    (X509Certificate) secondProdCertificate, (X509Certificate) interCertificate};
                            return certificates;
                        }
                    }};
                    // TLS 1.2 is requested by name, and the context uses only the custom trust
                    // manager, with no key managers and the default random source.
                    SSLContext sslContext = SSLContext.getInstance("TLSV1.2");
                    sslContext.init(null, trustManagers, null);
                    connection = (HttpsURLConnection) url.openConnection();
                    connection.setSSLSocketFactory(sslContext.getSocketFactory());
                    // Opens a probe socket to the configured pinned host on port 443 with the same
                    // context. This forces a handshake, so the pinned checks run and the peer's
                    // certificates can be read.
                    SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket(NetworkConstants.PINNED_HOST, 443);
                    Certificate[] peerCertificates = socket.getSession().getPeerCertificates();
                    for (int i = 0; i < peerCertificates.length; i++) {
                        // Each pass reads the first peer certificate, so pinnedHost ends as that
                        // certificate's first subject attribute value. For a subject of "CN=srv,
                        // O=Org", the split on comma gives "CN=srv" and the split on equals gives
                        // "srv".
                        pinnedHost = ((X509Certificate) peerCertificates[0]).getSubjectDN().toString().split(",")[0].split("=")[1];
                        AppLogger.getInstance().debug("Host" + i + ": ", pinnedHost);
                    }
                    socket.close();
                } catch (Exception e) {
                    AppLogger.getInstance().error(e);
                }
                // The request host must equal the probed certificate's first attribute value,
                // ignoring case. This RuntimeException is rethrown by the general catch as a
                // "Protocol Exception" message.
                if (!url.getHost().equalsIgnoreCase(pinnedHost)) {
                    throw new RuntimeException("Failed : SSL pinning failed ");
                }
                connection.setUseCaches(false);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                // Token URLs get Basic client credentials, the handshake gets no Authorization
                // header, and every other URL gets the stored bearer token when one exists.
                if (requestUrl.contains("oauth/token")) {
                    setBasicAuthHeader(connection);
                } else if (!requestUrl.contains("client-handshake")) {
                    setBearerAuthHeader(connection);
                }
                AppLogger.getInstance().debug("Url", url.toString());
                connection.setConnectTimeout(120000);
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(requestBody.getBytes());
                outputStream.flush();
                // A 401 does not throw. It hands the same body to reauthenticate, whose result,
                // either the replayed reply or "", is returned as this call's reply.
                if (connection.getResponseCode() == 401) {
                    AppLogger.getInstance().debug("Response Code : ", "" + connection.getResponseCode());
                    return reauthenticate(requestBody, "", path);
                }
                // Any other non-200 status throws, and the general catch rewraps the exception as
                // a Protocol Exception.
                if (connection.getResponseCode() != 200) {
                    AppLogger.getInstance().debug("Response Code : ", "" + connection.getResponseCode());
                    throw new RuntimeException("Failed : HTTP error code : " + connection.getResponseCode());
                }
                AppLogger.getInstance().debug("Response Code : ", "" + connection.getResponseCode());
                // The whole body is read as one token; an empty body gives "".
                Scanner scanner = new Scanner(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                        .useDelimiter("\\A");
                String response;
                if (scanner.hasNext()) {
                    response = scanner.next();
                } else {
                    response = "";
                }
                AppLogger.getInstance().debug("XML Response", response);
                connection.disconnect();
                return response;
            } catch (MalformedURLException e) {
                AppLogger.getInstance().error(e);
                throw new RuntimeException("Failed : MalformedURLException : " + e.getLocalizedMessage());
            } catch (IOException e) {
                AppLogger.getInstance().error(e);
                throw new RuntimeException("Failed : IOException : " + e.getLocalizedMessage());
            } catch (Exception e) {
                AppLogger.getInstance().error(e);
                throw new RuntimeException("Failed : Protocol Exception : " + e.getLocalizedMessage());
            }
        }
        // The unpinned branch resets the process-wide default socket factory first and then
        // follows the same URL, header and status rules as the pinned branch.
        try {
            // Runs on every unpinned request, so the default factory is rebuilt each time.
            disableSslVerification();
            if (!path.contains("client-handshake")) {
                requestUrl = baseApiUrl + path;
            }
            if (!requestUrl.contains("oauth/token")) {
                lastRequestPath = path;
            }
            URL url = new URL(requestUrl);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            if (requestUrl.contains("oauth/token")) {
                setBasicAuthHeader(connection);
            } else if (!requestUrl.contains("client-handshake")) {
                setBearerAuthHeader(connection);
            }
            AppLogger.getInstance().debug("Url", url.toString());
            connection.setConnectTimeout(120000);
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(requestBody.getBytes());
            outputStream.flush();
            // As in the pinned branch, a 401 returns whatever reauthenticate produces, which is ""
            // if a token fetch is already running.
            if (connection.getResponseCode() == 401) {
                return reauthenticate(requestBody, "", path);
            }
            if (connection.getResponseCode() != 200) {
                throw new RuntimeException("Failed : HTTP error code : " + connection.getResponseCode());
            }
            AppLogger.getInstance().debug("Response Code : ", "" + connection.getResponseCode());
            Scanner scanner = new Scanner(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                    .useDelimiter("\\A");
            String response;
            if (scanner.hasNext()) {
                response = scanner.next();
            } else {
                response = "";
            }
            connection.disconnect();
            return response;
        } catch (MalformedURLException e) {
            AppLogger.getInstance().error(e);
            throw new RuntimeException("Failed : MalformedURLException : " + e.getLocalizedMessage());
        } catch (IOException e) {
            AppLogger.getInstance().error(e);
            throw new RuntimeException("Failed : IOException : " + e.getLocalizedMessage());
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            throw new RuntimeException("Failed : Protocol Exception : " + e.getLocalizedMessage());
        }
    }

    /**
     * Builds an OTP request with fixed payer and wallet values, challenge credentials from
     * CLUtilities, and a newly generated transaction id. The unsigned JSON is logged before
     * signing.
     */
    public String requestMgatOtp(String txn_id, String remarks, Payer payer, String txnType) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        PayerType payerType = new PayerType();
        payerType.virtual_address = "9000000000@mgat";
        payerType.name = "MGAT";
        commonRequest.payerType = payerType;
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.walletAddress = "nxfn";
        walletDetails.tspId = CLUtilities.getInstance().getTspId();
        commonRequest.walletDetails = walletDetails;
        // The challenge credentials are built from the shared application context, so this also
        // requires onCreate to have run.
        commonRequest.credList = CLUtilities.getInstance().buildChallengeCreds(appContext);
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.txn_type = "Otp";
        commonRequest.txn_subtype = "BANK";
        commonRequest.transaction_note = "note0";
        commonRequest.format_type = "FORMAT1";
        AppLogger.getInstance().debug("Req Otp Request : ", new Gson().toJson(commonRequest));
        try {
            return sendRequest(REQ_OTP_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * KYC request from TokenRequestBuilder with the caller's sequence number; a failure is logged
     * and returned as a KycResponse with status false.
     */
    public KycResponse requestKyc(String tspApiName, DeviceInfo deviceInfo, KycInfo kycInfo, String sequenceNumber) {
        KycResponse kycResponse = new KycResponse();
        String requestKycXml = TokenRequestBuilder.getInstance().buildReqUserKyc(tspApiName, deviceInfo, kycInfo, sequenceNumber);
        String kycResponseJson;
        try {
            kycResponseJson = sendRequest(USER_KYC_REQUEST, requestKycXml);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            kycResponse.setStatus(false);
            kycResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            kycResponse.setMsg(e.getMessage());
            return kycResponse;
        }
        return ResponseParser.getInstance().parseKycResponse(kycResponseJson);
    }

    /**
     * Same fixed identity and challenge credentials as requestMgatOtp, with a user type and op
     * "set" added, sent to the PIN path.
     */
    public String requestPin() {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        PayerType payerType = new PayerType();
        payerType.virtual_address = "9000000000@mgat";
        payerType.name = "MGAT";
        commonRequest.payerType = payerType;
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.walletAddress = "nxfn";
        walletDetails.tspId = CLUtilities.getInstance().getTspId();
        walletDetails.userType = "usertype";
        commonRequest.walletDetails = walletDetails;
        commonRequest.credList = CLUtilities.getInstance().buildChallengeCreds(appContext);
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.txn_type = "Otp";
        commonRequest.txn_subtype = "BANK";
        commonRequest.transaction_note = "note0";
        commonRequest.format_type = "FORMAT1";
        commonRequest.op = "set";
        try {
            return sendRequest(PIN_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Sync request for the stored wallet under the fixed name "Test", using the caller's
     * transaction id.
     */
    public String syncService(String txn_id, String remarks, Payer payer) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        AppLogger.getInstance().debug("WALLET==>", PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", ""));
        PayerType payerType = new PayerType();
        payerType.virtual_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.wallet_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        payerType.name = "Test";
        commonRequest.payerType = payerType;
        commonRequest.txn_id = txn_id;
        commonRequest.transaction_note = "test";
        try {
            return sendRequest(SYNC_SERVICE_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Same as syncService, except that the payer's wallet is a fixed address string rather than
     * the stored one.
     */
    public String syncServiceMgat(String txn_id, String remarks, Payer payer) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        AppLogger.getInstance().debug("WALLET==>", PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", ""));
        PayerType payerType = new PayerType();
        payerType.virtual_address = "78a9a5f2709f81f39a887b56c84a63f2f4928f6e" + NetworkConstants.selectedBank;
        payerType.wallet_address = "78a9a5f2709f81f39a887b56c84a63f2f4928f6e";
        payerType.name = "Test";
        commonRequest.payerType = payerType;
        commonRequest.txn_id = txn_id;
        commonRequest.transaction_note = "test";
        try {
            return sendRequest(SYNC_SERVICE_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Called only from the unpinned branch of sendRequest, and any failure is logged without
     * stopping the request.
     */
    public void disableSslVerification() {
        try {
            // Install a TLS context backed by the platform's default trust managers
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            // Sets the default for the whole process, which applies to every HttpsURLConnection
            // opened afterwards that does not set its own factory, including requestToken's.
            HttpsURLConnection.setDefaultSSLSocketFactory(
                    sc.getSocketFactory());
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
        }
    }

    /**
     * Builds an UNLOAD transaction from the stored wallet to the stored TSP address, with the
     * caller's purpose and linked account. The reply is raw text, or "" when sendRequest throws.
     */
    public String unloadWalletRequest(String txn_id, DeviceInfo deviceInfo, AmountDetails amount, List<CredsItem> credsList, Txn txn, Ac payeeAc,
                                      Info toInfo, Payer payer, Payee payee, String txn_ts, String purpose, String account_linked_id) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        // The amount is copied into a new AmountDetails, so the serialized request does not share
        // the caller's object.
        AmountDetails amountDetails = new AmountDetails();
        amountDetails.amount = amount.amount;
        amountDetails.currency = amount.currency;
        amountDetails.denominations = amount.denominations;
        commonRequest.amountDetails = amountDetails;
        PayerType payerType = new PayerType();
        PreferenceStore preferenceStore = PreferenceStore.getInstance(appContext);
        String unloadResponse = "";
        payerType.virtual_address = preferenceStore.getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.wallet_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.payerType = payerType;
        PayeeType payeeType = new PayeeType();
        // The payee is the stored TSP_ADDR plus the bank suffix, named with the stored user name.
        payeeType.virtual_address = PreferenceStore.getInstance(appContext).getString("TSP_ADDR", "") + NetworkConstants.selectedBank;
        payeeType.wallet_address = PreferenceStore.getInstance(appContext).getString("TSP_ADDR", "");
        payeeType.name = PreferenceStore.getInstance(appContext).getString("USER_NAME", "");
        commonRequest.payee_type = payeeType;
        commonRequest.credList = credsList;
        commonRequest.txn_id = txn_id;
        commonRequest.refId = txn_id;
        commonRequest.txn_type = "UNLOAD";
        commonRequest.note = "Unload Wallet";
        commonRequest.initiation_mode = "00";
        commonRequest.txnTs = txn_ts;
        commonRequest.purpose = purpose;
        commonRequest.account_linked_id = account_linked_id;
        try {
            unloadResponse = sendRequest(UNLOAD_WALLET_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
        }
        return unloadResponse;
    }

    /**
     * Same body as registerVpaMapper: the same endpoint, the same 12-character PHONE_NUMBER
     * precondition, and prevVPA only for MODIFY.
     */
    public String updateVpaMapper(String Request, String subreqType, String vpaOld) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestType = Request;
        commonRequest.subRequestType = subreqType;
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.upiNoType = "MOBILE";
        commonRequest.upiNo = PreferenceStore.getInstance(appContext).getString("PHONE_NUMBER", "").substring(2,12);
        commonRequest.vpa = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        commonRequest.consent = "Y";
        if(Request.equalsIgnoreCase("MODIFY")){
            commonRequest.prevVPA = vpaOld;
        }
        try {
            return sendRequest(REG_MAPPER_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Sends the default-account change built by TokenRequestBuilder; a failure is logged and
     * returned as an AccountResponse with status false.
     */
    public AccountResponse updateDefaultAccount(String tspApiName, DeviceInfo deviceInfo, String primary, String acc) {
        AccountResponse updateDefaultResponse = new AccountResponse();
        String updatedefaultaccount = TokenRequestBuilder.getInstance().buildReqUpdateDefault(tspApiName, deviceInfo, primary, acc);
        String updateDefaultJson;
        try {
            updateDefaultJson = sendRequest(UPDATE_DEFAULT_REQUEST, updatedefaultaccount);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            updateDefaultResponse.setStatus(false);
            updateDefaultResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            updateDefaultResponse.setMsg(e.getMessage());
            return updateDefaultResponse;
        }
        return ResponseParser.getInstance().parseUpdateDefaultResponse(updateDefaultJson);
    }

    /**
     * Sends a validate-address request with fixed payer and payee addresses and a new transaction
     * id; the request is logged before signing.
     */
    public String validateAddressOtp(String tspApiName, DeviceInfo payerDevice, String payerReqOtp, String payerAddress, String payeeReqOtp, String payeeAddress) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        PayerType payerType = new PayerType();
        payerType.virtual_address = "9000000000@mgat";
        payerType.name = "MGAT";
        commonRequest.payerType = payerType;
        PayeeType payeeType = new PayeeType();
        payeeType.virtual_address = "89075623@mga";
        commonRequest.payee_type = payeeType;
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.txn_type = "Otp";
        commonRequest.transaction_note = "note0";
        AppLogger.getInstance().debug("ReqValAdd : ", new Gson().toJson(commonRequest));
        try {
            return sendRequest(VALIDATE_ADDR_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Sends the device context together with whether an SMS has been sent; the reply is returned
     * raw, or "" when sendRequest throws.
     */
    public String checkDevice(String tspApiKey, RootStrategy rootStrategy, boolean isSmsSent) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.smsSent = isSmsSent;
        try {
            return sendRequest(CHECK_DEVICE_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Validates the payee's address from the stored wallet. The payer name is the stored
     * USER_NAME, and the request goes to the same path as validateAddressOtp.
     */
    public String validateAddress(String tspApiName, DeviceInfo deviceInfo, Txn txn, Info info, Payer payer, Payee payee, String txn_ts) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        commonRequest.txn_type = "ValAdd";
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.transaction_note = "note";
        PayerType payerType = new PayerType();
        String phoneNumber = PreferenceStore.getInstance(appContext).getString("USER_NAME","");
        if(phoneNumber.length()==12){
            phoneNumber = phoneNumber.substring(2,12);
        }
        payerType.virtual_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.name = PreferenceStore.getInstance(appContext).getString("USER_NAME","");
        PayeeType payeeType = new PayeeType();
        payeeType.virtual_address = payee.getAddr();
        commonRequest.payerType = payerType;
        commonRequest.payee_type = payeeType;
        try {
            return sendRequest(VALIDATE_ADDR_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Signature request from TokenRequestBuilder for the given reference and node; a failure
     * becomes a GetSignResponse with status false.
     */
    public GetSignResponse getSignature(String tspApiName, DeviceInfo deviceInfo, String refId, String node) {
        GetSignResponse getSignResponse = new GetSignResponse();
        String requestSignatureJson = TokenRequestBuilder.getInstance().buildReqGetSign(tspApiName, deviceInfo, refId, node);
        String signatureResponseJson;
        try {
            signatureResponseJson = sendRequest(GET_SIGN_REQUEST, requestSignatureJson);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            getSignResponse.setStatus(false);
            getSignResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            getSignResponse.setMsg(e.getMessage());
            return getSignResponse;
        }
        return ResponseParser.getInstance().parseGetSignResponse(signatureResponseJson);
    }

    /**
     * Token verification request; a RuntimeException becomes a failed VerifyTokenResponse without
     * logging.
     */
    public VerifyTokenResponse verifyToken(String tspApiName, DeviceInfo deviceInfo, VerifyTokenInfo verifyTokenInfo) {
        VerifyTokenResponse verifyTokenResponse = new VerifyTokenResponse();
        String verifyToken = TokenRequestBuilder.getInstance().buildReqVerifyToken(tspApiName, deviceInfo, verifyTokenInfo);
        String verifyTokenJson;
        try {
            verifyTokenJson = sendRequest(VERIFY_TOKEN_REQUEST, verifyToken);
        } catch (RuntimeException e) {
            verifyTokenResponse.setStatus(false);
            verifyTokenResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            verifyTokenResponse.setMsg(e.getMessage());
            return verifyTokenResponse;
        }
        return ResponseParser.getInstance().parseVerifyTokenResponse(verifyTokenJson);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context must be stored before initClientInfo and before any request, because
        // PreferenceStore and the certificate loading read it.
        appContext = getApplicationContext();
        initClientInfo();
    }

    /**
     * Sends the first entry of each list, old credential then new, as one two-item list. An empty
     * list throws IndexOutOfBoundsException before the try block.
     */
    public String changeWalletPin(String txnId, String accountId, Payer payer, List<CredsItem> oldCredsList, List<CredsItem> newCredsList) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.txn_id = txnId;
        commonRequest.txn_type = "SetCre";
        commonRequest.transaction_note = "Change Pin";

        PayerType payerType = new PayerType();
        payerType.virtual_address = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        payerType.name = PreferenceStore.getInstance(appContext).getString("USER_NAME", "User Name");
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.tspId = CLUtilities.getInstance().getTspId();
        walletDetails.type = "WALLET";
        walletDetails.walletAddress = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");

        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.payerType = payerType;
        commonRequest.walletDetails = walletDetails;

        // The order old then new is the order of credList in the JSON.
        List<CredsItem> listCredsItem = new ArrayList<>();
        listCredsItem.add(oldCredsList.get(0));
        listCredsItem.add(newCredsList.get(0));

        commonRequest.credList = listCredsItem;
        commonRequest.format_type = "FORMAT2";

        try {
            return sendRequest(CHANGE_WALLET_PIN_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Queries an earlier transaction by its id, date and debit or credit flag, together with the
     * stored wallet address.
     */
    public String checkTxnStatus(String tspApiName, DeviceInfo deviceInfo, String purpose, String txnId, String txnDate, String crFlag) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.walletAddress = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.walletDetails = walletDetails;
        commonRequest.purpose = purpose;
        commonRequest.note = "Check Status";
        commonRequest.txn_type = "ChkTxn";
        commonRequest.org_txn_date = txnDate;
        commonRequest.org_txn_id = txnId;
        commonRequest.dr_cr_flag = crFlag;

        try {
            return sendRequest(CHECK_TXN_STATUS_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Query the txn status
     * @param pspRefNumber
     * @return statusJsonObjectString
     */
    public String queryTxnStatusWeb(String pspRefNumber) {
        // This request uses encryptRequestJson's envelope instead of the signed one; the reference
        // number fills both pspRefNumber and custRefNo.
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.pgMerchantId = "";
        requestInfo.pspRefNumber = pspRefNumber;
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInFormation = requestInfo;
        commonRequest.custRefNo = pspRefNumber;
        try {
            return sendRequest(TXN_STATUS_QUERY_WEB_PATH, encryptRequestJson(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * The subtype is always "ID". This method shares registerVpaMapper's requirement of a stored
     * PHONE_NUMBER with at least 12 characters.
     */
    public String getAddressRequest(String requestType) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.requestType = requestType;
        commonRequest.subRequestType = "ID";
        commonRequest.upiNoType = "MOBILE";
        commonRequest.upiNo = PreferenceStore.getInstance(appContext).getString("PHONE_NUMBER", "").substring(2,12);
        commonRequest.vpa = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "") + NetworkConstants.selectedBank;
        commonRequest.consent = "Y";
        commonRequest.txn_id = AppUtils.getInstance().generateTxnIdDefault();
        try {
            return sendRequest(GET_ADDRESS_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /** Declines the collect request of the given transaction id, of which this wallet is the payer. */
    public String declineCollect(String txnId) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.org_txn_id = txnId;
        // Posts to the same path as payment requests; only the DECLINE transaction type and the
        // original transaction id mark it as a decline.
        commonRequest.txn_type = AppConstants.DECLINE;
        try {
            return sendRequest(PAY_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Collect request from TokenRequestBuilder for payer and payee; the reply is parsed as a
     * collect response, or a failed PayResponse is returned on a RuntimeException.
     */
    public PayResponse payTransfer(String tspApiName, DeviceInfo deviceInfo, PayUserInfo payerUserInfo, AmountInfo txnAmount, DeviceInfo deviceInfo2, PayUserInfo payeeUserInfo) {
        PayResponse payTransferResponse = new PayResponse();
        String requestTransferStatusXml = TokenRequestBuilder.getInstance().buildReqPayCollect(tspApiName, deviceInfo, payerUserInfo, txnAmount, deviceInfo2, payeeUserInfo);
        String transferResponse;
        try {
            transferResponse = sendRequest(PAY_REQUEST, requestTransferStatusXml);
        } catch (RuntimeException e) {
            payTransferResponse.setStatus(false);
            payTransferResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            payTransferResponse.setMsg(e.getMessage());
            return payTransferResponse;
        }
        return ResponseParser.getInstance().parseCollectResponse(transferResponse);
    }

    /**
     * Delink request from TokenRequestBuilder; a failure is logged and returned as a
     * LinkedAccountResponse with status false.
     */
    public LinkedAccountResponse delinkAccount(String tspApiName, DeviceInfo deviceInfo, LoadUserInfo loadUserInfo) {
        LinkedAccountResponse delinkAccountResponse = new LinkedAccountResponse();
        String delinkaccountdata = TokenRequestBuilder.getInstance().buildReqDeLinkAccount(tspApiName, deviceInfo, loadUserInfo);
        String delinkResponseJson;
        try {
            delinkResponseJson = sendRequest(DELINK_ACCOUNT_REQUEST, delinkaccountdata);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            delinkAccountResponse.setStatus(false);
            delinkAccountResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            delinkAccountResponse.setMsg(e.getMessage());
            return delinkAccountResponse;
        }
        return ResponseParser.getInstance().parseDeLinkAccountResponse(delinkResponseJson);
    }

    /**
     * Lists accounts for the stored wallet address; any exception gives "".
     */
    public String fetchAccountList(String tspApiName, DeviceInfo deviceInfo, String userId, BankAccountInfo accountInfo) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        WalletDetails walletDetails = new WalletDetails();
        walletDetails.walletAddress = PreferenceStore.getInstance(appContext).getString("USER_WALLET_ADDRESS", "");
        commonRequest.walletDetails = walletDetails;
        try {
            return sendRequest(GET_ACCOUNT_LIST_PATH, buildSignedRequest(new Gson().toJson(commonRequest)));
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return "";
        }
    }

    /**
     * Fetches raised disputes by code and id; a failure becomes a GetAllRaiseDispute with status
     * false and the failure code.
     */
    public GetAllRaiseDispute getAllDisputes(String tspApiName, DeviceInfo deviceInfo, String disputeCode, String disputeId) {
        GetAllRaiseDispute getAllRaisedDisputeResponse = new GetAllRaiseDispute();
        String requestGetRaisedDispute = TokenRequestBuilder.getInstance().buildReqGetAllDispute(tspApiName, deviceInfo, disputeCode, disputeId);
        String raisedDisputesJson;
        try {
            raisedDisputesJson = sendRequest(GET_ALL_DISPUTE_REQUEST, requestGetRaisedDispute);
        } catch (RuntimeException e) {
            AppLogger.getInstance().error(e);
            getAllRaisedDisputeResponse.setStatus(false);
            getAllRaisedDisputeResponse.setErrCode(""+ ApiError.API_CALL_FAILURE);
            getAllRaisedDisputeResponse.setMsg(e.getMessage());
            return getAllRaisedDisputeResponse;
        }
        return ResponseParser.getInstance().parseGetAllDisputeResponse(raisedDisputesJson);
    }

    public PayResponse payWithCreds(String tspApiName, DeviceInfo payerDeviceInfo, PayUserInfo payerUserInfo, AmountInfo txnAmount, PayerPayCreds payerCreds, DeviceInfo payeeDeviceInfo, PayUserInfo payeeUserInfo, PayeePayCreds payeeCreds) {
        return null;
    }

    public WalletRecoveryResponse recoverWallet(String tspApiName, DeviceInfo deviceInfo, String tspId, String tspReferenceNo) {
        return null;
    }

    public UnLoadResponse unloadWalletResponse(String tspApiName, DeviceInfo deviceInfo, LoadUserInfo loadUserInfo, AmountInfo txnAmountInfo, UnLoadCreds creds) {
        return null;
    }

    public DeRegistrationResponse deRegisterUser(String tspApiName, DeviceInfo deviceInfo, DeRegistrationUserInfo deRegistrationUserInfo, UnLoadCreds creds) {
        return null;
    }

    /**
     * The signed request carries tspApiName in txn_id. The reply must be a JSON object with a
     * "resp" field.
     */
    public BankListResponse fetchBankListResponse(String tspApiName, DeviceInfo deviceInfo, String txn_id) {
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.requestInfo = DeviceContext.getInstance().getRequestInfo();
        commonRequest.deviceInfo = DeviceContext.getInstance().getDeviceInfo();
        commonRequest.txn_id = tspApiName;
        try {
            String answer = sendRequest(GET_BANK_LIST_REQUEST, buildSignedRequest(new Gson().toJson(commonRequest)));
            // The "resp" text is decrypted with responseKey and mapped by Gson. Any failure,
            // including an empty reply that is not valid JSON, returns an empty BankListResponse
            // rather than null.
            return new Gson().fromJson(new response.ResponseParser().decrypt(new JSONObject(answer).getString("resp"),
                    NetworkConstants.responseKey), BankListResponse.class);
        } catch (Exception e) {
            AppLogger.getInstance().error(e);
            return new BankListResponse();
        }
    }

}
