/*
 * Holds shared strings and numbers for the app: keys, status words, type and code values, display
 * labels, and timing and attempt limits. Every field is implicitly public static final. Fields set
 * from literals are compile-time constants, so callers get a copy at compile time, and changing a
 * value means recompiling those callers. EMPTY_VALUE and the Livepro fields are set from method
 * calls instead, so they only take a value when the interface is initialized. Reading any one of
 * them runs every field initializer in declaration order.
 */
package app.constants;

import com.mgs.ndk.SecureInteractor;

public interface AppConstants {
    /**
     * Like most keys here, the value repeats the field name. A lookup matches the value text, not
     * the Java name, so renaming a field is harmless but editing its text is not.
     */
    String KEY_FRAGMENT_DATA = "KEY_FRAGMENT_DATA";
    /**
     * Opens the bold run in a message built from HTML.
     */
    String BEGIN_B2 = "<b>";
    /**
     * The \n escape in the middle puts the second part of the message on its own line.
     */
    String INVITE_MESSAGE = "I invite you to try out the Digital Rupee App. If you want to use the app, please make sure you're eligible for the pilot program. \nApp Link: https://play.google.com/store/apps/details?id=com.example.wallet";
    String KEY_FRAGMENT_USER_ACTION = "KEY_FRAGMENT_USER_ACTION";
    String KEY_FRAGMENT_VALIDATE_RESPONSE = "KEY_FRAGMENT_VALIDATE_RESPONSE";
    String KEY_FRAGMENT_LOAD_TOKEN_AMOUNT = "KEY_FRAGMENT_LOAD_TOKEN_AMOUNT";
    String KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS = "KEY_FRAGMENT_TOKEN_TRANSACTION_DETAILS";
    String KEY_FRAGMENT_TOKEN_DETAILS = "KEY_FRAGMENT_TOKEN_DETAILS";
    String KEY_FRAGMENT_CHECK_DETAILS = "KEY_FRAGMENT_CHECK_DETAILS";
    String KEY_FRAGMENT_CHECK_DETAILS1 = "KEY_FRAGMENT_CHECK_DETAILS1";
    String KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS = "KEY_FRAGMENT_WALLET_TRANSACTION_DETAILS";
    String KEY_FRAGMENT_APPROVE = "KEY_FRAGMENT_APPROVE";
    String KEY_FRAGMENT_LOAD_TOKEN_TRANSACTION_DETAILS = "KEY_FRAGMENT_LOAD_TOKEN_TRANSACTION_DETAILS";
    String KEY_FRAGMENT_BANK_SELECTED = "KEY_FRAGMENT_BANK_SELECTED";
    String KEY_BANK_ID = "KEY_BANK_ID";
    String KEY_TOKEN_LIST = "KEY_TOKEN_LIST";
    String KEY_TAB_POSITION = "KEY_TAB_POSITION";
    String KEY_TOKEN_LIST_POSITION = "KEY_TOKEN_LIST_POSITION";
    String KEY_LINKED_ACC_PVDS = "KEY_LINKED_ACC_PVDS";
    String KEY_LINKED_ACCOUNTS = "KEY_LINKED_ACCOUNTS";
    String KEY_PAYEE_DETAILS = "KEY_PAYEE_DETAILS";
    String KEY_FRAGMENT_IS_FROM_PROFILE = "KEY_FRAGMENT_IS_FROM_PROFILE";
    String KEY_FRAGMENT_IS_FROM_PROFILE_JOURNEY = "KEY_FRAGMENT_IS_FROM_PROFILE_JOURNEY";
    String KEY_FRAGMENT_BANK_NAME = "KEY_FRAGMENT_BANK_NAME";
    String KEY_BANK_DETAILS = "KEY_BANK_DETAILS";
    String KEY_BANK_NAME = "KEY_BANK_NAME";
    String KEY_FRAGMENT_MASKED_ACCOUNT_NUMBER = "KEY_FRAGMENT_MASKED_ACCOUNT_NUMBER";
    String KEY_IS_FROM = "KEY_IS_FROM";
    String KEY_DISPUTE_DETAILS = "KEY_DISPUTE_DETAILS";
    String API_RESPONSE = "API_RESPONSE";
    String KEY_DISPUTE_RAISED_FROM = "KEY_DISPUTE_RAISED_FROM";
    String KEY_WV_AMOUNT = "KEY_WV_AMOUNT";
    String KEY_WV_TRANSACTION_ID = "KEY_WV_TRANSACTION_ID";
    String KEY_IS_RECOVERY_REQUIRED = "KEY_IS_RECOVERY_REQUIRED";
    String KEY_WALLET_SELECTED_DETAILS = "KEY_WALLET_SELECTED_DETAILS";
    String SDK_LOG = "SDK-LOG";
    String PAYLOAD = "payload";
    String NO = "NO";
    String FALSE = "FALSE";
    /**
     * This is a one-letter flag paired with FALSE_FLAG, and it is a different string from the word
     * FALSE above. Comparisons must use whichever form the value actually carries.
     */
    String TRUE_FLAG = "T";
    String CUSTODIAN = "custodian";
    String USER_HELD = "userHeld";
    String SUCCESS = "SUCCESS";
    String FAILED = "FAILED";
    /**
     * FAILURE and FAILED are different strings, so equals between them is false.
     */
    String FAILURE = "FAILURE";
    String FALSE_FLAG = "F";
    String REVERSAL = "REVERSAL";
    String CURRENCY_INR = "INR";
    String PENDING = "PENDING";
    String APPROVE = "APPROVE";
    String DECLINE = "DECLINE";
    String PAY_COLLECT = "PAY_COLLECT";
    /**
     * The IPv4 loopback address, held as text.
     */
    String LOCALHOST = "127.0.0.1";
    /**
     * This is not a compile-time constant because it comes from a method call. Reading it
     * therefore initializes the interface and also runs the SecureInteractor calls further down.
     * If those calls throw, this read fails with ExceptionInInitializerError.
     */
    String EMPTY_VALUE = emptyValue();

    /**
     * Static interface methods are implicitly public but are not inherited by implementing
     * classes. Call it as AppConstants.emptyValue(), even from a class that implements this
     * interface.
     */
    static String emptyValue() {
        return "";
    }

    String NEW_USER="NEW_USER";
    String  NOTES="Notes";
    String  COINS="Coins";
    String ICICI_CODE = "ICICI";
    String  SBI_CODE = "SBI";
    String IDFC_CODE = "IDFC";
    String  SARVATRA_CODE = "SARVATRA";

    /**
     * This has the same text as the bank code constant above, so equals cannot tell which of the
     * two produced a value.
     */
    String  ICICI_ALIAS = "ICICI";

    String  WALLET_LABEL = "Wallet";
    String  PHONE_LABEL = "Phone";
    String  UPI = "UPI";

    /**
     * LOAD has the same text as ApiActions.LOAD.
     */
    String  LOAD = "LOAD";
    String UNLOAD = "UNLOAD";
    String REDEEM = "REDEEM";
    String SEND = "SEND";
    String TRANSFER = "TRANSFER";
    String AADHAAR = "AADHAAR";
    String ACCOUNT = "ACCOUNT";
    String NA = "NA";

    String RAISED="RAISED";
    String IN_PROGRESS="IN-PROGRESS";
    String RESOLVED="RESOLVED";
    String DRICIC_ID = "dricic";
    String DRIDFC_ID = "dridfc";
    String DRSBI_ID = "drsbi";
    String DRYESB_ID = "dryesb";
    String DRBOB_ID = "drbob";
    String DRUBI_ID = "drubi";
    String DRHDFCBANK_ID = "drhdfcbank";
    String DRHDFC_ID = "drhdfc";
    /**
     * These are the same four texts as TransactionCodes.CODE_51 to CODE_54, but declared here in
     * the order 52, 54, 53, 51.
     */
    String CODE_52="52";
    String CODE_54="54";
    String CODE_53="53";
    String CODE_51="51";
    String PAY="PAY";
    String RECEIVE="RECEIVE";
    String DEBIT = "DEBIT";
    String CREDIT = "CREDIT";
    /**
     * One-letter forms of DEBIT and CREDIT. A comparison must check the form actually received.
     */
    String DEBIT_FLAG="D";
    String CREDIT_FLAG="C";
    String ICICI_BANK_NAME="ICICI BANK";
    String IDFC_FIRST_BANK_NAME="IDFC FIRST BANK";
    String IDFC_BANK_NAME="IDFC BANK";
    String HDFC_BANK_NAME="HDFC BANK";
    String UNION_BANK_NAME="Union BANK";
    String BANK_OF_BARODA_NAME="Bank of Baroda";

    String IDFC_FIRST_NAME="IDFC FIRST";
    String SBI_BANK_NAME="STATE BANK OF INDIA";
    String BANK_A="BANK_A";
    String BANK_B="BANK_B";
    String BANK_C="BANK_C";
    String HDFC_NAME="HDFC";
    String BOB_NAME="BOB";

    String YES="YES";
    String YES_BANK_NAME="YES BANK";
    String ZERO_PIN="0000";
    String DEFAULT_CODE = "001";
    String GTZ = "GTZ";
    String ANDROID = "Android";
    String MOB = "MOB";
    String PORT_VPA = "PORT-VPA";
    String PORT = "PORT";
    String BARB_CODE = "barb";
    String HDFC_KEY = "hdfc";
    String ADD_ACTION = "ADD";
    String MODIFY_ACTION = "MODIFY";
    String ERROR_TYPE ="error";
    String USER_ABORTED ="USER_ABORTED";
    String TSP_ADDR = "TSP_ADDR";
    String TSP_FORMAT_TYPE ="TSP_FORMAT_TYPE";
    String FROM_TRANSACTION_HISTORY ="FROM_TRANSACTION_HISTORY";
    String FROM_DASHBOARD_TRANSACTION_HISTORY = "FROM_DASHBOARD_TRANSACTION_HISTORY";
    String FROM_DASHBOARD = "FROM_DASHBOARD";
    String FROM_PROFILE = "FROM_PROFILE";
    String FROM_DE_REG_INSTRUCTION = "FROM_DE_REG_INSTRUCTION";
    String IS_TOKEN_LOCKED = "IS_TOKEN_LOCKED";
    String TRANSACTION_ERROR_CODE = "TRANSACTION_ERROR_CODE";
    String TRANSACTION_ERROR_MESSAGE = "TRANSACTION_ERROR_MESSAGE";
    String KEY_PAY_TRANSACTION_RESPONSE = "KEY_PAY_TRANSACTION_RESPONSE";
    /**
     * The backslash makes String.split match a literal dot. For example,
     * "12.50".split(SPLIT_DOT_REGEX) gives ["12", "50"].
     */
    String SPLIT_DOT_REGEX = "\\.";
    /**
     * This is a plain dot for joining text. Passed to String.split, it is a regex that matches any
     * character, so "12.50".split(DOT) returns an empty array.
     */
    String DOT = ".";
    String COMMA = ",";
    String TAG_FINALLY = "TAG_FINALLY";
    String RECEIVE_COLLECT = "RECEIVE_COLLECT";
    String FULL = "FULL";
    String MIN = "MIN";
    /**
     * DEREGISTER has the same text as ApiActions.DEREGISTER.
     */
    String DEREGISTER = "DEREGISTER";
    String MM18 = "MM18";
    String CHECK = "CHECK";
    String IS_EXISTING_USER = "IS_EXISTING_USER";
    /**
     * NO_STRING has the same text as NO above.
     */
    String NO_STRING = "NO";
    String USER_NAME = "USER_NAME";
    String APPGEN_TOKEN = "APPGEN_TOKEN";
    String PHONE_NUMBER = "PHONE_NUMBER";
    String SELECTED_SIM = "SELECTED_SIM";
    String DEVICE_BINDING_TOKEN ="DEVICE_BINDING_TOKEN";
    String SERVER_GEN_TOKEN ="SERVER_GEN_TOKEN";
    String CHALLENGE_STRING = "CHALLENGE_STRING";
    /**
     * The value is 1200 milliseconds, which is 1.2 seconds.
     */
    int READ_TIMEOUT_MS = 1200;
    String TIMESTAMP_KEY = "TIMESTAMP_KEY";

    /**
     * The value is 1000 milliseconds, one second.
     */
    int POLL_INTERVAL_MS = 1000;

    String WALLET_TYPE ="WALLET_TYPE";
    String QR_SUFFIX="_QR";
    String USER_ID= "USER_ID";
    String ID="ID";
    String USER_VPA= "USER_VPA";
    String MOBILE= "MOBILE";

    String USER_WALLET_ADDRESS = "USER_WALLET_ADDRESS";

    String ACTIVE = "ACTIVE";
    String KYC_COMPLETED = "KYC_COMPLETED";
    String NEW = "NEW";

    String WALLET_CREATED = "WALLET_CREATED";
    String INTENT = "intent";

    String WALLET_PIN_CREATED = "WALLET_PIN_CREATED";
    String LOOKUP_CODE = "159022";

    String DEVICE_BINDING_SIM_INFO = "DEVICE_BINDING_SIM_INFO";

    //PF Keys
    String PF_REGISTRATION_COMPLETE = "PF_REGISTRATION_COMPLETE";
    /**
     * The PF_ prefix is part of each stored key text, not just part of the Java name.
     */
    String PF_PIN_SETUP_COMPLETE = "PF_PIN_SETUP_COMPLETE";
    String PF_MAPPER_SETUP_COMPLETE = "PF_MAPPER_SETUP_COMPLETE";
    String PF_LOGOUT_FROM_DASHBOARD = "PF_LOGOUT_FROM_DASHBOARD";
    String PF_TOKEN_LOCKED_DETAILS = "PF_TOKEN_LOCKED_DETAILS";
    String PF_PEOPLE_DETAILS = "PF_PEOPLE_DETAILS";
    String PF_CL_TOKEN = "PF_CL_TOKEN";
    String PF_META_TSP_WALLET_ADDRESS = "PF_META_TSP_WALLET_ADDRESS";
    String PF_META_MAX_TOKEN_IN_SDK = "PF_META_MAX_TOKEN_IN_SDK";
    String PF_META_MAX_TOKEN_PER_TRANSACTION = "PF_META_MAX_TOKEN_PER_TRANSACTION";
    String PF_META_MAX_TOKEN_PER_LOAD = "PF_META_MAX_TOKEN_PER_LOAD";
    String PF_ACTIVE_TOKENS_COUNT = "PF_ACTIVE_TOKENS_COUNT";

    String PF_META_TSP_VPA = "PF_META_TSP_VPA";
    String PF_META_TSP_HANDLE = "PF_META_TSP_HANDLE";
    String PF_META_TSP_NAME = "PF_META_TSP_NAME";

    String PF_LIST_KEY_KEY = "PF_LIST_KEY_KEY";
    String PF_GET_WALLET_KEY_PAYLOAD = "PF_GET_WALLET_KEY_PAYLOAD";
    String PF_SELECTED_TSP = "PF_SELECTED_TSP";
    String PF_RECOVERY_CODE = "PF_RECOVERY_CODE";
    /**
     * This value is in seconds, unlike the _MS fields above. 30 seconds is 30000 ms, so convert
     * before mixing it with them.
     */
    int TIMEOUT_SECONDS = 30;
    String IS_FROM = "IS_FROM";

    String SESSION_FLAG = "SESSION_FLAG";
    /**
     * These values are lower-case snake_case, unlike the upper-case keys above, and string
     * matching is case-sensitive.
     */
    String LAST_INTERACTED_TIME = "last_interacted_time";
    String SESSION_TIME = "session_time";
    String ACCESS_TOKEN = "access_token";
    String REFRESH_TOKEN = "refresh_token";

    String CLIENT_SECRET = "client_secret";
    String HANDSHAKE_STATUS = "handshake_status";

    // Livepro values supplied by the native SecureInteractor
    String LIVEPRO_P = SecureInteractor.a().getLiveproP();
    String LIVEPRO_LK = SecureInteractor.a().getLiveproLK();
    String LIVEPRO_AK = SecureInteractor.a().getLiveproAK();
    /**
     * Integer.parseInt throws NumberFormatException if the returned text is not a decimal int.
     * Here that surfaces as ExceptionInInitializerError on the first read of any non-inlined
     * field.
     */
    int LIVEPRO_CID = Integer.parseInt(SecureInteractor.a().getLiveproCid());

    /**
     * This is parsed the same way as LIVEPRO_CID and fails the same way.
     */
    int LIVEPRO_CHANNEL_ID = Integer.parseInt(SecureInteractor.a().getLiveproChannelId());

    /**
     * The value is a count of attempts, not a duration.
     */
    int MAX_ATTEMPTS = 15;


    /**
     * This is a double of 95.0, which lies outside the 0 to 1 range of the float levels below, so
     * don't compare it with them directly.
     */
    double CONFIDENCE_THRESHOLD = 95.0;
    /**
     * The three float levels descend from HIGH through MEDIUM to LOW.
     */
    float HIGH_CONFIDENCE = 0.9f;
    float MEDIUM_CONFIDENCE = 0.7f;
    /**
     * The literal 0.19999999f rounds to a different float than 0.2f, so an exact comparison
     * against 0.2f is false.
     */
    float LOW_CONFIDENCE = 0.19999999f;

}
