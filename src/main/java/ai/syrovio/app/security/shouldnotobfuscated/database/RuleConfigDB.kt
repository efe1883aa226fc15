package ai.syrovio.app.security.shouldnotobfuscated.database

import androidx.room.RoomDatabase
import rules.RuleDAO

/** The scanner's rule database (schema version 2); RuleConfigDB_Impl is its Room implementation. */
abstract class RuleConfigDB : RoomDatabase() {
    /**
     * The access object for reading and saving rules.
     */
    abstract fun ruleDAO(): RuleDAO
}
