package app.syrovio.interactor

import threat.ThreatResult

/**
 * Single callback that receives a ThreatResult.
 */
interface MessageHandler {
    fun onMessage(result: ThreatResult)
}
