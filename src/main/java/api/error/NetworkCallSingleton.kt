/*
 * Builds a certificate-pinned Volley request queue, fetches and refreshes auth tokens through
 * TokenApi, and turns network-trust findings into threat reports. initialize must run first. It
 * loads the bundled certificate on a background coroutine, wraps it in a pinned trust manager and
 * a hostname-checking HTTP stack, and hands the resulting queue to TokenApi. fetchToken dispatches
 * on an action code to the access or refresh call. Its success and error handlers store tokens in
 * SharedPreferenceHelper or map Volley errors to numeric failure codes for the AuthListener. The
 * hostname verifier calls networkCheckCallback, which looks up a rule by code in AppContainer and
 * either notifies the message listener or records a vulnerability.
 */
package api.error

import ai.syrovio.app.security.R
import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.main.scan.ScanUtils
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.content.Context
import android.os.Build
import app.bootstrap.BuildFlavor
import app.bootstrap.Logger
import app.syrovio.interactor.AppContainer
import app.syrovio.interactor.MessageListener
import rules.RuleRepository
import rules.RuleStore
import model.AccessTokenResponse
import model.RefreshTokenResponse
import model.ThreatResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.Volley
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * State is held on the object itself, so the queue built by initialize is shared by every caller
 * in the process.
 */
object NetworkCallSingleton {
    val TAG = "NetworkCallSingleton"
    /**
     * Set only by initialize, from its background coroutine. It stays null if building the pinned
     * queue failed, and then nothing is attached to TokenApi.
     */
    private var requestQueue: RequestQueue? = null

    @Throws(
        CertificateException::class,
        IOException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        KeyManagementException::class
    )
    private fun getRequestQueue(context: Context): RequestQueue? {
        return try {
            // Parses the bundled X.509 certificate. It becomes the single pin for both the trust
            // manager and the public-key comparison.
            val cf: CertificateFactory = CertificateFactory.getInstance("X.509")
            val `in`: InputStream = BufferedInputStream(context.getResources().openRawResource(R.raw.syrovio_cert__new))
            val ca: Certificate = cf.generateCertificate(`in`)
            `in`.close()

            // Create a KeyStore containing our trusted CAs
            val keyStoreType: String = KeyStore.getDefaultType()
            val keyStore: KeyStore = KeyStore.getInstance(keyStoreType)
            // load(null, null) initialises an empty in-memory key store, so the pinned certificate
            // is its only entry.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", ca)


            // Create a TrustManager that trusts the CAs in our KeyStore
            val tmfAlgorithm: String = TrustManagerFactory.getDefaultAlgorithm()
            val tmf: TrustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm)
            tmf.init(keyStore)
            // Create a custom TrustManager to track the custom certificate
            val trustManagers = arrayOf<TrustManager>(PinnedTrustManager(ca))


            // Create an SSLContext that uses our TrustManager
            val context2 = SSLContext.getInstance("TLSV1.2")
            // Only PinnedTrustManager is installed, so server chains are judged solely against the
            // pinned certificate. The null key managers mean no client certificate is offered, and
            // the null random source selects the default one.
            context2.init(null, trustManagers, null)
            var factory: SSLSocketFactory? = context2.socketFactory


            // On API levels 17 through 21 the factory is wrapped in Tls12SocketFactory. On every
            // other level the SSLContext factory is used unchanged.
            if (Build.VERSION.SDK_INT in 17..21) {
                factory = factory?.let { Tls12SocketFactory(it) }
            }
            // Each request this queue runs opens its connection through
            // PinnedHurlStack.createConnection.
            Volley.newRequestQueue(
                context,
                PinnedHurlStack(factory, context)
            )
        } catch (e: Exception) {
            Logger.error(TAG, "getPinnedRequestQueue$e", e)
            null
        }
    }

    /**
     * HurlStack variant whose connections use the pinned socket factory and a hostname verifier
     * that also reports network findings through networkCheckCallback. The null first argument
     * means URLs are not rewritten.
     */
    internal class PinnedHurlStack(sslSocketFactory: SSLSocketFactory?, private val context: Context) :
        HurlStack(null, sslSocketFactory) {
        @Throws(IOException::class)
        public override fun createConnection(url: URL): HttpURLConnection {
            // The cast requires an HTTPS URL. A plain http URL makes it throw ClassCastException
            // instead of returning a connection.
            val connection: HttpsURLConnection? = super.createConnection(url) as HttpsURLConnection
            // The verifier accepts a host only when it equals the native SSL endpoint. Every other
            // outcome returns false, so the TLS handshake is rejected.
            connection!!.setHostnameVerifier({ hostName, session ->

                var isValidHost: Boolean = false
                var endpoint: String = ""
                // Offline builds compare against the production endpoint and all other builds
                // against the development endpoint.
                if (BuildFlavor.isOfflineBuild()) {
                    endpoint = NativeInteractor.getSslEndPointProd()

                } else {
                    endpoint = NativeInteractor.getSslEndPointDev()
                }


                // Set hostname verification condition
                if (hostName.length
                    == 0
                ) {
                    // An empty host name is reported under rule code 39 with info ending in true,
                    // and the verifier returns false.
                    networkCheckCallback(
                        context,
                        39,
                        "checkHostNameisEmpty" + (hostName
                            .length == 0)
                    )
                } else if (hostName == endpoint) {
                    // HostName verification

                    if (ScanUtils.getCertificateInfo(context).length == 0) {
                        // With no certificate information from ScanUtils, the network is treated
                        // as clean. The listener gets a code 39 result whose action is NOTHING,
                        // without going through the rule store.
                        val messageListener: MessageListener? =
                            AppContainer.getMessageListener()
                        messageListener?.onMessageDropped(
                            ThreatResult(39,
                                message = ScanUtils.buildMessage(context, NativeInteractor.str3()),
                                msg = "Network Is Secure",
                                title = "Network Verification",
                                ruleaction = "NOTHING"
                            )
                        )
                    } else {
                        // A certificate is installed on the device: switch to offline mode and report it
                        val certificateinfo = ScanUtils.getCertificateInfo(context)
                        // The info string is split on the literal |-| separator. For example,
                        // "Name|-|Details" yields "Name" and "Details".
                        val certificateName =
                            certificateinfo.split("|-|").get(0)
                        val certificateDetails =
                            certificateinfo.split("|-|").get(1)
                        // Offline status is persisted and AppContainer offline mode is set before
                        // the report, and the connection is still accepted below.
                        SharedPreferenceHelper.getInstance()!!.saveNetworkStatus("offline")
                        AppContainer.setOfflineMode(true)
                        // Code 11 carries the whole certificate info string, not just the name
                        // part.
                        networkCheckCallback(
                            context,
                            11,
                            "InstalledCertificateName::$certificateinfo"
                        )
                    }
                    // Both branches for a matching host reach this line, so a detected certificate
                    // changes the mode but does not fail the handshake.
                    isValidHost = true
                } else {
                    // Any other host is reported under code 39 with the host name appended, for
                    // example HostNameexample.org, and is rejected.
                    networkCheckCallback(context, 39, "HostName$hostName")
                    // if not return SSL/TSL error
                }
                isValidHost
            })
            return connection
        }
    }

    /**
     * X509TrustManager pinned to one certificate. A chain must validate through a delegate that
     * trusts only that certificate, and it must also contain a certificate with the same public
     * key.
     */
    internal class PinnedTrustManager(certificate: Certificate) : X509TrustManager {
        private val certificate: Certificate
        private val delegate: X509TrustManager

        init {
            this.certificate = certificate
            val keyStore: KeyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", certificate)
            val tmf: TrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            tmf.init(keyStore)
            // first() throws NoSuchElementException if the factory returns no X509TrustManager.
            // Construction then fails, and so getRequestQueue returns null.
            this.delegate = tmf.trustManagers.filterIsInstance<X509TrustManager>().first()
        }


        override fun getAcceptedIssuers(): Array<X509Certificate?>? {
            // Advertises the pinned certificate as the only acceptable issuer.
            return arrayOf<X509Certificate?>(certificate as X509Certificate?)
        }

        // Accept the chain only if it validates against the pinned certificate and one of its certificates carries the pinned public key
        @Throws(CertificateException::class)
        override fun checkClientTrusted(certs: Array<X509Certificate>, authType: String?) {
            // The delegate throws CertificateException first if the chain does not lead to the
            // pinned certificate, so the key loop runs only for chains it accepts.
            delegate.checkClientTrusted(certs, authType)
            var trusted = false
            for (cert in certs) {
                if (cert.publicKey == certificate.publicKey) {
                    trusted = true
                }
            }
            if (!trusted) {
                throw CertificateException("checkServerTrusted None of the TrustManagers trust this certificate chain")
            }
        }

        @Throws(CertificateException::class)
        override fun checkServerTrusted(certs: Array<X509Certificate>, authType: String?) {
            // Same two-step check as checkClientTrusted: path validation against the pin, then a
            // public-key match anywhere in the chain, whether leaf or issuer.
            delegate.checkServerTrusted(certs, authType)
            var trusted = false
            for (cert in certs) {
                if (cert.publicKey == certificate.publicKey) {
                    trusted = true
                }
            }
            if (!trusted) {
                throw CertificateException("checkServerTrusted None of the TrustManagers trust this certificate chain")
            }
        }
    }


    /**
     * Stores both tokens from a refresh response and reports success. A null response stores
     * nulls. Any exception while saving or inside onSuccess becomes failure 503.
     */
    private fun onRefreshTokenSuccess(
        authListener: AuthListener,
        tokenResponse: RefreshTokenResponse?
    ) {
        try {
            // Logs only whether each token is present, never the token values.
            Logger.info(
                TAG,
                "RefreshToken ==>>: " + (tokenResponse?.refreshToken != null) + " ---- AccessToken ==>>: " + (tokenResponse?.accessToken != null)
            )
            SharedPreferenceHelper.getInstance()?.saveRefreshToken(tokenResponse?.refreshToken)
            SharedPreferenceHelper.getInstance()?.saveAccessToken(tokenResponse?.accessToken)
            authListener.onSuccess()
        } catch (e: Exception) {
            authListener.onFailure(503)
            Logger.error(TAG, "GET_REFRESH_TOKEN Listener$e", e)
        }
    }

    /**
     * Maps a refresh-token Volley error to a failure code. A null or blank message, no network
     * response, status 500, 503 or 404, or an error of type x2.l_2 or x2.t_2 gives 503. Otherwise,
     * a message containing CertPathValidatorException gives 1005, and everything else gives -3.
     */
    private fun onRefreshTokenError(authListener: AuthListener, error: VolleyError) {
        try {
            Logger.error(
                TAG,
                "getToken error ==>>: $error",
                error
            )
            if (error.getLocalizedMessage() != null && !error.getLocalizedMessage().isBlank()) {
                if (error.networkResponse != null) {
                    val statusCode = error.networkResponse.statusCode
                    when (statusCode) {
                        500, 503 -> {
                            authListener.onFailure(503)
                            return
                        }
                        else -> {
                            if (error is x2.l_2 || error is x2.t_2 || statusCode == 503 || statusCode == 404) {
                                authListener.onFailure(503)
                                return
                            }
                        }
                    }
                } else {
                    authListener.onFailure(503)
                    return
                }
            } else {
                authListener.onFailure(503)
                return
            }
            // Reached only with a non-blank message and a network response whose status is not
            // 500, 503 or 404. For example, a 401 whose message names CertPathValidatorException
            // yields 1005.
            if (error.getLocalizedMessage() != null) {
                if (error.getLocalizedMessage().contains("CertPathValidatorException")) {
                    authListener.onFailure(1005)
                    return
                }
            }
            // networkResponse is non-null here, because the null case returned earlier.
            if (error.networkResponse != null) {
                // On 400 the refresh token was rejected, so the listener gets -3 like any
                // remaining status.
                if (error.networkResponse.statusCode == 400) {
                    authListener.onFailure(-3)
                    return
                }
            }
            // Example: status 403 with message "forbidden" skips every earlier branch and ends
            // here with -3.
            authListener.onFailure(-3)
        } catch (e: Exception) {
            authListener.onFailure(503)
            Logger.error(TAG, "GET_REFRESH_TOKEN ErrorListener$e", e)
        }
    }

    /**
     * Saves only the access token, leaving the stored refresh token untouched, then reports
     * success. Exceptions become failure 503.
     */
    private fun onAccessTokenSuccess(authListener: AuthListener, tokenResponse: AccessTokenResponse?) {
        try {
            Logger.info("ContentValues", "geAccessToken ==>>: " + (tokenResponse?.accessToken != null))
            SharedPreferenceHelper.getInstance()?.saveAccessToken(tokenResponse?.accessToken)
            authListener.onSuccess()
        } catch (e: Exception) {
            authListener.onFailure(503)
            Logger.error(TAG, "GET_ACCESS_TOKEN Listener$e", e)
        }
    }

    /**
     * Uses the same 503 and 1005 rules as onRefreshTokenError. A 401 or 400 falls back to a
     * refresh-token request instead of failing, and any other status gives -3.
     */
    private fun onAccessTokenError(authListener: AuthListener, error: VolleyError) {
        try {
            Logger.error(
                TAG,
                "geAccessToken error ==>>: $error",
                error
            )
            if (error.getLocalizedMessage() != null && !error.getLocalizedMessage().isBlank()) {
                if (error.networkResponse != null) {
                    val statusCode = error.networkResponse.statusCode
                    when (statusCode) {
                        500, 503 -> {
                            authListener.onFailure(503)
                            return
                        }
                        else -> {
                            if (error is x2.l_2 || error is x2.t_2 || statusCode == 503 || statusCode == 404) {
                                authListener.onFailure(503)
                                return
                            }
                        }
                    }
                } else {
                    authListener.onFailure(503)
                    return
                }
            } else {
                authListener.onFailure(503)
                return
            }
            if (error.getLocalizedMessage() != null) {
                if (error.getLocalizedMessage().contains("CertPathValidatorException")) {
                    authListener.onFailure(1005)
                    return
                }
            }
            // networkResponse is non-null here, since the earlier branch without it returned.
            if (error.networkResponse.statusCode == 401) {
                // Action 0 is neither 1001 nor 1002, so fetchToken routes it to the refresh call.
                // The anonymous listener forwards the refresh outcome unchanged to the caller.
                fetchToken(0, object : AuthListener {
                    override fun onSuccess() {
                        authListener.onSuccess()
                    }

                    override fun onFailure(code: Int) {
                        authListener.onFailure(code)
                    }
                })
            } else if (error.networkResponse.statusCode == 400) {
                // Makes the same refresh call as the 401 branch, but passes the caller's listener
                // directly and logs the original error afterwards. Refresh errors never call
                // fetchToken again, so the chain stops after one refresh attempt.
                fetchToken(1002, authListener)
                Logger.error(
                    TAG,
                    "Error ===> refresh token: $error",
                    error
                )
                return
            } else {
                authListener.onFailure(-3)
            }
        } catch (e: Exception) {
            authListener.onFailure(503)
            Logger.error(TAG, "GET_ACCESS_TOKEN ErrorListener$e", e)
        }
    }

    /**
     * Entry point for tokens: 1001 requests an access token, 1002 a refresh token, and any other
     * code is handled as 1002. Results reach authListener later through the handlers above. A
     * synchronous exception from TokenApi gives failure 503 at once.
     */
    fun fetchToken(action: Int, authListener: AuthListener) {
        try {
            when (action) {
                1001 ->
                    try {
                        TokenApi.accessToken(
                            { tokenResponse: AccessTokenResponse? ->
                                onAccessTokenSuccess(
                                    authListener,
                                    tokenResponse
                                )
                            },
                            { error: VolleyError? ->
                                onAccessTokenError(
                                    authListener,
                                    error!!
                                )
                            }
                        )
                    } catch (e: Exception) {
                        authListener.onFailure(503)
                        Logger.error(TAG, "GET_ACCESS_TOKEN$e", e)
                    }

                1002 ->
                    try {
                        TokenApi.refreshToken(
                            { tokenResponse: RefreshTokenResponse? ->
                                onRefreshTokenSuccess(
                                    authListener,
                                    tokenResponse
                                )
                            },
                            { error: VolleyError? ->
                                onRefreshTokenError(
                                    authListener,
                                    error!!
                                )
                            }
                        )
                    } catch (e: Exception) {
                        authListener.onFailure(503)
                        Logger.error(TAG, "GET_REFRESH_TOKEN$e", e)
                    }
                else -> fetchToken(1002, authListener)
            }
        } catch (e: Exception) {
            authListener.onFailure(503)
            Logger.error(TAG, "getToken$e", e)
        }
    }

    fun initialize(context: Context) {
        // Builds the queue on Dispatchers.Default because reading the certificate and key stores
        // does I/O. initialize returns before the queue exists, so TokenApi gets it only once this
        // coroutine finishes.
        GlobalScope.launch(Dispatchers.Default) {
            try {
                requestQueue = getRequestQueue(context)
            } catch (e: CertificateException) {
                Logger.error(TAG, e.toString(), e)
            } catch (e: IOException) {
                Logger.error(TAG, e.toString(), e)
            } catch (e: NoSuchAlgorithmException) {
                Logger.error(TAG, e.toString(), e)
            } catch (e: KeyStoreException) {
                Logger.error(TAG, e.toString(), e)
            } catch (e: KeyManagementException) {
                Logger.error(TAG, e.toString(), e)
            }
            // A null queue, caused by any failure in getRequestQueue, leaves TokenApi without the
            // pinned queue and is only logged.
            if (requestQueue != null) {
                TokenApi.attachRequestQueue(context, requestQueue!!)
            } else {
                Logger.info(TAG, "RequestQueue is Null")
            }
        }
    }

    /**
     * Turns a network finding into a threat report asynchronously. The rule for actionCode is
     * filled in with the session id, time, detected flag and info. It is then saved and reported
     * to the listener unless its code is whitelisted or ignored. Rules whose action is
     * THIREDACTION are instead recorded as vulnerabilities and saved without notifying.
     */
    fun networkCheckCallback(context: Context, actionCode: Int, info: String) {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the message
        // listener is called off the main thread.
        GlobalScope.launch {
            try {
                Logger.info(TAG, "network error $actionCode")
                val appState = AppContainer
                val ruleStore: RuleStore? = appState.getRuleStore()
                // A missing rule store throws here and is only logged by the catch below. A code
                // with no rule produces no report.
                val rule: Rule? = ruleStore!!.getRule(actionCode)
                if (rule != null) {
                    rule.mobileSessionID = SharedPreferenceHelper.getInstance()!!.mobileSessionId
                    rule.threatDateAndTime = ScanUtils.getCurrentDateTime()
                    rule.threatDetectedFlag =
                        SharedPreferenceHelper.getInstance()!!.threatDetectedFlag
                    rule.result = info
                    val threatResult = ThreatResult(
                        vulnerabilityCode = rule.ruleid,
                        title = rule.title,
                        message = ScanUtils.buildMessage(context, NativeInteractor.str9()),
                        msg = rule.msg,
                        ruleaction = rule.ruleaction
                    )
                    // Whitelisted or ignored codes whose action is not THIREDACTION match neither
                    // branch, so they are neither saved nor reported.
                    if (rule.ruleaction != SDKConstants.THIREDACTION && !appState.getWhitelistedCodes().contains(
                            threatResult.vulnerabilityCode
                        ) && !appState.getIgnoredCodes().contains(
                            threatResult.vulnerabilityCode
                        )
                    ) {
                        RuleRepository.saveRule(rule)
                        appState.getMessageListener()?.onMessageDropped(threatResult)
                    } else if (rule.ruleaction == SDKConstants.THIREDACTION) {
                        appState.addVulnerability(threatResult.vulnerabilityCode!!)
                        RuleRepository.saveRule(rule)
                    }
                }
            } catch (e: Exception) {
                Logger.error(TAG, "Error2: ************ $e", e)
            }
        }
    }

    /**
     * Callback for fetchToken. Codes passed to onFailure here are 503 for 500, 503 and 404
     * statuses, missing responses and exceptions; 1005 for certificate path failures; and -3 for
     * other rejections.
     */
    interface AuthListener {
        fun onSuccess()
        fun onFailure(code: Int)
    }
}
