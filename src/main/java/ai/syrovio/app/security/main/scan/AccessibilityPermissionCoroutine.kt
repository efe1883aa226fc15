/*
 * Reads the package name of every enabled accessibility service into the caller's list and stamps
 * a Rule with the session, time, threat flag and that list. It then routes the rule by action. A
 * rule whose ruleaction equals SDKConstants.THIREDACTION is added to AppContainer's reported codes
 * and saved without a callback. A rule whose code is already skipped or reported is dropped. Any
 * other rule is saved and passed to the registered callback's onMessageFailed. Any exception,
 * including a null SharedPreferenceHelper.instance, is logged and stops the remaining steps.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.content.Context
import android.view.accessibility.AccessibilityManager
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import kotlin.jvm.internal.Ref
import model.ThreatResult
import repository.RuleRepository
import java.util.ArrayList

fun accessibilityPermissionCoroutine(
    accessibilityManager: AccessibilityManager,
    result: Ref.ObjectRef<ArrayList<String>>,
    rule: Rule,
    applicationContext: Context,
){
    try {
        // -1 sets every feedback-type bit, so services of all feedback types are returned.
        val enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(-1)

        if (enabledServices != null && enabledServices.isNotEmpty()){
            for(serviceInfo in enabledServices)

                // Packages are appended to the list the caller passed in, so earlier entries stay.
                // A package that provides two enabled services appears twice.
                result.element.add(serviceInfo.resolveInfo.serviceInfo.packageName)
        }
        rule.mobileSessionID = SharedPreferenceHelper.instance!!.getMobileSessionId()
        rule.threatDateAndTime = ScanUtils.getCurrentDateTime()
        rule.threatDetectedFlag = SharedPreferenceHelper.instance!!.getThreatDetectedFlag()
        // ArrayList.toString gives text such as "[com.a, com.b]", or "[]" when no service is
        // enabled.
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
        Logger.v(ScanUtils.TAG, ">>>>>>>>>>>> isAnyAppHaveAccessibilityPermission: Error: $e", e)
    }
}
