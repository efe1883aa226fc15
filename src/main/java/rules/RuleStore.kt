package rules

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import app.syrovio.interactor.AppContainer

/** Looks up a received rule by its id. */
class RuleStore {
    /**
     * Returns the first match among the received rules, or null when no rule has this id.
     */
    fun getRuleById(ruleId: Int): Rule? = AppContainer.rules().firstOrNull { it.ruleid == ruleId }
}
