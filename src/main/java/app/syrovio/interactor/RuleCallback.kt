package app.syrovio.interactor

import app.attestation.AttestationResult
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule

/**
 * Reports each rule's outcome, either a result or an error.
 */
interface RuleCallback {
    fun onRuleResult(result: AttestationResult, rule: Rule)
    fun onRuleError(t: Throwable, rule: Rule)
}
