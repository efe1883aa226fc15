/*
 * Records a detection for a rule looked up by id, storing the text the caller supplies as its
 * result. The found rule is stamped with session, time and threat flag and wrapped in a
 * ThreatResult. It is then reported and stored, stored and sent to the message listener, or
 * dropped when its code is ignored or excluded. Errors are only logged.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import repository.RuleRepository
import model.ThreatResult

internal object ReverseEngineeringCheck {

    suspend fun check(ruleId: Int, result: String) {
        try {
            // A null rule store throws at the !! and is logged by the catch. An id with no
            // matching rule makes the whole call do nothing.
            val prepareRule = AppContainer.ruleStore()!!.getRuleById(ruleId)
            if (prepareRule != null) {
                prepareRule.mobileSessionID = SharedPreferenceHelper.getInstance()!!
                    .mobileSessionId()
                prepareRule.threatDateAndTime = ScanUtils.currentDateTime()
                prepareRule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!
                    .threatDetectedFlag()
                // The caller's result string is stored verbatim, with no formatting added.
                prepareRule.result = result
                val threatResult = ThreatResult(
                    prepareRule.ruleid,
                    prepareRule.title,
                    ScanUtils.formatSource(AppContainer.appContext(), NativeInteractor.str9()),
                    prepareRule.msg,
                    prepareRule.ruleaction
                )
                // A THIREDACTION rule is reported and stored. For other actions, an ignored or
                // excluded code drops the detection. Otherwise the rule is stored and
                // onMessageFailed is sent.
                if (prepareRule.ruleaction == SDKConstants.THIREDACTION ||
                    threatResult.vulnerabilityCode in AppContainer.ignoredVulns() ||
                    threatResult.vulnerabilityCode in AppContainer.excludedVulns()
                ) {
                    if (prepareRule.ruleaction == SDKConstants.THIREDACTION) {
                        AppContainer.reportVulnerability(threatResult.vulnerabilityCode!!)
                        RuleRepository.update(prepareRule)
                    }
                } else {
                    RuleRepository.update(prepareRule)
                    val callback = AppContainer.messageListener()
                    callback?.onMessageFailed(threatResult)
                }
            }
        } catch (ex: Exception) {
            Logger.logError(ScanUtils.tag(), "Error: $ex", ex)
        }
    }
}
