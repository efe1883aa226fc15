/*
 * Loads a native library once, when this object is first touched, and exposes its functions to
 * Kotlin as `external` declarations. The `init` block records whether loading succeeded in
 * `libraryLoaded`, which `isLibraryLoaded()` reports, and fills the private `knownMethodNames`
 * list. The `baseUrl` and `OAuthURL` getters choose between private prod and dev native getters
 * based on `BuildFlavor.isOfflineBuild()`. Callers should check `isLibraryLoaded()` before calling
 * any native function.
 */
package ai.syrovio.app.security.common.helper

import android.app.Activity
import android.content.Context
import android.util.Log
import app.bootstrap.BuildFlavor

object NativeInteractor {
    /**
     * Private, so only this object can reach it; names are appended once in `init` and keep that
     * insertion order.
     */
    private val knownMethodNames = arrayListOf<String>()

    private const val TAG = "NativeInteractor"
    /**
     * Set to true only after `System.loadLibrary` returns normally. It stays false if loading
     * throws, and any `external` call made in that state fails with `UnsatisfiedLinkError`.
     */
    private var libraryLoaded: Boolean = false

        /**
         * Runs once, during the JVM's thread-safe class initialization of this object, before any
         * member is used. Because the load error is caught here, the object still initializes and
         * the name list is still filled when the library is missing.
         */
        init {
        try {
            // On Android the name is mapped to `lib<name>.so` inside the APK's native library
            // directory.
            System.loadLibrary("app-syrovio-native-lib")
            libraryLoaded = true
        } catch (err: UnsatisfiedLinkError) {
            Log.e("TAG", "==============>>rootbeer$err")
        }
        knownMethodNames.add("getRefreshToken")
        knownMethodNames.add("getSymmetricKeyDev")
        knownMethodNames.add("getOAuthPasswordDev")
        knownMethodNames.add("getSymmetricKeyQa")
        knownMethodNames.add("getSymmetricKeyProd")
        knownMethodNames.add("getOAuthPasswordDev")
        knownMethodNames.add("getOAuthPasswordProd")
        knownMethodNames.add("getHashKeyProd")
        knownMethodNames.add("getHashKeyQA")
        knownMethodNames.add("getNonce")
        knownMethodNames.add("getClientSecret")
        knownMethodNames.add("getAccessToken")
        knownMethodNames.add("setAccessToken")
        knownMethodNames.add("setNonce")
        knownMethodNames.add("setClientSecret")
        knownMethodNames.add("getBaseUrlDev")
        knownMethodNames.add("getBaseUrlQa")
        knownMethodNames.add("getBaseUrlProd")
        knownMethodNames.add("getApiUrlDev")
        knownMethodNames.add("getApiUrlQa")
        knownMethodNames.add("getApiUrlProd")
        knownMethodNames.add("getOauthUrlDev")
        knownMethodNames.add("getOauthUrlQa")
        knownMethodNames.add("getOAuthPasswordQa")
        knownMethodNames.add("getOauthUrlProd")
        knownMethodNames.add("getHashKeyDev")
        knownMethodNames.add("getSafetyNetKey")
        knownMethodNames.add("getSbinCommand")
        knownMethodNames.add("getProcCommand")
        knownMethodNames.add("getSbinInSmallBase64")
        knownMethodNames.add("getSbinInCapsBase64")
        knownMethodNames.add("getSbinCamelBase64")
        knownMethodNames.add("getSafetyNetId")
        knownMethodNames.add("getXPckgName")
        knownMethodNames.add("getSubSPckgName")
        knownMethodNames.add("getXMainPckgName")
        knownMethodNames.add("getZygoPckgName")
        knownMethodNames.add("getSubSMsPckgName")
        knownMethodNames.add("getFrCmd")
        knownMethodNames.add("getFrFilter")
        knownMethodNames.add("getFrWord")
        knownMethodNames.add("setSessionToken")
        knownMethodNames.add("getSessionToken")
        knownMethodNames.add("getManagerBase64")
        knownMethodNames.add("getHandleHookedMethod")
        }
    /**
     * Each `external` function has no Kotlin body; JNI binds it to a native symbol in the loaded
     * library. The signatures here must match the native side exactly, or the first call throws
     * `UnsatisfiedLinkError`.
     */
    external fun getAESKey(): String
    external fun setAESKey(key: String)
    external fun setSessionToken(token: String)

    external fun binaryBusyBox(): String
    external fun checkEmulatorUsb(): String
    external fun binarySu(): String
    external fun getEncryptedAESKey(): String
    external fun setEncryptedAESKey(encryptedKey: String)
    external fun getRefreshToken(): String
    external fun checkForRoot(pathArr: Array<String>): Int
    external fun suPaths(): Array<String>
    /**
     * Takes an `Activity` reference, so the native side receives a live UI object for the duration
     * of the call.
     */
    external fun logString(message: String, progressBar: Activity)
    external fun logStringCpp()
    external fun pathsThatShouldNotBeWritable(): Array<String>
    external fun str1(): String
    external fun str2(): String
    external fun str3(): String
    external fun str4(): String
    external fun str5(): String
    external fun str6(): String
    external fun str7(): String
    external fun str8(): String
    external fun str9(): String
    external fun str10(): String
    external fun str12(): String
    external fun str13(): String
    external fun str14(): String
    external fun str15(): String
    external fun str16(): String
    external fun str17(): String
    external fun str18(): String
    /**
     * Takes both a `Context` and an `Activity`, unlike most of the string getters, which take no
     * arguments.
     */
    external fun str19(context: Context, activity: Activity): String
    external fun str20(): String
    external fun str21(): String
    external fun str22(): String
    external fun str23(): String
    external fun str24(): String
    external fun str25(): String
    external fun str27(): String
    external fun str28(): String
    external fun str29(): String
    external fun str30(context: Context, activity: Activity)
    external fun str31(): String
    external fun str32(): String
    external fun str33(): String
    external fun str34(): String
    external fun str35(): String
    external fun str36(): String
    external fun str37(): String
    external fun str38(): String
    external fun str39(): String
    external fun str40(): String
    external fun str41(): String
    external fun stringFromDalvik(): String
    external fun str44(): String
    external fun str45(activity: Activity,context: Context): String
    external fun str47(input: String, context: Context): String
    external fun str60(context: Context)
    external fun stringFromCapsAlphaNum(): String
    external fun rootOemFromNDK(): String
    external fun setLogDebugMessages(logDebugMessages: Boolean)
    external fun knownDangerousAppsPackages(): Array<String>
    external fun knownRootAppsPackages(): Array<String>
    external fun knownRootCloakingPackages(): Array<String>
    external fun zygiskLabel(): String
    /**
     * These are private, so outside code reaches them only through the `baseUrl` and `OAuthURL`
     * getters below.
     */
    external private fun getBaseUrlDev(): String
    external private fun getBaseUrlProd(): String
    external private fun getOauthUrlDev(): String
    external private fun getOauthUrlProd(): String
    external fun getSslEndPointDev(): String
    external fun getSslEndPointProd(): String
    external fun getSessionToken(): String
    /**
     * The getter runs on every read with no caching, so each access makes a fresh JNI call. When
     * `isOfflineBuild()` is true it returns `getBaseUrlProd()`; otherwise it returns
     * `getBaseUrlDev()`.
     */
    val baseUrl: String
        get() = if (BuildFlavor.isOfflineBuild()) {
            getBaseUrlProd()
        } else {
            getBaseUrlDev()
        }

    /**
     * Follows the same rule as `baseUrl`: offline builds get the prod OAuth URL and all other
     * builds get the dev one.
     */
    val OAuthURL: String
        get() = if (BuildFlavor.isOfflineBuild()) {
            getOauthUrlProd()
        } else {
            getOauthUrlDev()
        }

    /**
     * Lets callers skip native calls when loading failed, instead of catching
     * `UnsatisfiedLinkError` at each call site.
     */
    fun isLibraryLoaded() = libraryLoaded


}
