package bootstrap

import ai.syrovio.app.security.main.scan.ScanUtils
import ai.syrovio.app.security.shouldnotobfuscated.dto.Rule
import android.content.Context

/**
 * Runs a rule's check: the method its methodname names, among the scanner's checks (ScanUtils).
 */
object DexMethodLoader {
    /**
     * Suspending: it must be called from a coroutine, and it returns once ScanUtils.runCheck does.
     */
    suspend fun load(rule: Rule, context: Context) {
        ScanUtils.runCheck(rule, context)
    }
}
