package app.syrovio.interactor

import ai.syrovio.app.security.common.helper.SharedPreferenceHelper
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import bootstrap.Logger
import repository.RuleCategories
import repository.RuleRepository
import threat.ThreatResult
import kotlinx.coroutines.delay

internal object RuleCallbackHandler {
    /**
     * Sorts and stores the received rules, distributes them by callback flag
     * and then starts the pre-filter scan.
     */
    suspend fun handle(rules: List<Rule>, container: AppContainer) {
        try {
            // Only the category lists get the sorted order. saveRules below receives the list
            // unsorted, as it arrived.
            val sortedList = rules.sortedWith(RuleComparator())
            delay(500)
            RuleRepository.saveRules(rules)

            // Distribute by callbackFlag
            sortedList.forEach { rule ->
                when (rule.callbackFlag) {
                    0 -> RuleCategories.flag0().add(rule)
                    1 -> RuleCategories.flag1().add(rule)
                    2 -> RuleCategories.flag2().add(rule)
                    3 -> RuleCategories.flag3().add(rule)
                    4 -> AppContainer.flag4Rules.add(rule)
                    5 -> AppContainer.flag5Rules.add(rule)
                }
            }

            // Notify the message listener, if any
            AppContainer.messageListener?.onMessageFailed(
                ThreatResult(2)
            )

            // Update preference and start scanning
            SharedPreferenceHelper.getInstance()?.setRulesReceived(true)
            Logger.debug(container.tag,
                "===========>>>>>>>>>>>::Calling startScanPreFilterProcess from handleCallbackAfterRulesConfigDataReceived ")
            // The scan starts only after the categories are filled and the received flag is set.
            container.startScanPreFilterProcess()
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.verbose(container.tag,
                "handleCallbackAfterRulesConfigDataReceivedError: ${"${Unit}"}", e)
        }
    }
}
