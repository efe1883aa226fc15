package ai.syrovio.app.security.shouldnotobfuscated.database

/**
 * A row of the rule database (table RuleConfigEntity, see RuleConfigDB_Impl): a rule as configured
 * (mobileSessionID empty) or a detection of it in one session.
 */
data class RuleConfigEntity(
    var ruleid: Int = 0,
    var channelId: Int = 0,
    var classname: String? = null,
    var clientId: Int = 0,
    var command: String? = null,
    var custId: Int = 0,
    var methodname: String? = null,
    var msg: String? = null,
    var parentFlag: String? = null,
    var response: Int? = null,
    var ruleRequestId: Int = 0,
    var rulesResult: Int? = null,
    var title: String? = null,
    var callbackFlag: Int = 0,
    var result: String? = null,
    var ruleaction: String? = null,
    var mapperId: Int = 0,
    var threatDateAndTime: String? = null,
    var threatDetectedFlag: String? = null,
    var mobileSessionID: String = "",
)
