package ai.syrovio.app.security.shouldnotobfuscated.dto

/**
 * One scanner rule: which check runs (methodname), when (callbackFlag), what the user is told (title, msg) and
 * what the app does (ruleaction). A check that finds its condition fills in the session, time, flag and result
 * before the rule is saved as a detection.
 */
class Rule(
    var ruleid: Int? = null,
    var title: String? = null,
    var msg: String? = null,
    var ruleaction: String? = null,
    var methodname: String? = null,
    var callbackFlag: Int = 0,
) {
    /**
     * The constructor takes none of these four, so they start null. They hold values only after a
     * detecting check sets them.
     */
    var result: String? = null
    var mobileSessionID: String? = null
    var threatDateAndTime: String? = null
    var threatDetectedFlag: String? = null
}
