package app.syrovio.interactor

import kotlinx.coroutines.delay

internal object ResumeDelay {
    /**
     * Waits 200 ms during resume execution.
     */
    suspend fun run() {
        // Suspends the coroutine rather than blocking the thread.
        delay(200)
    }
}
