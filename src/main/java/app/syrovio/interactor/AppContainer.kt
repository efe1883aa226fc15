package app.syrovio.interactor

import ai.syrovio.app.security.shouldnotobfuscated.dto.ClientInfo
import android.app.Application
import android.content.Context
import android.util.Base64
import java.security.MessageDigest

/**
 * The security scanner's container: who the app is (ClientInfo), its context, and the monitoring the
 * application starts.
 */
class AppContainer(private val app: Application) {

    /**
     * Records the host's alert layout and icon for the scanner's alerts.
     */
    fun startMonitoring(hostName: String, alertLayout: Int, alertIcon: Int, mode: Int) {
        application = app
        monitoredHost = hostName
        Companion.alertLayout = alertLayout
        Companion.alertIcon = alertIcon
        monitoringMode = mode
    }

    companion object {
        var application: Application? = null
        var appContext: Context? = null
        var monitoredHost: String? = null
        var alertLayout: Int = 0
        var alertIcon: Int = 0
        var monitoringMode: Int = 0
        private var client: ClientInfo? = null

        fun init(context: Context) {
            appContext = context.applicationContext ?: context
        }

        fun setClientInfo(clientInfo: ClientInfo) {
            client = clientInfo
        }

        /**
         * The app verification hash a request carries: SHA-256 of its reference number and the app's package,
         * Base64.
         */
        fun generateAvh(pspRefNo: String, context: Context): String {
            val digest = MessageDigest.getInstance("SHA-256")
                .digest("$pspRefNo|${context.packageName}".toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(digest, Base64.NO_WRAP)
        }
    }
}
