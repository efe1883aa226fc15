/*
 * Stores a caller-supplied installation-source string as a Rule's result and stamps the rule with
 * session, time and threat flag. It then reports the rule through AppContainer's skip, report and
 * callback rules. Errors from any step are logged under ScanUtils.TAG and not rethrown.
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

fun installationSourceCoroutine(
    rule: Rule,
    result: Ref.ObjectRef<String>,
    applicationContext: Context,
){
    try {
        rule.mobileSessionID = SharedPreferenceHelper.instance!!.getMobileSessionId()
        rule.threatDateAndTime = ScanUtils.getCurrentDateTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.instance!!.getThreatDetectedFlag()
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

        // A code in the skipped or reported set suppresses both saving and the callback. The
        // exception is action THIREDACTION, which adds the code to the reported set and saves
        // without notifying.
        if (rule.ruleaction == SDKConstants.THIREDACTION ||
            appContainer.getSkippedCodes().contains(threatResult.vulnerabilityCode)
            || appContainer.getReportedCodes().contains(threatResult.vulnerabilityCode)){
            // Here vulnerabilityCode is the rule's ruleid. A null ruleid throws on the non-null
            // assertion and is logged by the catch.
            if(rule.ruleaction == SDKConstants.THIREDACTION) {
                appContainer.addReportedCode(threatResult.vulnerabilityCode!!)
                RuleRepository.save(rule)
            }
        }else{
            RuleRepository.save(rule)
            appContainer.getCallback()?.onMessageFailed(threatResult)
        }
    }catch (e: Exception){
        Logger.v(ScanUtils.TAG, ">>>>>>>>>>>> getTheInstallationSourceOfInstalledApps: Error: $e", e)
    }
}
