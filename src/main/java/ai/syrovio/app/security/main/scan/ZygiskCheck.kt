/*
 * Records a detection for the given rule, using ScanUtils.resultString() as its result. The rule
 * is stamped with session, time and threat flag, and a ThreatResult is built from it. It is then
 * reported and stored, stored and sent to the message listener, or dropped when its code is
 * ignored or excluded. Any exception is caught and logged.
 */
package ai.syrovio.app.security.main.scan

import ai.syrovio.app.security.common.helper.NativeInteractor
import ai.syrovio.app.security.common.helper.SDKConstants
import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import bootstrap.Logger
import app.syrovio.interactor.AppContainer
import repository.RuleRepository
import model.ThreatResult

internal object ZygiskCheck {

    suspend fun check(prepareRule: Rule) {
        try {
            prepareRule.mobileSessionID =
                SharedPreferenceHelper.getInstance()!!.mobileSessionId()
            prepareRule.threatDateAndTime = ScanUtils.currentDateTime()
            prepareRule.threatDetectedFlag =
                SharedPreferenceHelper.getInstance()!!.threatDetectedFlag()
            // The result comes entirely from ScanUtils. This check adds nothing of its own to the
            // text.
            prepareRule.result = ScanUtils.resultString()
            val threatResult = ThreatResult(
                prepareRule.ruleid,
                prepareRule.title,
                ScanUtils.formatSource(AppContainer.appContext(), NativeInteractor.str9()),
                prepareRule.msg,
                prepareRule.ruleaction
            )
            // A THIREDACTION rule is always reported and stored. Other rules with an ignored or
            // excluded code are dropped without storage. All remaining rules are stored and passed
            // to onMessageFailed.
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
        } catch (ex: Exception) {
            Logger.logError(ScanUtils.tag(), ">>>>>>>>>>>> isZygiskLoaded: Error: $ex", ex)
        }
    }
}
