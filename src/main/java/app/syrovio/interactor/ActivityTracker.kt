package app.syrovio.interactor

import android.app.Activity

/**
 * Receives the activity events forwarded by ActivityLifecycleListener.
 */
interface ActivityTracker {
    fun onActivityAttached(activity: Activity)
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
    fun onActivityDestroyed(activity: Activity)
    fun onActivityStarted(activity: Activity)
}
