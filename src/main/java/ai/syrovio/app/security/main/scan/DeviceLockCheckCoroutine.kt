/*
 * Records a device-lock rule hit: stamps the Rule with the session ID, current time and detected
 * flag, builds a ThreatResult from it, then picks one of three outcomes from the rule action and
 * the vulnerability code. Any exception is logged and swallowed, including a null
 * SharedPreferenceHelper instance, so callers get no error signal.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.content.Context
import app.syrovio.interactor.AppContainer
import logging.Logger
import model.ThreatResult
import repository.RuleRepository

suspend fun DeviceLockCheckCoroutine(rule: Rule,context: Context) {
    try{
        rule.mobileSessionID= SharedPreferenceHelper.getInstance()!!.mobileSessionID()
        rule.threatDateAndTime = ScanUtils.currentDateAndTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!.threatDetectedFlag()
        val threatResult = ThreatResult(
            rule.ruleid,
            rule.title,
            ScanUtils.resultFor(context, NativeInteractor.str9()),
            rule.msg,
            rule.ruleaction,
        )
        // There are three cases here: a THIREDACTION rule takes the inner branch, a code in either
        // list with another action does nothing, and anything else is saved and reported as
        // failed.
        if (rule.ruleaction == SDKConstants.THIREDACTION || AppContainer.primaryVulnerabilities().contains(threatResult.vulnerabilityCode)
            || AppContainer.secondaryVulnerabilities().contains(threatResult.vulnerabilityCode))

        {
            if (rule.ruleaction == SDKConstants.THIREDACTION) {
                AppContainer.f8AppVulnerabilityCheck(threatResult.vulnerabilityCode!!)
                RuleRepository.saveRule(rule)
            }
        } else {
            RuleRepository.saveRule(rule)
            AppContainer.messageListener()?.onMessageFailed(threatResult)
        }
    } catch (e: Exception) {
        Logger.error(ScanUtils.logTag(), ">>>>>>>>>>>> isDeviceLockCheck: Error: $e", e)
    }
}
