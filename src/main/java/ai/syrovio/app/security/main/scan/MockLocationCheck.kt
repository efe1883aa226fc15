/*
 * Detects a mocked location and records it against the given rule. The check needs both fine and
 * coarse location permission. It then suspends until the fused provider returns the last known
 * location and decides from it, or from a global setting on older API levels, whether mocking is
 * in use. On a positive result the rule is stamped, and its result is set to the JSON of the
 * threat result. The rule is then reported, stored and notified, or dropped, by the same branch
 * rule the sibling checks use. Without permission nothing is recorded and the check only logs.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await
import repository.RuleRepository
import model.ThreatResult

internal object MockLocationCheck {

    suspend fun check(context: Context, rule: Rule) {
        try {
            val hasGps = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val hasNet = ContextCompat.checkSelfPermission(
                context, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            // Both location permissions are required before reading the last location
            if (hasGps && hasNet) {
                val fusedLocation = LocationServices.getFusedLocationProviderClient(context)
                // The await suspends the coroutine until the Task completes. If no last location
                // is available, the dereference below throws, the catch logs it, and no threat is
                // recorded.
                val lastLocation = fusedLocation.lastLocation.await()
                // From API 18 the flag is taken from the location fix itself. Older devices read
                // the global ALLOW_MOCK_LOCATION setting, where any value other than "0" counts as
                // enabled.
                val mockEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    lastLocation.isFromMockProvider
                } else {
                    !Settings.Secure.getString(
                        context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION
                    ).equals("0")
                }
                if (mockEnabled) {
                    rule.mobileSessionID = SharedPreferenceHelper.getInstance()!!.mobileSessionId()
                    rule.threatDateAndTime = ScanUtils.currentDateTime()
                    rule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!.threatDetectedFlag()
                    // The vulnerability code here is the constant 34, not rule.ruleid, so the
                    // ignored and excluded lookups below test 34.
                    val threatResult = ThreatResult(
                        34,
                        rule.title,
                        ScanUtils.formatSource(context, NativeInteractor.str9()),
                        rule.msg,
                        rule.ruleaction
                    )
                    // This is the only check shown here that stores the serialized ThreatResult as
                    // the rule result.
                    val jsonToString = Gson().toJson(threatResult)
                    rule.result = jsonToString

                    // A THIREDACTION rule is reported and stored. An ignored or excluded code with
                    // any other action is dropped. All other rules are stored, and the listener,
                    // if any, gets onMessageFailed.
                    if (rule.ruleaction == SDKConstants.THIREDACTION ||
                        threatResult.vulnerabilityCode in AppContainer.ignoredVulns() ||
                        threatResult.vulnerabilityCode in AppContainer.excludedVulns()
                    ) {
                        if (rule.ruleaction == SDKConstants.THIREDACTION) {
                            AppContainer.reportVulnerability(threatResult.vulnerabilityCode!!)
                            RuleRepository.update(rule)
                        }
                    } else {
                        RuleRepository.update(rule)
                        val callback = AppContainer.messageListener()
                        callback?.onMessageFailed(threatResult)
                    }
                }
            } else {
                // Missing either permission leaves the rule untouched.
                Logger.log(ScanUtils.tag(), "Location Permission is Required for Mock Location **")
            }
        } catch (ex: Exception) {
            Logger.logError(ScanUtils.tag(), "isMockLocationEnabled Error: $ex", ex)
        }
    }
}
