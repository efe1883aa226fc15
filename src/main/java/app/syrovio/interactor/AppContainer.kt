package app.syrovio.interactor

import ai.syrovio.app.security.main.AppSyrovioSecurityHandlerActivity
import ai.syrovio.app.security.shouldnotobfuscated.dto.ClientInfo
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import bootstrap.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.ThreatResult
import repository.RuleCategories
import repository.RuleRepository
import rules.RuleConfig
import rules.RuleStore
import java.security.MessageDigest

/**
 * The security scanner's container: who the app is (ClientInfo), its context, the monitoring the application
 * starts, the received rules and the codes already reported. Its readers call the same state by several names.
 */
class AppContainer(private val app: Application) : MessageListener {

    val tag = "AppContainer"

    val context: Context get() = app

    fun resolve(): Context = app

    /**
     * Starts monitoring: each activity's lifecycle reaches the scanner (the first one starts it) and a threat
     * is shown over the app with the host's alert layout and icon.
     */
    fun startMonitoring(hostName: String, alertLayout: Int, alertIcon: Int, mode: Int) {
        application = app
        current = this
        monitoredHost = hostName
        // Companion. is needed because the parameters shadow the companion properties of the same
        // name.
        Companion.alertLayout = alertLayout
        Companion.alertIcon = alertIcon
        monitoringMode = mode
        messageListener = this
        // Call this once. Every call registers one more ActivityLifecycleListener and overwrites
        // the companion's values.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleListener(app))
    }

    /** The rules bundled with the SDK; this build bundles none, so only the rule database's rules run. */
    fun loadDefaultRules() {
        Logger.debug(tag, "No default rules are bundled")
    }

    suspend fun processRules(rows: List<RuleConfig>) {
        val received = rows.map(RuleRepository::toRule)
        // setRules replaces the earlier list, and the new list is in place before
        // RuleCallbackHandler runs.
        setRules(received)
        RuleCallbackHandler.handle(received, this)
    }

    /** Runs each received rule's check once; the flag-2 checks run again on every resume (ScanUtils.onResume). */
    fun startScanPreFilterProcess() {
        // GlobalScope is tied to no activity's lifecycle. Dispatchers.IO keeps the check work off
        // the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            // Flags 0, 1 and 3 come from RuleCategories, and flags 4 and 5 from the companion
            // lists. Flag 2 runs last, through runFunctionList.
            val once = RuleCategories.flag0() + RuleCategories.flag1() + RuleCategories.flag3() +
                flag4Rules + flag5Rules
            once.forEach { MethodLoader.load(it, this@AppContainer) }
            runFunctionList()
        }
    }

    /** The flag-2 checks, run at the start and again on every resume. */
    suspend fun runFunctionList() = RuleCategories.flag2().indices.forEach { FunctionListExecutor.execute(it, this) }

    /** A threat is queued and the handler screen shows it; a report with no code is progress only. */
    override fun onMessageFailed(result: ThreatResult) {
        if (result.vulnerabilityCode == null) {
            Logger.debug(tag, "progress ${result.progressAction}")
            return
        }
        pendingThreats.add(result)
        // The post moves startActivity to the main looper, since reports can come from the IO
        // scan. NEW_TASK is required when starting an activity from the application context.
        Handler(Looper.getMainLooper()).post {
            app.startActivity(Intent(app, AppSyrovioSecurityHandlerActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * A dropped report is handled like a failed one. The other four callbacks do nothing.
     */
    override fun onMessageDropped(result: ThreatResult) = onMessageFailed(result)

    override fun onMessageSent(result: ThreatResult) = Unit

    override fun onMessageQueued(result: ThreatResult) = Unit

    override fun onMessageAcked(result: ThreatResult) = Unit

    override fun onMessageRetried(result: ThreatResult) = Unit

    companion object {
        /**
         * Reading current before startMonitoring throws UninitializedPropertyAccessException. The
         * same holds for appContext before init.
         */
        lateinit var current: AppContainer
        var application: Application? = null

        /**
         * Without this, the property's getter would be named getAppContext and clash with the
         * function of that name.
         */
        @get:JvmName("appContextValue")
        lateinit var appContext: Context
        val context: Context get() = appContext
        var currentActivity: Activity? = null
        var initialized = false
        val activities = mutableListOf<Activity>()
        var activityTracker: ActivityTracker? = null
        var messageListener: MessageListener? = null
        var userCertificateInstalled = false
        var monitoredHost: String? = null
        var alertLayout: Int = 0
        var alertIcon: Int = 0
        var monitoringMode: Int = 0
        val flag4Rules = mutableListOf<Rule>()
        val flag5Rules = mutableListOf<Rule>()
        private var client: ClientInfo? = null
        private var received: List<Rule> = emptyList()
        private val pendingThreats = mutableListOf<ThreatResult>()
        private val ruleStore = RuleStore()

        /** Codes whose report the app skips, and codes already reported silently: neither reaches the listener. */
        private val skippedCodes = mutableSetOf<Int>()
        private val reportedCodes = mutableSetOf<Int>()

        fun init(context: Context) {
            // Keeping the application context holds no activity. The fallback covers a context
            // whose applicationContext is null.
            appContext = context.applicationContext ?: context
        }

        fun setClientInfo(clientInfo: ClientInfo) {
            client = clientInfo
        }

        fun context() = appContext
        fun appContext() = appContext
        fun getAppContext() = appContext
        fun currentActivity() = currentActivity
        fun messageListener() = messageListener
        fun getCallback() = messageListener
        fun rules() = received
        fun setRules(rules: List<Rule>) {
            received = rules
        }
        fun ruleStore(): RuleStore? = ruleStore
        fun pendingThreats() = pendingThreats
        /**
         * The !! throws NullPointerException while the helper has no instance.
         */
        fun getSessionHandler() = ai.syrovio.app.security.common.helper.SharedPreferenceHelper.getInstance()!!

        /**
         * These expose the live sets read-only, not copies, so a later addReportedCode shows
         * through every view.
         */
        fun getSkippedCodes(): Set<Int> = skippedCodes
        fun ignoredVulns(): Set<Int> = skippedCodes
        fun primaryVulnerabilities(): Set<Int> = skippedCodes
        val excludedCodes: Set<Int> get() = skippedCodes
        fun getReportedCodes(): Set<Int> = reportedCodes
        fun excludedVulns(): Set<Int> = reportedCodes
        fun secondaryVulnerabilities(): Set<Int> = reportedCodes
        val otherCodes: Set<Int> get() = reportedCodes

        fun addReportedCode(code: Int) {
            // This is a set, so reporting a code twice keeps one entry.
            reportedCodes.add(code)
        }
        fun reportVulnerability(code: Int) = addReportedCode(code)
        fun f8AppVulnerabilityCheck(code: Int) = addReportedCode(code)
        fun addVulnerabilityCode(code: Int) = addReportedCode(code)

        /**
         * The app verification hash a request carries: SHA-256 of its reference number and the app's package,
         * Base64.
         */
        fun generateAvh(pspRefNo: String, context: Context): String {
            // For example, pspRefNo "R1" and package com.example.app hash "R1|com.example.app".
            // The 32 digest bytes give 44 Base64 characters, and NO_WRAP adds no line break.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest("$pspRefNo|${context.packageName}".toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(digest, Base64.NO_WRAP)
        }
    }
}
