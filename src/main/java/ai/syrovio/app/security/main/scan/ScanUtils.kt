/*
 * Dispatches security rules by their methodname to a device check and, when evidence turns up,
 * passes it with the rule to that check's reporter. Most branches of runCheck ask a system
 * service, a Build property or /proc/self/maps for evidence and call the reporter only when
 * something is found. Others hand the rule straight to another checker. onResume reruns the checks
 * when a screen resumes, once SharedPreferenceHelper says rules arrived.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.main.AppSyrovioSecurityHandlerActivity
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.hardware.display.DisplayManager
import android.media.AudioManager
import android.os.Build
import android.view.accessibility.AccessibilityManager
import app.rootcheck.CheckForRootWorker
import app.syrovio.interactor.AppContainer
import app.syrovio.interactor.MockLocationChecker
import app.syrovio.interactor.ResumeDelay
import bootstrap.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The scanner's checks: runCheck finds what the device reports for a rule's methodname and hands a finding to
 * that check's reporter (the *Coroutine / *Check files beside it), plus the helpers those reporters share,
 * called by several names.
 */
object ScanUtils {

    const val TAG = "ScanUtils"
    private const val PLAY_STORE = "com.android.vending"

    fun tag() = TAG
    fun logTag() = TAG

    /**
     * A new SimpleDateFormat is made per call, so concurrent callers share no formatter (the class
     * is not thread-safe). Locale.US keeps ASCII digits whatever the device language, and the
     * three names below return this same string.
     */
    fun currentTimestamp(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
    fun currentDateTime() = currentTimestamp()
    fun getCurrentDateTime() = currentTimestamp()
    fun currentDateAndTime() = currentTimestamp()

    /** The error code a threat carries: the code the native layer gives for these checks. */
    fun getErrorCode(context: Context, code: String) = code
    fun formatSource(context: Context, code: String) = getErrorCode(context, code)
    fun resultFor(context: Context, code: String) = getErrorCode(context, code)
    fun readConfig(context: Context, code: String) = getErrorCode(context, code)

    /** The result a root check saves: its evidence; empty when there is none. */
    fun scan(evidence: String) = evidence.trim()

    fun strF1() = "false"
    fun defaultResult() = "detected"
    fun resultString() = "zygisk loaded"

    /**
     * Returns "true" or "false" as text; the activity argument is not used.
     */
    fun detectIsFridaRunning(activity: Activity) = mapsContain("frida").toString()

    /**
     * "true" when the maps text mentions XposedBridge or that class loads through this app's class
     * loader; the result is a String.
     */
    fun isHookingTracess() =
        (mapsContain("XposedBridge") || runCatching { Class.forName("de.robv.android.xposed.XposedBridge") }.isSuccess)
            .toString()

    fun recordFridaStatus(rule: Rule) = Logger.debug(TAG, "Frida check done for rule ${rule.ruleid}")

    /** A secure network clears a queued open-network alert (code 43). */
    fun markThreat(code: Int) {
        // Removes every queued threat with that code at once; a code with no queued threat changes
        // nothing.
        AppContainer.pendingThreats().removeAll { it.vulnerabilityCode == code }
    }

    suspend fun checkMockLocation(activity: Activity, rule: Rule) = MockLocationCheck.check(activity, rule)

    /** Runs the flag-2 checks again on each resumed screen of the app (not the scanner's alert) once rules arrived. */
    fun onResume(application: Application, activity: Activity) {
        // A null instance, before startSession has run, reads as not received, so nothing reruns.
        val received = SharedPreferenceHelper.getInstance()?.isRulesReceived == true
        if (activity is AppSyrovioSecurityHandlerActivity || !received) return
        // GlobalScope ties the work to no screen, so it continues after the activity pauses.
        // ResumeDelay.run finishes before the function list runs, both on the IO dispatcher.
        GlobalScope.launch(Dispatchers.IO) {
            ResumeDelay.run()
            AppContainer.current.runFunctionList()
        }
    }

    suspend fun runCheck(rule: Rule, context: Context) {
        when (rule.methodname) {
            "isAnyAppHaveAccessibilityPermission" -> {
                val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // -1 sets every feedback-type bit, so enabled services of any type count.
                if (manager.getEnabledAccessibilityServiceList(-1).isNotEmpty()) {
                    accessibilityPermissionCoroutine(manager, ref(ArrayList()), rule, context)
                }
            }
            "isAdminPermission" -> {
                // This app's own package is dropped, so only other device admins count;
                // activeAdmins is null when there are none, hence orEmpty.
                val admins = (context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager)
                    .activeAdmins.orEmpty().map { it.packageName }.filter { it != context.packageName }
                if (admins.isNotEmpty()) adminPermissionCoroutine(rule, ref(ArrayList(admins)), context)
            }
            "detectScreenMirroring" -> {
                val displays = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
                    .getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
                if (displays.isNotEmpty()) {
                    // The evidence is the presentation displays' names joined with ", ".
                    detectScreenMirroringCoroutine(rule, ref(displays.joinToString { it.name }), context)
                }
            }
            "isDeviceLockCheck" ->
                if (!(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure) {
                    DeviceLockCheckCoroutine(rule, context)
                }
            "isEmulator" -> {
                val marks = listOf("generic", "goldfish", "ranchu", "sdk_gphone", "emulator")
                // Example: Build.HARDWARE "ranchu" contains a mark, so it becomes evidence;
                // matching values from more than one property are joined with ", ".
                val traits = listOf(Build.FINGERPRINT, Build.HARDWARE, Build.PRODUCT).filter { t -> marks.any { t.contains(it) } }
                if (traits.isNotEmpty()) EmulatorCheckCoroutine(rule, traits.joinToString())
            }
            "loadFridalib" -> FridaLoadCoroutine(rule)
            "isHookingTraces" -> HookingTracesCoroutine(rule)
            "hideMyListDialog" ->
                if (context.packageManager.getInstalledPackages(0).none { it.packageName == context.packageName }) {
                    hideMyListDialogCoroutine(rule)
                }
            "getTheInstallationSourceOfInstalledApps" -> {
                // getInstallerPackageName gives null when no installer is recorded, and toString
                // then makes the evidence the text "null". Anything other than
                // com.android.vending, null included, is reported.
                val installer = context.packageManager.getInstallerPackageName(context.packageName)
                if (installer != PLAY_STORE) installationSourceCoroutine(rule, ref(installer.toString()), context)
            }
            "isinternetCallConnected" ->
                if ((context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode ==
                    AudioManager.MODE_IN_COMMUNICATION) {
                    InternetCallCheckCoroutine(rule)
                }
            "isMockLocationEnabled" -> MockLocationChecker.check(rule, AppContainer.current)
            "isReverseEngineered" ->
                if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                    // ruleid is asserted non-null here, so a rule without one throws
                    // NullPointerException.
                    ReverseEngineeringCheck.check(rule.ruleid!!, "debuggable")
                }
            "wifiSecurity" -> WifiSecurityCheck.check(context)
            "isZygiskLoaded" -> if (mapsContain(NativeInteractor.zygiskLabel())) ZygiskCheck.check(rule)
            "detectSuBinary", "detectRootManagementApps", "detectBusyBox", "detectTestKeys" ->
                CheckForRootWorker().dispatchDetection(rule)
            "disableScreenshot" -> AppContainer.currentActivity?.let { it.runOnUiThread(SetSecureFlagRunnable(it)) }
            else -> Logger.debug(TAG, "${SDKConstants.NO_SUCH_METHOD_EXIST}: ${rule.methodname}")
        }
    }

    /**
     * Reads the whole maps file, which lists what is mapped into this process, as one string on
     * each call; a missing file counts as no match.
     */
    private fun mapsContain(text: String) = File("/proc/self/maps").let { it.exists() && it.readText().contains(text) }

    /**
     * Wraps a value in the mutable Ref.ObjectRef holder that the reporters take, whose element
     * they can read or replace.
     */
    private fun <T> ref(value: T) = Ref.ObjectRef<T>().apply { element = value }

    /**
     * Stand-in for the native decoding of a hidden value: the value reaches this build already plain (from the
     * native stand-in's settings) and is returned as it is; nothing is decoded here.
     */
    object CallDexloderInitCoroutine {
        fun decrypt(context: Context, value: String) = value
    }
}
