/*
 * After a three-second pause, calls ScanUtils.isHookingTracess() and, if the result differs from
 * strF1(), reports the rule from a GlobalScope coroutine with the same stamp, build, branch and
 * save steps as the Frida check. Unlike that check, nothing is recorded afterwards, and the
 * function returns without waiting for the report.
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

suspend fun HookingTracesCoroutine(rule: Rule) {
    delay(3000)

    try {
        // isHookingTracess is evaluated twice, once for this log line and once for the test below.
        Logger.debug(ScanUtils.logTag(), "loadFridalib" + ScanUtils.isHookingTracess())
        if (ScanUtils.isHookingTracess() != ScanUtils.strF1()) {
            // Failures inside the launched block are logged by its own catch. The outer catch only
            // covers the detection calls.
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
                    // A THIREDACTION rule is checked and saved. A code in either vulnerability
                    // list with another action is skipped. Everything else is saved and passed to
                    // onMessageFailed.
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
    } catch (e: Exception) {
        Logger.error(ScanUtils.logTag(), ">>>>>>>>>>>> loadFridalib: Error: $e", e)
    }
}
