/*
 * Process-wide constants and mutable static settings shared by the networking code. The final
 * fields are fixed codes and labels. The non-final ones act as global state that any class may
 * read or overwrite at any time. NetworkManager's tasks read responseKey and serverPort whenever
 * they obtain a TspInteractionManager, and KeyListTask compares server error codes against
 * successErrCode. Non-final fields without an initializer, such as responseKey or serverUrl, hold
 * null until other code assigns them, so anything that reads them must run after that assignment.
 */
package org.elnenor.token.network;

import java.util.ArrayList;
import java.util.List;

import org.elnenor.token.utils.model.Token;

public class NetworkConstants {
    public static String primaryValue;
    public static final String EMPTY_PRIMARY = "";
    public static String secondaryValue;
    public static final String EMPTY_SECONDARY = "";
    public static final String NUMERIC_ID_32 = "12345678912345678912345678912301";
    public static final String MAPPER_HANDLE_SUFFIX = "@mapper.npci";

    public static final String API_LIST_ACC_PVD = "ListAccPvd";
    public static final String ACTION_FETCH = "FETCH";
    public static final String ACTION_CREATE = "CREATE";

    public static final String TYPE_MOBILE = "MOBILE";
    public static final String TYPE_WALLET = "WALLET";
    public static String cachedValue;
    public static String cachedValueExtra;
    public static final String TXN_LOAD = "LOAD";
    public static final String FORMAT1 = "FORMAT1";
    public static final String CODE_S = "S";

    public static final String FORMAT2 = "FORMAT2";
    public static final String CODE_MM = "MM";
    public static final String MODE_FULL = "FULL";
    public static final String CODE_SW = "SW";
    public static final String API_VAL_ADD = "ValAdd";
    public static final String CODE_SP = "SP";
    public static final String CLIENT_HANDSHAKE = "client-handshake";
    public static final String TXN_PAY = "PAY";
    public static final String TXN_UNLOAD = "UNLOAD";
    public static String currentValue = "";
    public static String currentValueExtra = "";
    /**
     * Created empty when the class loads. The field is not final, so callers share and change the
     * same list and may also replace it.
     */
    public static List<Token> tokenList = new ArrayList<>();

    public static double amountValue = 0;
    public static String pendingValue;
    /**
     * Passed as the first argument to every TspInteractionManager.getInstance call in
     * NetworkManager. It is null until assigned, and each task uses whatever value it holds when
     * that task obtains its manager.
     */
    public static String responseKey;

    /**
     * Passed with the server's URL to TspInteractionManager.getInstance by every task except
     * LinkedAccountTask, which passes only the host.
     */
    public static String serverPort = "443";
    public static String statusSuccess = "success";
    public static String statusFailed = "failed";

    public static final String UPI_URL_PREFIX = "http://upi";

    public static final String ORG_NPCI = "NPCI";

    public static final String LOCALE_EN_US = "en_US";

    public static final String ZERO_CODE = "0000";

    public static int defaultLength = 32;

    public static String inputValue = "";

    public static String inputValueExtra = "";

    public static String inputValueOther = "";

    public static String resultSuccess = "S";

    public static String resultFailure = "F";

    public static String resultPending = "P";

    /**
     * KeyListTask treats a reply as successful only when errCode equals this value, ignoring case.
     * A null errCode, or a code such as errCode99, leads to the generic error popup.
     */
    public static String successErrCode = "00";

    public static String errCode99 = "99";
    public static String responseCode00 = "00";
    public static String codeXH = "XH";
    public static String codeXB = "XB";
    public static String cbdcError010="CBDC_010";
    public static String cbdcError1056="CBDC_1056";
    public static String cbdcError1055="CBDC_1055";
    public static String cbdcError1099="CBDC_1099";
    public static String codeSN="SN";
    public static String codeSS="SS";

    public static final String bankCodeHdfc = "HDFC";

    /**
     * Set by MainActivity from the secure configuration: the wallet server's base URL, the pinned host, the PSP id,
     * the VPA handle appended to wallet addresses and the OAuth password.
     */
    public static String serverUrl;
    /**
     * Despite their upper-case names, these four fields are not final and start as null.
     */
    public static String PINNED_HOST;
    public static String PSP_ID;
    public static String selectedBank;
    public static String OAUTH_PASSWORD;

    public static final String SMS_STATUS_SEND = "SEND";
    public static final String SMS_STATUS_VERIFIED = "VERIFIED";
}
