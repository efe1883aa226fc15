/*
 * Records an emulator rule hit the same way as the device-lock check, but also writes the caller's
 * result string into the rule before the ThreatResult is built. Failures are logged under the
 * isEmulator label and are not rethrown.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import app.syrovio.interactor.AppContainer
import logging.Logger
import model.ThreatResult
import repository.RuleRepository

suspend fun EmulatorCheckCoroutine(rule: Rule,result: String) {
    try{
        rule.mobileSessionID=SharedPreferenceHelper.getInstance()!!.mobileSessionID()
        rule.threatDateAndTime = ScanUtils.currentDateAndTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!.threatDetectedFlag()
        // This is set before saveRule runs in either branch, so the stored rule carries this
        // value.
        rule.result = result
        val threatResult = ThreatResult(
            rule.ruleid,
            rule.title,
            ScanUtils.resultFor(AppContainer.context(), NativeInteractor.str9()),
            rule.msg,
            rule.ruleaction,
        )
        // Only a THIREDACTION rule reaches f8AppVulnerabilityCheck. A listed code with any other
        // action is dropped without being saved.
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
        Logger.error(ScanUtils.logTag(), ">>>>>>>>>>>> isEmulator: Error: $e", e)
    }
}
