/*
 * Stamps a Rule with the mobile session, current time and threat flag, and records the
 * caller-filled list of package names as its result. It then reports the rule unless its code is
 * suppressed. Any exception is logged and stops the remaining steps.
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
import java.util.ArrayList

fun adminPermissionCoroutine(
    rule: Rule,
    result: Ref.ObjectRef<ArrayList<String>>,
    applicationContext: Context,
){
    try {
        rule.mobileSessionID = SharedPreferenceHelper.instance!!.getMobileSessionId()
        rule.threatDateAndTime = ScanUtils.getCurrentDateTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.instance!!.getThreatDetectedFlag()
        // The list is only read here. With entries "a" and "b" the stored result is "[a, b]".
        rule.result = result.element.toString()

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

        // The THIREDACTION check comes first, so such a rule is recorded and saved again even when
        // its code is already in the reported set. It never reaches the callback.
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
        Logger.v(ScanUtils.TAG, ">>>>>>>>>>>> isAdminPermission: Error: $e", e)
    }
}
