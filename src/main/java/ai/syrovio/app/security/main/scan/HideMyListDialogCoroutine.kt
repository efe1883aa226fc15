/*
 * Builds a threat report that needs no scan input: the Rule's result is the host application's
 * package name, taken from AppContainer's context. The rule is stamped with session, time and
 * flag. Depending on its action and AppContainer's skipped and reported codes, it is then saved
 * quietly, ignored, or saved and sent to the callback.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import model.ThreatResult
import repository.RuleRepository

fun hideMyListDialogCoroutine(
    rule: Rule,
){
    try {
        rule.mobileSessionID = SharedPreferenceHelper.instance!!.getMobileSessionId()
        rule.threatDateAndTime = ScanUtils.getCurrentDateTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.instance!!.getThreatDetectedFlag()
        rule.result = AppContainer.getAppContext().packageName

        val threatResult = ThreatResult(
            vulnerabilityCode = rule.ruleid,
            vulnerabilityName = rule.title,
            errorCode = ScanUtils.getErrorCode(
                AppContainer.getAppContext(),
                NativeInteractor.str9()
            ),
            errorMsg = rule.msg,
            action = rule.ruleaction
        )
        val appContainer = AppContainer

        if (rule.ruleaction == SDKConstants.THIREDACTION ||
            appContainer.getSkippedCodes().contains(threatResult.vulnerabilityCode)
            || appContainer.getReportedCodes().contains(threatResult.vulnerabilityCode)){
            if(rule.ruleaction == SDKConstants.THIREDACTION){
                appContainer.addReportedCode(threatResult.vulnerabilityCode!!)
                RuleRepository.save(rule)

            }
        }else{
            // The save happens before the callback, so the rule is stored even if the callback
            // throws.
            RuleRepository.save(rule)
            appContainer.getCallback()?.onMessageFailed(threatResult)
        }
    }catch (e: Exception){
        Logger.v(ScanUtils.TAG, ">>>>>>>>>>>> hideMyListDialog: Error: $e", e)
    }
}
