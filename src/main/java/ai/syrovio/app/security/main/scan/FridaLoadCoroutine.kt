/*
 * Waits three seconds, then asks ScanUtils whether Frida is running against the current activity.
 * If the answer differs from strF1(), it reports the rule from a GlobalScope coroutine, using the
 * same stamp, build, branch and save steps as the other checks, with defaultResult() as the rule
 * result. recordFridaStatus runs either way.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import app.syrovio.interactor.AppContainer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import model.ThreatResult
import repository.RuleRepository

suspend fun FridaLoadCoroutine(rule: Rule) {
    delay(3000)

    try {
        // detectIsFridaRunning is called here and again on the next line, so the log and the
        // decision come from separate calls. A null current activity throws here and lands in the
        // outer catch.
        Logger.debug(ScanUtils.logTag(), "loadFridalib" + ScanUtils.detectIsFridaRunning(AppContainer.currentActivity()!!))
        if (ScanUtils.detectIsFridaRunning(AppContainer.currentActivity()!!) != ScanUtils.strF1()) {
            // The launched block is not awaited, so recordFridaStatus may run before these rule
            // fields are set. Errors in the block are caught by its own try.
            GlobalScope.launch {
                try{
                    rule.mobileSessionID=SharedPreferenceHelper.getInstance()!!.mobileSessionID()
                    rule.threatDateAndTime = ScanUtils.currentDateAndTime()
                    rule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!.threatDetectedFlag()
                    rule.result = ScanUtils.defaultResult()
                    val threatResult = ThreatResult(
                        rule.ruleid,
                        rule.title,
                        ScanUtils.resultFor(AppContainer.context(), NativeInteractor.str9()),
                        rule.msg,
                        rule.ruleaction,
                    )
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
                    Logger.error(ScanUtils.logTag(), ">>>>>>>>>>>> isFridaServerRunning: Error: $e", e)
                }
            }
        }
        ScanUtils.recordFridaStatus(rule)
    } catch (e: Exception) {
        Logger.error(ScanUtils.logTag(), ">>>>>>>>>>>> loadFridalib: Error: $e", e)
    }
}
