/*
 * Records a detection for the given rule, with a result text that joins the two config hashes and
 * a marker for a changed DB time. The rule is stamped with the current session, time and threat
 * flag. It is then handled in one of three ways: it is reported and stored, it is stored and the
 * message listener is told, or it is dropped when its code is ignored or excluded. Any exception
 * is caught and logged, so callers never see a failure.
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

internal object DbModifyTimeCheck {

    suspend fun check(
        prepareRule: Rule,
        sharedPreferenceConfigFileHash: String?,
        launcherConfigFileHash: String?,
    ) {
        try {
            // The fields are set before any RuleRepository.update call, so the stored rule carries
            // this session, time and flag. A null SharedPreferenceHelper instance throws at the !!
            // and ends the check through the catch block.
            prepareRule.mobileSessionID = SharedPreferenceHelper.getInstance()!!
                .mobileSessionId()
            prepareRule.threatDateAndTime = ScanUtils.currentDateTime()
            prepareRule.threatDetectedFlag = SharedPreferenceHelper.getInstance()!!
                .threatDetectedFlag()
            // A null hash prints as "null". For example, hashes "ab12" and "cd34" give
            // "sharedPreferenceConfigHash:ab12|-|launcherConfigHash:cd34|-|DB  timeChanged".
            prepareRule.result =
                "sharedPreferenceConfigHash:$sharedPreferenceConfigFileHash|-|launcherConfigHash:$launcherConfigFileHash|-|DB  timeChanged"
            val threatResult = ThreatResult(
                prepareRule.ruleid,
                prepareRule.title,
                ScanUtils.formatSource(AppContainer.appContext(), NativeInteractor.str9()),
                prepareRule.msg,
                prepareRule.ruleaction
            )
            // A THIREDACTION rule is reported and stored even if its code is ignored or excluded.
            // A non-THIREDACTION rule whose code is ignored or excluded is neither stored nor
            // passed to the listener. Every other rule is stored and then sent to onMessageFailed,
            // if a listener is set.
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
            Logger.logError(ScanUtils.tag(), ">>>>>>>>>>>> isFridaServerRunning: Error: $ex", ex)
        }
    }
}
