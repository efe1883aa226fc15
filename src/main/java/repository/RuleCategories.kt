package repository

import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule

/**
 * The received rules by callback flag: 0, 1 and 3 run once when the rules arrive, 2 runs again on every resumed
 * activity (flags 4 and 5 are kept in AppContainer).
 */
object RuleCategories {
    /**
     * One list per flag from 0 to 3; the list index is the callback flag.
     */
    private val flags = List(4) { mutableListOf<Rule>() }

    fun flag0() = flags[0]
    fun flag1() = flags[1]
    fun flag2() = flags[2]
    fun flag3() = flags[3]
}
