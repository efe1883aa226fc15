/*
 * Records an internet-call rule hit: stamps the session ID, time and detected flag on the rule,
 * builds a ThreatResult, then branches on the action and the vulnerability code. rule.result is
 * left unchanged, unlike in the emulator and Frida checks.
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

suspend fun InternetCallCheckCoroutine(rule: Rule) {
    try{
        rule.mobileSessionID=SharedPreferenceHelper.getInstance()!!.mobileSessionID()
        rule.threatDateAndTime = ScanUtils.currentDateAndTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!.threatDetectedFlag()
        val threatResult = ThreatResult(
            rule.ruleid,
            rule.title,
            ScanUtils.resultFor(AppContainer.context(), NativeInteractor.str9()),
            rule.msg,
            rule.ruleaction,
        )
        // If threatResult.vulnerabilityCode is null, the !! in the THIREDACTION branch throws, and
        // the catch below only logs it, so nothing is saved.
        if (rule.ruleaction == SDKConstants.THIREDACTION || AppContainer.primaryVulnerabilities().contains(threatResult.vulnerabilityCode)
            || AppContainer.secondaryVulnerabilities().contains(threatResult.vulnerabilityCode))
        {
            if (rule.ruleaction == SDKConstants.THIREDACTION) {
                AppContainer.f8AppVulnerabilityCheck(threatResult.vulnerabilityCode!!)
                RuleRepository.saveRule(rule)
            }
        } else {
            RuleRepository.saveRule(rule)
            // When messageListener() returns null, the rule is still saved but no listener is
            // told.
            AppContainer.messageListener()?.onMessageFailed(threatResult)
        }
    } catch (e: Exception) {
        Logger.error(ScanUtils.logTag(), ">>>>>>>>>>>> isinternetCallConnected: Error: $e", e)
    }
}
