package repository

import ai.syrovio.app.security.shouldnotobfuscated.database.RuleConfigDB
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import androidx.room.Room
import app.syrovio.interactor.AppContainer
import rules.RuleConfig

/**
 * The scanner's rules and detections in the rule database. A rule is kept with no session; a detection is the
 * rule saved with the session, time, flag and result its check filled in. Its callers save under several names.
 */
object RuleRepository {

    /**
     * Built on first use, so AppContainer must have its context by then.
     */
    val database: RuleConfigDB by lazy {
        Room.databaseBuilder(AppContainer.appContext(), RuleConfigDB::class.java, "rule_config_db").build()
    }

    fun save(rule: Rule) = database.ruleDAO().saveDataInVulnerabilityDB(toRow(rule))

    fun saveRule(rule: Rule) = save(rule)

    fun update(rule: Rule) = database.ruleDAO().saveAndUpdateDataInRuleConfigDB(toRow(rule))

    fun saveRules(rules: List<Rule>) = rules.forEach { database.ruleDAO().saveRuleConfigInDB(toRow(it)) }

    fun insertRules(rules: List<Rule>) = saveRules(rules)

    /**
     * Only the rule's own fields come back; session, time, detected flag and result are dropped.
     */
    fun toRule(row: RuleConfig) = Rule(row.ruleid, row.title, row.msg, row.ruleaction, row.methodname, row.callbackFlag)

    /**
     * A rule without a ruleid fails here. A missing session becomes the empty string, which the
     * DAO reads as a configured rule.
     */
    private fun toRow(rule: Rule) = RuleConfig(ruleid = rule.ruleid!!, methodname = rule.methodname, msg = rule.msg,
        title = rule.title, callbackFlag = rule.callbackFlag, result = rule.result, ruleaction = rule.ruleaction,
        threatDateAndTime = rule.threatDateAndTime, threatDetectedFlag = rule.threatDetectedFlag,
        mobileSessionID = rule.mobileSessionID ?: "")
}
