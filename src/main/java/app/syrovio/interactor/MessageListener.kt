package app.syrovio.interactor

import threat.ThreatResult

/**
 * Delivery-status callbacks, each receiving a ThreatResult.
 */
interface MessageListener {
    fun onMessageSent(result: ThreatResult)
    fun onMessageQueued(result: ThreatResult)
    fun onMessageFailed(result: ThreatResult)
    fun onMessageAcked(result: ThreatResult)
    fun onMessageRetried(result: ThreatResult)
    fun onMessageDropped(result: ThreatResult)
}
