package app.syrovio.interactor

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import threat.ThreatResult

/**
 * Rule-set change notifications plus an enable toggle.
 */
interface RuleListener {
    fun onRulesLoaded(rules: List<Rule>)
    fun onRuleAdded(result: ThreatResult)
    fun onRulesUpdated(rules: List<Rule>)
    fun onRulesCleared()
    fun setEnabled(enabled: Boolean)
}
