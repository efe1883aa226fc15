package app.syrovio.interactor

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule

/**
 * Orders rules by ascending ruleid.
 */
class RuleComparator : Comparator<Rule> {
    override fun compare(rule1: Rule, rule2: Rule): Int {
        return compareValues(rule1.ruleid, rule2.ruleid)
    }
}
