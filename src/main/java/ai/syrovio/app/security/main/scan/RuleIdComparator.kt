package ai.syrovio.app.security.main.scan

import rules.RuleItem
import java.util.Comparator

// Orders rule items by their rule id
internal class RuleIdComparator<T> : Comparator<T> {

    /**
     * Both arguments must be RuleItem instances, or the cast throws ClassCastException.
     */
    override fun compare(t1: T, t2: T): Int {
        return compareValues(
            (t1 as RuleItem).ruleid,
            (t2 as RuleItem).ruleid
        )
    }
}
