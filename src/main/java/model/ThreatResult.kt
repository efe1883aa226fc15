package model

/**
 * What the scanner reports to the app's listener: the rule's code and title, an error code, the message and the
 * action (for example Block or Warning). ThreatResult(progressAction) reports progress instead (SDKConstants
 * ACTION_*), with no code.
 */
class ThreatResult(
    val vulnerabilityCode: Int?,
    val vulnerabilityName: String?,
    val errorCode: String?,
    val errorMsg: String?,
    val action: String?,
) {
    /**
     * This is null for a threat report. Only the progress constructor sets it, and it leaves every
     * other field null.
     */
    var progressAction: Int? = null

    constructor(progressAction: Int) : this(null, null, null, null, null) {
        this.progressAction = progressAction
    }
}
