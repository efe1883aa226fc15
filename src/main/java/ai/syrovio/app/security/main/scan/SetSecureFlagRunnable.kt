package ai.syrovio.app.security.main.scan

import android.app.Activity
import android.view.WindowManager

// Set secure flag to prevent screen recording for an Activity
class SetSecureFlagRunnable(private val activity: Activity) : Runnable {
    /**
     * FLAG_SECURE passed as both value and mask sets only that bit and keeps the other window
     * flags.
     */
    override fun run() {
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}
