/*
 * Copies a screen-mirroring result string supplied by the caller into a Rule, together with the
 * mobile session, the current time and the threat flag. It then routes the rule through the same
 * save-and-notify decision used by the other scan functions.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.content.Context
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import kotlin.jvm.internal.Ref
import model.ThreatResult
import repository.RuleRepository

fun detectScreenMirroringCoroutine(
    rule: Rule,
    result: Ref.ObjectRef<String>,
    applicationContext: Context,
){
    try {
        rule.mobileSessionID = SharedPreferenceHelper.instance!!.getMobileSessionId()
        rule.threatDateAndTime = ScanUtils.getCurrentDateTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.instance!!.getThreatDetectedFlag()
        // The string is stored as is, with no list formatting, unlike the list-based scans.
        rule.result = result.element

        val threatResult = ThreatResult(
            vulnerabilityCode = rule.ruleid,
            vulnerabilityName = rule.title,
            errorCode = ScanUtils.getErrorCode(
                applicationContext,
                NativeInteractor.str9()
            ),
            errorMsg = rule.msg,
            action = rule.ruleaction
        )
        val appContainer = AppContainer

        // With ruleaction THIREDACTION, the code joins the reported set and the rule is saved
        // silently. A code already skipped or reported leaves everything untouched. Otherwise the
        // rule is saved, and onMessageFailed fires if a callback is registered.
        if (rule.ruleaction == SDKConstants.THIREDACTION ||
            appContainer.getSkippedCodes().contains(threatResult.vulnerabilityCode)
            || appContainer.getReportedCodes().contains(threatResult.vulnerabilityCode)){
            if(rule.ruleaction == SDKConstants.THIREDACTION){
                appContainer.addReportedCode(threatResult.vulnerabilityCode!!)
                RuleRepository.save(rule)
            }
        }else{
            RuleRepository.save(rule)
            appContainer.getCallback()?.onMessageFailed(threatResult)
        }
    }catch (e: Exception){
        Logger.v(ScanUtils.TAG, ">>>>>>>>>>>> detectScreenMirroring: Error: $e", e)
    }
}
