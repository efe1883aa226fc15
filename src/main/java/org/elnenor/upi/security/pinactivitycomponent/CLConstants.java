/*
 * Collects the shared constant values the program's classes read: key-store aliases, version
 * labels, input and output key names, message keys paired with short error codes, credential types
 * and subtypes, risk-rule field names, display labels and delimiters. Nothing here runs, and
 * nothing here can change at run time. Every member is public static final. The String fields are
 * constant expressions, so Java copies their values into each class that reads them, and a changed
 * value reaches that class only once it is rebuilt. The three Integer fields are not constant
 * expressions and are read at run time.
 */
package org.elnenor.upi.security.pinactivitycomponent;

public class CLConstants {

	/**
	 * The two aliases differ from each other, so entries stored under one never collide with
	 * entries stored under the other.
	 */
	public static final String UPI_KEYSTORE_ALIAS = "NPCI-UPI";
	public static final String ERUPEE_KEYSTORE_ALIAS = "NPCI-ERUPEE";
	public static final String AES_KEY_VAULT_KEY = "AES";
	public static final String INITIALIZATION_VECTOR_VAULT_SUFFIX = "IV";
	public static final String PENDING_TXN_VAULT_KEY = "PendingTxn";
	/**
	 * The three version labels share the same trailing segment and differ only in what follows
	 * 2.4: nothing, .lite or .token.
	 */
	public static final String CL_VERSION = "2.4-v1.9_v1";
	public static final String LITE_CL_VERSION = "2.4.lite-v1.9_v1";
	public static final String TOKEN_CL_VERSION = "2.4.token-v1.9_v1";
	public static final String ARQC_VERSION = "1.0";
	/**
	 * Configuration key values are exact, case-sensitive strings; several do not follow their
	 * constant names, so lookups must go through the constants.
	 */
	public static final String CONFIGURATION_RESEND_OTP_FEATURE = "resendOTPFeature";
	public static final String CLIENT_RISK_RULES = "clientRiskRules";
	public static final String CONFIGURATION_RESEND_AADHAAR_OTP_FEATURE = "resendAadhaarOTPFeature";
	/**
	 * The bank-named constants here and on the limit key hold the word issuer in their values, not
	 * bank, e.g. issuerResendOTPLimit.
	 */
	public static final String CONFIGURATION_RESEND_BANK_OTP_FEATURE = "resendIssuerOTPFeature";
	public static final String CONFIGURATION_AADHAAR_RESEND_OTP_LIMIT = "aadhaarResendOTPLimit";
	public static final String CONFIGURATION_BANK_RESEND_OTP_LIMIT = "issuerResendOTPLimit";
	public static final String CONFIGURATION_RESEND_OTP_LIMIT = "resendOTPLimit";
	public static final String CONFIGURATION_PAYER_BANKNAME = "payerBankName";
	public static final String CONFIGURATION_CAPTURE_CARD_DETAILS = "captureCardDetails";
	public static final String CONFIGURATION_FORGOT_UPIPIN = "forgotUpiPINEnabled";
	/**
	 * Input key names; INPUT_XML_PAYLOAD and INPUT_CODE carry a key prefix in their values, so the
	 * plain words xmlPayload or code would not match.
	 */
	public static final String INPUT_XML_PAYLOAD = "keyXmlPayload";
	public static final String INPUT_RESULT_RECEIVER = "resultReceiver";
	public static final String INPUT_CODE = "keyCode";
	public static final String INPUT_PAY_INFO = "payInfo";
	public static final String INPUT_TRUST = "trust";
	public static final String INPUT_SALT = "salt";
	public static final String INPUT_BANK_IMAGE = "bankImage";
	public static final String INPUT_BANK_IMAGE_URL = "bankImageUrl";
	public static final String INPUT_VERIFIED_MERCHANT = "verifiedMerchant";
	public static final String INPUT_LANGUAGE_PREFERENCE = "languagePref";
	public static final String INPUT_CONFIGURATION = "configuration";
	public static final String INPUT_CONTROLS = "controls";
	/**
	 * Same value as FIELD_SECURE_PIN_URL further down, so both name one entry; they are still
	 * separate constants, and editing one leaves the other as it was.
	 */
	public static final String INPUT_SECURE_PIN_URL = "securePinUrl";
	/**
	 * Each ERROR_MSG_ value is the matching ERROR_ code in lowercase followed by .message. For
	 * example, ERROR_MSG_CODE_MISSING is l06.message and ERROR_CODE_MISSING is L06. A new error
	 * needs both entries with the same number to keep the pairs aligned.
	 */
	public static final String ERROR_MSG_XMLPAYLOAD_VALIDATE = "l05.message";
	public static final String ERROR_MSG_XML_PAYLOAD_MISSING = "l08.message";
	public static final String ERROR_MSG_CODE_MISSING = "l06.message";
	public static final String ERROR_MSG_PAY_INFO_PARSE = "l14.message";
	public static final String ERROR_MSG_CODE_PARSE = "l07.message";
	public static final String ERROR_MSG_XML_PAYLOAD_PARSE = "l09.message";
	public static final String ERROR_MSG_SALT_MISSING = "l12.message";
	public static final String ERROR_MSG_RESULT_RECEIVER_PARSE = "l21.message";
	public static final String ERROR_MSG_SALT_PARSE = "l13.message";
	public static final String ERROR_MSG_CONTROLS_PARSE = "l10.message";
	public static final String ERROR_MSG_CONFIG_PARSE = "l11.message";
	public static final String ERROR_MSG_LOCALE_PARSE = "l15.message";
	public static final String ERROR_MSG_GENERIC = "l16.message";
	public static final String ERROR_MSG_TRUST_MISSING = "l17.message";
	public static final String ERROR_MSG_TRUST_NOT_VALID = "l20.message";
	public static final String ERROR_MSG_MANDATORY_SALT_VALUE_MISSING = "l18.message";
	public static final String ERROR_MSG_MANDATORY_SALT_VALUE_PARSE = "l19.message";
	public static final String ERROR_MSG_REQBALCHK_MISSING_SUPPORT_TYPE = "l26.message";
	/**
	 * Unlike its neighbours, this constant and ERROR_MSG_INVALID_CERTIFICATE_INPUT hold literal
	 * English text rather than an l..message key, so neither has an L-code partner.
	 */
	public static final String ERROR_MSG_JSON_OPERATION = "Error while using JSONOBJECT";
	public static final String ERROR_MSG_VALID_SECURE_PIN_URL_MISSING = "l22.message";
	public static final String ERROR_MSG_INVALID_ATMPIN_RESPONSE = "l23.message";
	public static final String ERROR_MSG_MISSING_CREDTYPE = "l24.message";
	public static final String ERROR_MSG_INVALID_CREDTYPE_COMBO = "l25.message";
	/**
	 * Declarations here are not in numeric order; l28 and l31 appear after l32, so scan the whole
	 * block before choosing a number.
	 */
	public static final String ERROR_MSG_CREDTYPE_TRANSAC_ARRAY = "l27.message";
	public static final String ERROR_MSG_SAME_TRANSAC_ID = "l29.message";
	public static final String ERROR_MSG_INVALID_CREDTYPE = "l30.message";
	public static final String ERROR_MSG_INVALID_CONTROLS_COMBO = "l32.message";
	public static final String ERROR_MSG_TRANSAC_ID_COUNT_SAME_AS_CREDTYPE = "l28.message";
	public static final String ERROR_MSG_TXN_ID_MISSING = "l31.message";
	public static final String ERROR_MSG_INVALID_CERTIFICATE_INPUT = "Invalid Certificate" ;
	/**
	 * The numbered codes in this class cover every value from L05 to L32 with no gap, so the first
	 * unused number is L33.
	 */
	public static final String ERROR_CODE_MISSING = "L06";
	public static final String ERROR_PAY_INFO_PARSE = "L14";
	public static final String ERROR_CODE_PARSE = "L07";
	public static final String ERROR_XML_PAYLOAD_PARSE = "L09";
	public static final String ERROR_SALT_MISSING = "L12";
	public static final String ERROR_RESULT_RECEIVER_PARSE="L21";
	public static final String ERROR_SALT_PARSE = "L13";
	public static final String ERROR_CONTROLS_PARSE = "L10";
	public static final String ERROR_CONFIG_PARSE = "L11";
	public static final String ERROR_LOCALE_PARSE = "L15";
	public static final String ERROR_GENERIC = "L16";
	public static final String ERROR_TRUST_MISSING = "L17";
	public static final String ERROR_MANDATORY_SALT_VALUE_MISSING = "L18";
	public static final String ERROR_MANDATORY_SALT_VALUE_PARSE = "L19";
	public static final String ERROR_TRUST_NOT_VALID = "L20";
	public static final String ERROR_REQBALCHK_MISSING_SUPPORT_TYPE = "L26";
	public static final String ERROR_VALID_SECURE_PIN_URL_MISSING = "L22";
	public static final String ERROR_INVALID_ATMPIN_RESPONSE = "L23";
	public static final String ERROR_MISSING_CREDTYPE = "L24";
	public static final String ERROR_INVALID_CREDTYPE_COMBO = "L25";
	public static final String ERROR_CREDTYPE_TRANSAC_ARRAY = "L27";
	public static final String ERROR_TRANSAC_ID_COUNT_SAME_AS_CREDTYPE = "L28";
	public static final String ERROR_SAME_TRANSAC_ID = "L29";
	public static final String ERROR_INVALID_CREDTYPE = "L30";
	public static final String ERROR_TXN_ID_MISSING = "L31";
	public static final String ERROR_INVALID_CONTROLS_COMBO = "L32";
	/**
	 * INVALID_REQUEST and the uppercase word codes below are not part of the numbered series and
	 * have no .message key in this class.
	 */
	public static final String ERROR_INVALID_REQUEST = "INVALID_REQUEST";


	/**
	 * L05 and L08 sit apart from the rest of the series but still pair with l05.message and
	 * l08.message above.
	 */
	public static final String ERROR_XMLPAYLOAD_VALIDATE = "L05";
	public static final String ERROR_XML_PAYLOAD_MISSING = "L08";
	public static final String ERROR_TECHNICAL_ERROR = "TECHNICAL_ERROR";
	public static final String ERROR_NO_DISPUTE_TOKENS = "NO_DISPUTE_TOKENS_FOUND";
	public static final String ERROR_SYNC_REQUIRED = "SYNC_REQUIRED";
	public static final String ERROR_ERUPEE_KEYS_ROTATION_NEEDED = "ERUPEE_KEYS_ROTATION_NEEDED" ;
	public static final String ERROR_LITE_KEYS_ROTATION_NEEDED = "LITE_KEYS_ROTATION_NEEDED" ;


	//======================Credential Types
	public static final String CREDTYPE_MPIN = "MPIN";
	/**
	 * Credential type values are compared as exact strings, so their case and spelling matter.
	 */
	public static final String CREDTYPE_NMPIN = "NMPIN";
	public static final String CREDTYPE_NTPIN = "NTPIN";
	public static final String CREDTYPE_PIN = "PIN";
	public static final String CREDTYPE_OTP = "OTP";
	public static final String CREDTYPE_TOTP = "TOTP";
	public static final String CREDTYPE_HOTP = "HOTP";
	public static final String CREDTYPE_EMAIL = "EMAIL";
	/**
	 * The value is AADHAR, spelled differently from the constant name, so only this exact value
	 * matches.
	 */
	public static final String CREDTYPE_AADHAAR = "AADHAR";


	public static final String CREDTYPE_SMS = "SMS" ;
	/**
	 * The value is CARDDETAILS; CREDTYPE_DEBITCARD below holds the separate value DEBITCARD, and
	 * the two never equal each other.
	 */
	public static final String CREDTYPE_DEBIT = "CARDDETAILS";
	public static final String CREDTYPE_SIGNATURE = "SIGNATURE"  ;
	/**
	 * ATM is a prefix of ATMPIN, so only a full equality test tells these two apart; a startsWith
	 * check on ATM matches both.
	 */
	public static final String CREDTYPE_ATM  = "ATM" ;
	public static final String CREDTYPE_ATMPIN  = "ATMPIN" ;
	public static final String CREDTYPE_IDENTITY = "IDENTITY"  ;
	public static final String CREDTYPE_RECOVERY = "RECOVERY";
	public static final String CREDTYPE_TPIN = "TPIN";
	public static final String CREDTYPE_DEBITCARD = "DEBITCARD";
	public static final String CREDTYPE_DISPUTE = "DISPUTE";


	/**
	 * Two data types joined by a pipe; splitting with DELIMITER_REGEX gives NUM and ALPH, which
	 * equal CREDTYPE_DEBIT_NUM and VALIDATION_ALPHA.
	 */
	public static final   String CRED_DTYPE = "NUM|ALPH"  ;


	//Credential  SUBTYPE
	public static final String CRED_SUB_TYPE_SETMPIN = "setMpin";
	/**
	 * Six of these values (setMpin, changeMpin, pay, reqBalEnq, reqBalChk, collect) are identical
	 * to CRED_TYPE_ constants below, so the string alone does not show which of the two sets it
	 * came from.
	 */
	public static final String CRED_SUB_TYPE_CHANGEMPIN  = "changeMpin" ;
	public static final String CRED_SUB_TYPE_PAY  = "pay" ;
	public static final String CRED_SUB_TYPE_REQBAL  = "reqBalEnq" ;
	public static final String CRED_SUB_TYPE_REQBALCHK  = "reqBalChk" ;
	public static final String CRED_SUB_TYPE_COLLECT = "collect" ;
	/**
	 * The mandate verbs create through revoke have no CRED_TYPE_ counterpart; the block-type set
	 * has the single value mandate.
	 */
	public static final String CRED_SUB_TYPE_MANDATE_CREATE = "create" ;
	public static final String CRED_SUB_TYPE_MANDATE_MODIFY = "modify" ;
	public static final String CRED_SUB_TYPE_MANDATE_REGISTER = "register" ;
	public static final String CRED_SUB_TYPE_MANDATE_PAUSE = "pause" ;
	public static final String CRED_SUB_TYPE_MANDATE_UNPAUSE = "unpause" ;
	public static final String CRED_SUB_TYPE_MANDATE_REVOKE = "revoke" ;



	/**
	 * These debit-card defaults are all strings, including the length, so numeric use needs a
	 * parse: Integer.parseInt of CREDTYPE_DEBIT_DLENGTH gives 6.
	 */
	public static final   String CREDTYPE_DEBIT_NUM = "NUM"  ;
	public static final   String CREDTYPE_DEBIT_TYPE = "CARD"  ;
	public static final   String CREDTYPE_DEBIT_DLENGTH = "6"  ;
	public static final   String DEBIT_CARD_TYPE = "MASTERO CARD"  ;


	//Credential Block TYPE
	public static final String CRED_TYPE_SETMPIN = "setMpin";
	/**
	 * Beyond the six values shared with the subtype set, the block types add the Tpin variants
	 * plus mandate, binding, dispute and kyc.
	 */
	public static final String CRED_TYPE_SETTPIN = "setTpin";
	public static final String CRED_TYPE_CHANGEMPIN= "changeMpin";
	public static final String CRED_TYPE_CHANGETPIN= "changeTpin";
	public static final String CRED_TYPE_PAY = "pay";
	public static final String  CRED_TYPE_REQBAL = "reqBalEnq";
	public static final String  CRED_TYPE_REQBALCHK = "reqBalChk";
	public static final String CRED_TYPE_COLLECT = "collect";
	public static final String CRED_TYPE_MANDATE = "mandate";
	public static final String CRED_TYPE_BINDING = "binding";
	public static final String CRED_TYPE_DISPUTE = "dispute";
	public static final String CRED_TYPE_KYC = "kyc";

	/**
	 * Short uppercase field names for limits and counters. Several come as named limit and
	 * running-value pairs: COTAL with COTA, and MOTC with OTC. ATC, OTC and COTA also appear as
	 * the keys of DEFAULT_CLIENT_RISKRULES.
	 */
	public static final String ERUPEE_KYC_STATUS_FIELD = "KYCSTATUS";
	public static final String ERUPEE_TRANSACTION_LIMIT_FIELD = "ETL";
	public static final String LITE_TRANSACTION_LIMIT_FIELD = "LTL";
	public static final String OFFLINE_TRANSACTION_LIMIT_FIELD = "OTL";
	public static final String CUMULATIVE_OFFLINE_TRANSACTION_AMOUNT_LIMIT_FIELD = "COTAL";
	public static final String OFFLINE_TRANSACTION_COUNTER_FIELD = "OTC";
	public static final String ENABLE_OFFLINE_TXN = "EOT";
	public static final String CUMULATIVE_OFFLINE_TRANSACTION_AMOUNT_FIELD = "COTA";
	public static final String MAX_OFFLINE_TRANSACTION_COUNTER_FIELD = "MOTC";
	public static final String APPLICATION_TRANSACTION_COUNTER_FIELD = "ATC";
	public static final String ACCOUNT_STATUS = "ACSTATUS";
	public static final String ACCOUNT_BALANCE_FIELD = "BAL";
	public static final String IS_TXNOFFLINE = "isTxnOffline";


	public static final String FIELD_CODE = "code";
	/**
	 * The value key shares its string with TOKEN_VALUE, so both name an entry called value.
	 */
	public static final String FIELD_PAY_INFO_NAME = "name";
	public static final String FIELD_PAY_INFO_VALUE = "value";
	public static final String FIELD_GET_DEVICE_DETAILS = "getDeviceDetails";
	public static final String FIELD_KI = "ki";
	/**
	 * Exactly two mode strings; any other value, including an empty one, matches neither.
	 */
	public static final String MODE_INITIAL = "initial";
	public static final String MODE_ROTATE = "rotate";
	public static final String FIELD_ENABLE_USER_AUTH = "enableUserAuth";
	public static final String FIELD_IS_AUTH_OFFLINE = "isAuthOffline";
	public static final String FIELD_ERROR_CODE = "errorCode";
	public static final String FIELD_ERROR_TEXT = "errorText";
	public static final String FIELD_SERVICE_TYPE_UPI = "UPI";
	public static final String FIELD_SERVICE_TYPE_ERUPEE = "ERUPEE";
	public static final String SERVICE_TYPE = "serviceType";
	/**
	 * This is the platform's registered type name for the Android Keystore, the string
	 * KeyStore.getInstance accepts to reach it.
	 */
	public static final String FIELD_ANDROID_KEY_STORE = "AndroidKeyStore";
	/**
	 * The region is uppercase here, while PROPERTIES_FILE_NEME ends in en_us, so joining the two
	 * needs a case change first.
	 */
	public static final String DEFAULT_LANGUAGE_PREFERENCE = "en_US";
	/**
	 * The three flow ids are 0, 1 and 2, all distinct. They are boxed Integer values, so comparing
	 * them to another Integer relies on equals or unboxing, not reference identity.
	 */
	public static final Integer FIELD_LOAD_MONEY_FLOW = 0;
	public static final Integer FIELD_LITE_PAY_FLOW = 1;
	public static final Integer FIELD_ERUPEE_PAY = 2;
	/**
	 * Same string as CONFIGURATION_PAYER_BANKNAME above.
	 */
	public static final String FIELD_PAYER_BANK_NAME = "payerBankName";
	public static final String MESSAGE_SHARED_PREFERENCE_NAME = "NPCIPreferences";
	/**
	 * JSON object text whose keys equal APPLICATION_TRANSACTION_COUNTER_FIELD,
	 * OFFLINE_TRANSACTION_COUNTER_FIELD and CUMULATIVE_OFFLINE_TRANSACTION_AMOUNT_FIELD. Each
	 * value is the JSON string "0", not the number 0, so a reader gets text unless it converts it.
	 */
	public static final String DEFAULT_CLIENT_RISKRULES = "{\"ATC\":\"0\",\"OTC\":\"0\",\"COTA\":\"0\"}";

	//Validations
	public static final String   VALIDATION_PROPERTIES = "validation.properties"	;
	/**
	 * CL_MESSAGES begins PROPERTIES_FILE_NEME: appending _en_us.properties to cl-messages gives
	 * that full file name.
	 */
	public static final String   CL_MESSAGES ="cl-messages"  ;
	public static final String   CL_PROPERTIES =  "cl-app.properties"  ;
	/**
	 * The OTP family joined by pipes; split with DELIMITER_REGEX it yields the values of
	 * CREDTYPE_OTP, CREDTYPE_SMS, CREDTYPE_HOTP and CREDTYPE_TOTP. EMAIL and AADHAR are not among
	 * them.
	 */
	public static final String   CREDTYPE_OTP_SUBTYPES = "OTP|SMS|HOTP|TOTP" ;

	/**
	 * These are dotted key names, not regular expressions or message text themselves.
	 */
	public static final String   VALIDATION_ALPHANUM_REGEX = "validation.alphanum.regex" ;
	public static final String   VALIDATION_ALPHA_REGEX = "validation.alpha.regex" ;
	public static final String   VALIDATION_NUM_REGEX = "validation.num.regex" 	 ;
	public static final String   VALIDATION_ALPHA = "ALPH" ;
	public static final String   VALIDATION_ALPHANUM_ERROR = "validation.alphanum.error.message" ;
	public static final String   VALIDATION_ALPHA_ERROR = "validation.alpha.error.message"   ;
	public static final String   VALIDATION_NUM_ERROR = "validation.num.error.message" ;

	public static final String   VALIDATION_ERR_MSG = "validation.error.displaymessage" ;

	/**
	 * Label keys overlap other groups: LABEL_TXN_AMOUNT, FIELD_TXN_AMOUNT and
	 * SALT_FIELD_TXN_AMOUNT all hold txnAmount, and LABEL_MOBILE_NUMBER equals
	 * SALT_FIELD_MOBILE_NUMBER.
	 */
	public static final String LABEL_REF_ID = "refId";
	public static final String LABEL_REF_URL = "refUrl";
	public static final String LABEL_TXN_AMOUNT = "txnAmount";
	public static final String LABEL_PAYEE_NAME = "payeeName";
	public static final String LABEL_MOBILE_NUMBER = "mobileNumber";
	public static final String LABEL_NOTE = "note";
	public static final String LABEL_ACCOUNT = "account";
	/**
	 * Capitalised Amount is a distinct key from txnAmount.
	 */
	public static final String LABEL_TXN_AMOUNT_ALTR = "Amount";
	public static final String LABEL_MANDATE_TXN_SUBTYPE = "mandateSubType";
	public static final String FIELD_SECURE_PIN_URL = "securePinUrl";
	public static final String FIELD_SUBTYPE = "subtype";
	public static final String FIELD_HMAC = "Hmac";
	public static final String FIELD_DATA = "data";
	public static final String FIELD_TOKENS = "tokens";
	public static final String FIELD_SKEY = "Skey";
	public static final String FIELD_PID = "PID";
	/**
	 * FIELD_TXN_ID is txnID with a capital D, while SALT_FIELD_TXN_ID is txnId. String keys are
	 * case-sensitive, so the two name different entries.
	 */
	public static final String FIELD_TXN_ID = "txnID";
	public static final String FIELD_TXN_AMOUNT = "txnAmount";
	public static final String FIELD_TXN_CCY = "txnCurr";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_DTYPE = "dType";
	public static final String FIELD_DLENGTH = "dLength";
	public static final String FIELD_CRED_ALLOWED = "CredAllowed";
	public static final String S_UPI_CERT_F_NAME = "c2Vjb25kYXJ5LXVwaS5jcnQ=";
	public static final String S_ERUPEE_CERT_F_NAME = "c2Vjb25kYXJ5LWVydXBlZS5jcnQ=";
	public static final String P_UPI_CERT_F_NAME = "cHJpbWFyeS11cGkuY3J0";
	public static final String P_ERUPEE_CERT_F_NAME = "cHJpbWFyeS1lcnVwZWUuY3J0";
	/**
	 * The value ends with a slash, so appending a file name such as VERSION_PROPERTIES directly
	 * gives a path inside that folder, ending in /version.properties.
	 */
	public static final String ASSET_FILE_PATH = "npci/";
	public static final String VERSION_PROPERTIES = "version.properties";

	/**
	 * Fixed English prompt text, not message keys.
	 */
	public static final String LABEL_MPIN = "Enter your MPIN";
	public static final String LABEL_OTP = "Enter your OTP";
	public static final String LABEL_NMPIN = "Enter your new MPIN";


	/**
	 * A backslash-escaped pipe. String.split takes a regex, and a bare pipe there is an empty
	 * alternation that matches between every character, so "a|b" would split into single
	 * characters. With this value "a|b" gives a and b.
	 */
	public static final String DELIMITER_REGEX = "\\|";
	/**
	 * The plain pipe is the joining form of DELIMITER_REGEX. The dot form, used as a split
	 * pattern, would match any character rather than a literal dot.
	 */
	public static final String SALT_DELIMETER = "|";
	public static final String DOT_SALT_DELIMETER = ".";
	public static final String CERTIFICATE_SUBJECT = "CN=NPCI_CERT";
	/**
	 * The id key shares its string with TOKEN_ID, and SHARED_PREFERENCE_ITEM_RANDOM shares random
	 * with SALT_FIELD_RANDOM.
	 */
	public static final String SHARED_PREFERENCE_ITEM_ID = "id";
	public static final String SHARED_PREFERENCE_ITEM_DATE = "date";
	public static final String SHARED_PREFERENCE_ITEM_RANDOM = "random";
	public static final String SHARED_PREFERENCE_ITEM_K0 = "k0";
	public static final String SHARED_PREFERENCE_ITEM_DATAKEY = "datak";
	public static final String SHARED_PREFERENCE_ITEM_LANG_PREF = "org.elnenor.upi.language.pref";
	public static final String SHARED_PREFERENCE_ITEM_TOKEN = "token";
	public static final String SHARED_PREFERENCE_AADHAAR_OTP = "otp_type_aadhaar";
	public static final String SHARED_PREFERENCE_BANK_OTP = "otp_type_bank";
	/**
	 * These labels equal FIELD_TYPE and FIELD_DATA respectively.
	 */
	public static final String OTP_RESULT_TYPE_LABEL = "type";
	public static final String OTP_RESULT_DATA_LABEL = "data";
	/**
	 * The two triggered-response types differ only by the inserted AADHAAR word, so only a
	 * whole-string comparison separates them.
	 */
	public static final String OTP_RESULT_TYPE_TRIGGERED = "TRIGGERED_OTP_RESPONSE";
	public static final String OTP_RESULT_TYPE_TRIGGERED_AADHAAR = "TRIGGERED_AADHAAR_OTP_RESPONSE";
	public static final String OTP = "otp";
	public static final String OTP_STATUS = "status";
	public static final String SHARED_PREFERENCE_VAULT_KEY_ALIAS = "-NPCI-Vault";
	public static final String SHARED_PREFERENCE_VAULT = "VAULT";
	/**
	 * Vault key names are separate strings; each names its own stored entry.
	 */
	public static final String CLIENT_RISK_RULES_VAULT_KEY = "ClientRiskRules";
	public static final String SERVER_RISK_PARAMS_VAULT_KEY = "ServerRiskParams";
	public static final String DEVICE_CERTIFICATE_VAULT_KEY = "DeviceCertificate";
	public static final String OTP_RULES_FILE = "npci_otp_rules.json";
	public static final String  DROP_LIST_DETAILS_LABEL = "Details";
	/**
	 * Fixed display labels, mixing upper and lower case as written.
	 */
	public static final String SIGNATURE_FIELD = "signature";
	public static final String DROP_LIST_AMOUNT_LABEL = "AMOUNT";
	public static final String DROP_LIST_REFID_LABEL = "Ref id";
	public static final String DROP_LIST_PAYING_TO_LABEL = "paying to";
	public static final String DROP_LIST_REFURL_LABEL = "ref url";
	public static final String DROP_LIST_MOBILE_LABEL = "Mobile";
	public static final String DROP_LIST_VERIFIED = "VERIFIED MERCHANT";
	public static final String DROP_LIST_MANDATE_SUBYPE_LABEL = "Mandate Type";
	public static final String DROP_LIST_PAYING_MANDATE_TO_LABEL = "Mandate against";
	public static final String DROP_LIST_AMOUNT_MANDATE_LABEL = "Maximum Mandate Amount";
	public static final String ACTION_SHOW = "SHOW";
	public static final String ACTION_HIDE = "HIDE";
	public static final String DYNAMIC_DATA_FIELD = "dynamicData";
	public static final String RISK_RULES_FIELD = "riskRules";
	public static final String STATE_FIELD = "STATE";
	public static final String DEVICE_CERTIFICATE_FIELD = "deviceCert";
	public static final String XML_DEVICE_CERTIFICATE_FIELD = "DEVICE-CERT";
	/**
	 * SSL_CONTINUE_MESSAGE starts with a space, so appending it to one of the four reasons reads
	 * "The certificate has expired. Do you want to continue anyway?".
	 */
	public static final String SSL_EXPIRED = "The certificate has expired.";
	public static final String SSL_NOTYETVALID = "The certificate is not yet valid.";
	public static final String SSL_IDMISMATCH = "The certificate Hostname mismatch.";
	public static final String SSL_UNTRUSTED = "The certificate authority is not trusted.";
	public static final String SSL_CONTINUE_MESSAGE = " Do you want to continue anyway?";
	public static final String SSL_ERROR_MSG = "SSL Certificate error.";
	/**
	 * The symbol and each title carry a trailing space, so concatenation needs no separator: the
	 * symbol followed by 250 gives ₹ 250.
	 */
	public static final String RUPEES_SYMBOL = "₹ ";
	public static final String SENDING_TO_TITLE = "To: ";
	public static final String SENDING_AMOUNT_TITLE = "Sending: ";
	public static final String SENDING_MANDATE_TO_TITLE = "Mandate Against: ";
	public static final String SENDING_MANDATE_AMOUNT_TITLE = "Maximum Mandate Amount: ";
	public static final String STATE_TIMESTAMP = "timestamp";
	public static final String MGS_ID_PREFERENCES = "msgID";
	/**
	 * Four characters, despite the singular name.
	 */
	public static final String MASK_CHARACTER = "XXXX";
	public static final String PROPERTIES_FILE_NEME = "cl-messages_en_us.properties";
	public static final String OUTPUT_ACTION = "action";
	/**
	 * OUTPUT_ keys and values; OUTPUT_ERROR_MESSAGE holds the code USER_ABORTED rather than free
	 * text.
	 */
	public static final String OUTPUT_ACTION_TRIGGEROTP = "TRIGGER_OTP";
	public static final String OUTPUT_CRED = "cred";
	public static final String OUTPUT_ERROR = "error";
	public static final String OUTPUT_ERROR_MESSAGE = "USER_ABORTED";
	public static final String OUTPUT_CRED_DEV_DET_TAG = "det";
	public static final String OUTPUT_CRED_CREDBLOCK_TAG = "credBlocks";
	public static final String OUTPUT_CRED_TYPE = "credType";
	public static final String TXN_HISTORY = "TXNS";
	public static final String MAESTRO_NUMBER="0149";
	/**
	 * Salt field names; SALT_FIELD_TXN_ID uses the lowercase-d spelling txnId, unlike
	 * FIELD_TXN_ID.
	 */
	public static final String SALT_FIELD_TXN_ID="txnId";
	public static final String SALT_FIELD_TXN_TIMESTAMP="txnTimestamp";
	public static final String SALT_FIELD_TXN_AMOUNT="txnAmount";
	public static final String SALT_FIELD_MOBILE_NUMBER="mobileNumber";
	public static final String SALT_FIELD_DEVICE_ID = "deviceId";
	public static final String SALT_FIELD_APP_ID = "appId";
	/**
	 * Token entry keys; den and qty are the short keys for denomination and quantity, and id and
	 * value are shared with other groups above.
	 */
	public static final String TOKEN_DATA = "tokenData";
	public static final String TOKEN_ID = "id";
	public static final String TOKEN_VALUE = "value";
	public static final String TOKEN_SERIAL_NO = "serialNo";
	public static final String TOKEN_IS_AVAILABLE = "isAvailable";
	public static final String TOKEN_DENOMINATION = "den";
	public static final String TOKEN_QUANTITY = "qty";
	public static final String SALT_FIELD_CREDENTIAL = "credential";
	public static final String SALT_FIELD_TOKEN_DETAILS = "tokenDetails";
	public static final String SALT_FIELD_ACCOUNT_REF_ID = "accountRef";
	public static final String SALT_FIELD_PAYEE_ADDR="payeeAddr";
	public static final String SALT_FIELD_PAYER_ADDR="payerAddr";
	public static final String SALT_FIELD_RANDOM="random";
	/**
	 * Wallet-style salt keys keep the exact camel case shown, and eRupeeWalletAddress starts with
	 * a lowercase e.
	 */
	public static final String SALT_FIELD_LITE_ACC_NUMBER="payerLiteAccNumber";
	public static final String SALT_FIELD_ERUPEE_WAllET_ADDRESS="eRupeeWalletAddress";

}
