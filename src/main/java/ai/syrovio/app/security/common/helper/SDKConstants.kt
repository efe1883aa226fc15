/*
 * Holds the numeric codes, display titles, preference keys and response strings that the scan and
 * network code share. Most members are `const`, so their values are copied into callers at compile
 * time and reading them does not initialize this object. The non-const `val`s (`THIREDACTION`,
 * `DEVICE_MODEL`, `OS`, `UN_AUTHORIZED`) are computed when the object initializes, on first access
 * to any of them. That initialization calls into the native library and `AppContainer`, so both
 * must be ready first, or the first read throws `ExceptionInInitializerError`.
 */
package ai.syrovio.app.security.common.helper

import ai.syrovio.app.security.main.scan.ScanUtils
import android.os.Build
import androidx.annotation.Keep
import app.syrovio.interactor.AppContainer

@Keep
object SDKConstants {
    /**
     * These four names cover each pairing of online/offline with dev/prod.
     */
    const val FLAVOR_ONLINE_DEV="onlineDev"
    const val FLAVOR_ONLINE_PROD="onlineProd"
    const val FLAVOR_OFFLINE_PROD="offlineProd"
    const val FLAVOR_OFFLINE_DEV="offlineDev"
    const val PSP_HANDLER_CODE = "REAL"
    const val AES_KEY = "app_syrovio_aes_key"
    const val SELINUX_FLAG = "app_syrovio_Selinuxflag"
    /**
     * Each check pairs a numeric `*_CODE` with a human-readable `*_TITLE`, matched only by the
     * name prefix; some codes have no title here and some titles have no code. Treat the codes as
     * identifiers: changing one alters what every caller compares against.
     */
    const val DEVELOPER_OPTION_ENABLE_DETECTION_CODE = 30
    const val SCREEN_TIMEOUT_ENABLED_CODE = 31
    const val SCREEN_TIMEOUT_ENABLED_TITLE = "Screen Timeout Check"
    const val DEVLOPER_OPTION_ENABLE_TITLE = "Developer Mode Enable Detection"
    const val UNKNOWN_SOURCE_ENABLED_CODE = 33
    const val UNKNOWN_SOURCE_ENABLED_TITLE = "Unknown Source Check"
    const val MOCK_LOCATION_ENABLED_CODE = 34
    const val MOCK_LOCATION_ENABLED_TITLE = "Mock Location Check"
    const val ADMINISTRATOR_PERMISSION_ENABLED_CODE = 35
    const val ADMINISTRATOR_PERMISSION_ENABLED_TITLE = "Administrator Permission Check"
    const val DEVICE_LOCK_ENABLED_CODE = 15
    const val DEVICE_LOCK_ENABLED_TITLE = "Device Lock Check"
    const val GOOGLE_PLAY_SERVICE_INSTALLED_CODE = 32
    const val GOOGLE_PLAY_SERVICE_INSTALLED_TITLE = "Check Google Play Service Is Installed Or Not"
    const val APPLICATION_INSTALLTION_SOURCE_TITLE = "Check the application installation Source"
    const val APPLICATION_SIGNATURE_VALIDATION_TITLE = "Application Signature Validation"
    const val INSTALLED_APP_SIGNATURE_VALIDATION_CODE = 22
    const val MAGISK_SIGNATURE_VALIDATION_CODE=16
    const val MAGISK_SIGNATURE_VALIDATION_TITLE = "Magisk Signature Validation"
    const val REVERSE_ENGINEERING_DETECTION_CODE = 17
    const val REVERSE_ENGINEERING_DETECTION_TITLE = "Application Is Reverse Engineered"
    const val ROOT_FOLDER_DETECTION_CODE = 38
    const val ROOT_FOLDER_DETECTION_TITLE = "Root Folder Detection"
    const val MAGISK_ROOT_DETECTION_TITLE = "Magisk Root Detection"
    const val ROOT_FRAMEWORK_DETECT_TITLE = "Root Framework Detected"
    const val SSL_PINNING_CODE = 39
    const val NETWORK_VERIFICATION_TITLE = "Network Verification"
    const val NETWORK_VERIFICATION_RESPONSE_SAFE_MESSAGE = "Network Is Secure"
    const val NETWORK_VERIFICATION_RESPONSE_UNSAFE_SSL_MESSAGE = "Hostname Verification Failed"
    const val NETWORK_VERIFICATION_RESPONSE_UNSAFE_CERTIFICATE_MESSAGE = "Unknown Certificate Is Installed In Device"
    const val ACCESSIBILITYSERVICE="AccessibilityService"
    const val ADMINSERVICE="DeviceAdminService"
    const val DEVICE_ENCRYPTION_TITLE = "Device Encryption"
    const val SCREENSHOT_PREVENTION_TITLE = "Disable Screenshot And Screen Recording"
    const val TIME_SETTING_MANIPULATION_TITLE = "Time Date Manipulation"
    const val SAFETY_NET_CODE = 37
    const val SECURE_STORAGE_CODE = 36
    const val DEVICE_ENCRYPTION_CODE = 40
    const val SCREEN_SHARING_CODE=12
    const val SCREEN_SHARING_TITLE="Screen Mirroring Check"

    /**
     * These selector values form their own small set and are compared separately from the check
     * codes above.
     */
    const val SBIN_EXECUTOR=3
    const val GREP_MAGISK_EXECUTOR=4
    const val SU_BINARY_DETECTION_CODE=49
    const val SHELL_COMMAND=0

    const val HANDLE_MEMORIZING_TRUST_MANAGER = 20
    const val BUSY_BOX_DETECTION_CODE=48
    /**
     * This title is identical to `PERFORM_ATTESTATION_TITLE`, so only the codes (48 and 47) can
     * tell the two results apart.
     */
    const val BUSY_BOX_DETECTION_TITLE = "Rooted device detected"
    const val PERFORM_ATTESTATION_CODE=47
    const val PERFORM_ATTESTATION_TITLE="Rooted device detected"
    const val ACTIVE_WIRELESS_ADB_CHECK_CODE=46
    const val ACTIVE_WIRELESS_ADB_CHECK_TITLE="Active wireless ADB connection Check"
    const val ACTIVE_USB_CONNECTION_CODE=45
    const val ACTIVE_USB_CONNECTION_TITLE="Active USB connection Check"
    const val ACCESSIBILITY_SERVICE_CODE=44
    const val ACCESSIBILITY_SERVICE_TITLE="Accessibility service permission check"
    const val WIFI_SECURITY_CODE = 43
    const val WIFI_SECURITY_TITLE = "Scan WiFi"
    const val GOOGLE_PLAY_STORE_VERSION_VALIDATION_CODE=42
    const val GOOGLE_PLAY_STORE_VERSION_VALIDATION_TITLE="Application Version Check"
    const val GET_DEVICE_DETAILS_CODE=21//Device Details
    const val TIME_SETTING_MANIPULATION_CODE=41
    const val CERTIFICATE_INSTALLED_CODE = 11
    const val CERTIFICATE_INSTALLED_TITLE = "Certificate Installation Check"
    const val PROXY_ENABLED_CODE = 10
    const val PROXY_ENABLED_TITLE = "Proxy Check"
    const val EMULATOR_CODE = 1
    const val EMULATOR_TITLE = "Emulator Check"
    const val NATIVE_METHOD_FOUND_CODE = 13
    const val NATIVE_METHOD_FOUND_TITLE = "Native Method Check"

    const val APPLICATION_INSTALLATION_SOURCE_CODE = 5
    const val HOOKING_APP_INSTALLED_CODE = 6
    const val APPLICATION_SPOOFING_CODE=7
    const val HOOKING_APP_INSTALLED_TITLE = "Hooking Framework Check"
    const val APPLICATION_SPOOFING_TITLE="StrandHogg Check"

    const val ROOTED_DEVICE_FLAG_CODE = 2
    const val ROOTED_DEVICE_FLAG_TITLE = "Root Check"

    const val TRUST_MANAGER=26
    const val USB_DEBUG_ENABLED_CODE = 25//ADB Debugging
    const val USB_DEBUG_ENABLED_TITLE="USB Debugging Check"
    const val VPN_ENABLED_CODE = 24
    const val VPN_ENABLED_TITLE = "VPN Check"
    /**
     * These codes sit in the 200 range and have no matching titles in this object.
     */
    const val ZYGISK_FRAMEWORK_DETECTION_CODE=205
    const val KEYLOGGER_PREVENTION_CODE=213
    const val HIDE_MY_APP_LIST_CODE=212
    const val DB_MODIFY_IDENTIFY_CODE=211
    const val ACTIVE_HOOKING_TRACES_CODE=210
    const val LOG_ENABLED_CODE=208

    const val APPLICATION_ATTESTATION_CODE=207
    const val INTERNET_CALL_CONNECTED_CODE=204
    const val SCREEN_OVERLAY_DETECTION_CODE = 23
    const val APPLICATION_DEBUG_MODE_ENABLED_CODE = 19
    const val APPLICATION_DEBUG_MODE_TITLE = "Application Debugging Check"
    const val ROOT_BEET_COUNT_CODE = 28
    const val SBIN_INSTALLED_CODE = 18
    const val SBIN_INSTALLED_TITLE = "SBIN Check"
    const val DISABLE_SCREEN_SHOT_RECORDING = 29
    const val ACTIVE_FRIDA_DETECTION_CODE = 206
    const val TAP_JACKING_CODE = 27
    const val TAP_JACKING_TITLE = "TAP Jacking Check"
    const val FRIDA_DETECT_CODE = 8
    const val FRIDA_DETECT_TITLE = "Frida Detection Check"

    const val HOOKING_TRACES_FOUND_CODE = 9
    const val HOOKING_TRACES_FOUND_TITLE = "Hooking Traces Check"

    /**
     * The token request codes 1001 and 1002 sit far above every check code, so they cannot collide
     * with one.
     */
    const val GET_REFRESH_TOKEN = 1002
    const val GET_ACCESS_TOKEN = 1001
    /**
     * Computed once during object initialization by passing the result of
     * `NativeInteractor.str28()` to `decrypt`, together with a dependency resolved from
     * `AppContainer.current`. A failure in either call aborts initialization of this object.
     */
    val THIREDACTION= ScanUtils.CallDexloderInitCoroutine.decrypt(AppContainer.current.resolve(),
        NativeInteractor.str28()
    )
    /**
     * Read once at initialization, joining the brand and model with `" : "`. For example, brand
     * `X` and model `Y` give `"X : Y"`.
     */
    val DEVICE_MODEL = "${Build.BRAND} : ${Build.MODEL}"
    /**
     * No separator is added, so a release of `"13"` gives `"Android13"`.
     */
    val OS = "Android${Build.VERSION.RELEASE}"
    /**
     * These three action values are sequential (0, 1, 2) and are distinct from the lifecycle
     * values at the end of this object.
     */
    const val ACTION_START_PROGRESS = 0
    const val ACTION_STOP_PROGRESS = 1
    const val ACTION_GO_AHEAD = 2

    const val IF_FEATURE_ENABLE=5
    const val CHECKSUM_DATA="app_syrovio_dbdata"
    const val CLASS_NAME = "ai.syrovio.apk.Utils"
    const val HANDSHAKE = "app_syrovio_handshake"
    /**
     * The single-letter `F`/`S` response codes are separate from the word results
     * `SUCCESS`/`FAILURE` below, so comparisons must use the matching pair.
     */
    const val FAILURE_RESPONSE = "F"
    const val SUCCESS_RESPONSE = "S"
    const val FUNCTION_SUCCESS = "SUCCESS"
    const val FUNCTION_FAILURE = "FAILURE"
    const val SAFETYNET_CALL = "app_syrovio_safetynet_call"
    const val APP_VERSIONCODE="app_syrovio_appversioncode"
    const val KEY_APP_GEN_ID = "app_gen_id"
    const val NO_SUCH_METHOD_EXIST = "NO_SUCH_METHOD_EXIST"
    /**
     * These status codes are negative, keeping them apart from the positive check and action
     * codes.
     */
    const val SERVER_DOWN = -7
    const val PSP_HANDSHAKE_FAILED = -6
    const val SESSION_EXPIRED = -3
    const val SESSION_ID = "app_syrovio_session_id"
    const val CUST_REF_ID = "app_syrovio_custRefIdAPI"
    const val THREAD_DETECTED_REASION = "app_syrovio_threatDetectedReasion"
    const val THREAD_DETECTED_FLAG = "app_syrovio_threatDetectedFlag"
    const val LIST_MOBILE_SESSION_ID = "app_syrovio_listMobileSessionID"
    const val UNIQUE_MOBILE_SESSION_ID = "app_syrovio_uniqueMobileSessionID"
    const val REFRESH_TOKEN = "app_syrovio_ms_refresh_token"
    const val ACCESS_TOKEN = "app_syrovio_ms_access_token"
    /**
     * Declared as `Any` with `val` rather than `const`, so reading it initializes this object.
     * Kotlin `==` still compares it against a `String` by `equals`.
     */
    val UN_AUTHORIZED: Any = "app_syrovio_unauthorized"
    const val INVALID_TOKEN = "app_syrovio_invalid_token"
    const val INVALID_CLIENT = "app_syrovio_invalid_client"
    const val INVALID_GRANT = "app_syrovio_invalid_grant"
    const val NO_RULE_CONFIG_FOUND = -10
    const val ON_FAIL = -8
    const val ON_ERROR = -9
    const val ERROR_HEADER_DESCRIPTION = "Access token expired"

    const val JSON_DECRYPTION_DONE = "jsonDecryption"
    const val DONE = "DONE"
    const val BLOCK = "Block"
    const val PENDING = "PENDING"

    /**
     * The names of the two SharedPreferences files; renaming either would orphan data already
     * saved under the old name.
     */
    const val KEY_SHARED_PREF_NAME = "AppSec"
    const val DATA_SHARED_PREFERENCE = "secretkey"

    const val SAFETYNET_TITLE = "Safetynet Check"
    const val MEMORY_CARD_DETECTION_TITLE = "Memory Card Detection"

    const val TYPE = "MOB"
    const val FINCARE_PACKAGENAME = "com.fincare.mb"
    /**
     * The numeric channel IDs are split between non-prod and prod environments.
     */
    const val FINCARE_NONPROD_CHANNELID = 1901
    const val MYBANK_NONPROD_CHANNELID = 20
    const val SBI_QUICK_NONPROD_CHANNELID = 2701
    const val YES_BANK_IRIS_NONPROD_CHANNELID = 2113
    const val FINCARE_PROD_CHANNELID = 91
    /**
     * Each status string is paired with the message text returned alongside it.
     */
    const val RESPONSE_SAFE = "SAFE"
    const val RESPONSE_SAFE_MESSAGE = "No Security Flaw Detected"
    const val RESPONSE_UNSAFE = "UNSAFE"
    const val RESPONSE_UNSAFE_MESSAGE = "Security Flaw Detected"

    const val WARN = "Warning"

    /**
     * `ACTION_REQUIRED_BLOCK` has the same value as `BLOCK`, and `ACTION_REQUIRED_WARN` the same
     * as `WARN`, so string comparisons treat each pair as equal.
     */
    const val ACTION_REQUIRED_BLOCK="Block"
    const val ACTION_REQUIRED_WARN="Warning"
    const val ACTION_REQUIRED_NOTHING="NOTHING"

    const val BLOCKLISTAPP="BlockList Apps"

    const val IMAGE_FILE_CHANNEL_DETAILS = "app_syrovio_imageFileChannelDetials"

    const val DATE_TIME_FOR_RULE_CONFIG_API = "app_syrovio_dateTimeForRuleConfigAPI"
    const val NEXT_TIME_SLOT_FOR_SYNC = "NextTimeSlotForSyncVulnerabilityScanData"

    const val LAST_KNOWN_SECURITY_FLAW_RESPONSE = "app_syrovio_last_known_security_flaw_response"
    const val LAST_KNOWN_SECURITY_FLAW_FOR_SERVER = "app_syrovio_last_known_security_flaw_for_server"

    const val KEY_CLIENT_SECRET = "client_secret"
    const val KEY_IV = "iv"

    const val APK_FILE_VERSION_CODE="apkFileVersionCode"
    const val APK_PATH = "apk"
    const val APK_UPDATED_TITLE = "Check Dex Apk Is Updated"

    const val GEOCODE = "19.0911 ,72.9208"

    /**
     * Values 1 to 3 name lifecycle callbacks; 4 marks work that is not tied to any lifecycle
     * event.
     */
    const val  ON_CREATE = 1
    const val  ON_RESUME = 2
    const val  ON_DESTROY = 3
    const val  NOT_BASED_ON_LIFECYCLE = 4
}
