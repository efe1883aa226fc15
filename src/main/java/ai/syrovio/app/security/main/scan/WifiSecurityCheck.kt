/*
 * Checks the Wi-Fi network the device is connected to. It matches the connected SSID against the
 * current scan results and reads each match's capabilities string. Any of WPA2, WPA or WEP marks
 * code 43 through ScanUtils.markThreat. A match with none of them is recorded through the first
 * rule whose methodname is "wifiSecurity", with code 43 and the same report, store or drop branch
 * as the other checks. No SSID, an unknown SSID or no matching scan entry records nothing, and
 * exceptions are only logged.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import android.content.Context
import android.net.wifi.WifiManager
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import repository.RuleRepository
import model.ThreatResult

internal object WifiSecurityCheck {

    suspend fun check(context: Context) {
        try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                    as WifiManager
            // The scan results come from the last scan the system holds. This check does not start
            // a new scan.
            val scanResults = wifiManager.scanResults
            val wifiInfo = wifiManager.connectionInfo
            val connectedSsid = wifiInfo.ssid
            if (connectedSsid != null && connectedSsid.isNotEmpty()) {
                // The SSID is reported wrapped in quotes
                val connectedName = wifiInfo.ssid.substring(1, connectedSsid.length - 1)
                // Stripping the first and last character turns the system placeholder "<unknown
                // ssid>" into "unknown ssid". That value means the real name is unavailable, so
                // the scan is skipped.
                if (connectedName != "unknown ssid") {
                    // Each scan entry with the same SSID is handled in turn, so several access
                    // points sharing one name can each trigger a result.
                    for (result in scanResults) {
                        if (connectedName == result.SSID) {
                            val capabilities = result.capabilities
                            // The tests run in the order WPA2, WPA, WEP. A capabilities string
                            // like "[WPA2-PSK-CCMP][ESS]" takes the first branch, while "[ESS]"
                            // alone falls through to the rule path.
                            if (capabilities.contains("WPA2")) {
                                ScanUtils.markThreat(43)
                            } else if (capabilities.contains("WPA")) {
                                ScanUtils.markThreat(43)
                            } else if (capabilities.contains("WEP")) {
                                ScanUtils.markThreat(43)
                            } else {
                                // Only the first rule named "wifiSecurity" is used. If no rule has
                                // that name, nothing is recorded for this entry.
                                for (prepareRule in AppContainer.rules()) {
                                    if (prepareRule.methodname == "wifiSecurity") {
                                        prepareRule.mobileSessionID =
                                            SharedPreferenceHelper.getInstance()!!.mobileSessionId()
                                        prepareRule.threatDateAndTime = ScanUtils.currentDateTime()
                                        prepareRule.threatDetectedFlag =
                                            SharedPreferenceHelper.getInstance()!!
                                                .threatDetectedFlag()
                                        // The raw SSID keeps its quotes. For example, the result
                                        // can read "\"CafeNet\":[ESS]".
                                        prepareRule.result = connectedSsid + ":" + capabilities
                                        val threatResult = ThreatResult(
                                            43,
                                            prepareRule.title,
                                            ScanUtils.formatSource(
                                                context,
                                                NativeInteractor.str9()
                                            ),
                                            prepareRule.msg,
                                            prepareRule.ruleaction
                                        )
                                        // A THIREDACTION rule is reported and stored. An ignored
                                        // or excluded code with another action is dropped.
                                        // Otherwise the rule is stored and the listener gets
                                        // onMessageFailed.
                                        if (prepareRule.ruleaction == SDKConstants.THIREDACTION ||
                                            threatResult.vulnerabilityCode in AppContainer.ignoredVulns() ||
                                            threatResult.vulnerabilityCode in AppContainer.excludedVulns()
                                        ) {
                                            if (prepareRule.ruleaction == SDKConstants.THIREDACTION) {
                                                AppContainer.reportVulnerability(threatResult.vulnerabilityCode!!)
                                                RuleRepository.update(prepareRule)
                                            }
                                        } else {
                                            RuleRepository.update(prepareRule)
                                            val callback = AppContainer.messageListener()
                                            callback?.onMessageFailed(threatResult)
                                        }
                                        // This break exits only the rule loop. The outer loop over
                                        // scan results keeps going.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            Logger.logError(ScanUtils.tag(), "isWiFiSecured" + ex, ex)
        }
    }
}
