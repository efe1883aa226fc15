package app.syrovio.interactor

import rules.RuleConfig

/**
 * Orders rule configs by ascending ruleid.
 */
class ConfigRuleComparator : Comparator<RuleConfig> {
    override fun compare(
        config1: RuleConfig,
        config2: RuleConfig
    ): Int {
        return compareValues(config1.ruleid, config2.ruleid)
    }
}
