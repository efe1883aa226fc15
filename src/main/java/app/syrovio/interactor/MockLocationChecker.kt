package app.syrovio.interactor

import ai.syrovio.app.security.main.scan.ScanUtils
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import bootstrap.Logger

internal object MockLocationChecker {
    /**
     * Delegates to ScanUtils.checkMockLocation(currentActivity, rule)
     */
    suspend fun check(rule: Rule, container: AppContainer) {
        try {
            // With no current activity this throws, and the check is only logged, never run.
            val activity = AppContainer.currentActivity!!
            ScanUtils.checkMockLocation(activity, rule)
        } catch (e: Exception) {
            Logger.verbose(container.tag,
                ">>>>>>>>>>>> isMockLocationEnabled: Error: $e", e)
        }
    }
}
