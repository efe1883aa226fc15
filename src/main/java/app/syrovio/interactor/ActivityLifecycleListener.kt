package app.syrovio.interactor

import ai.syrovio.app.security.common.helper.LoggingService
import ai.syrovio.app.security.main.scan.ScanUtils
import android.app.Activity
import android.app.Application
import android.os.Bundle
import bootstrap.AppBootstrap
import bootstrap.Logger

/**
 * Registers with the application to receive every activity's lifecycle events. Each callback
 * catches and logs its own exceptions, so a failure never reaches the host activity.
 */
class ActivityLifecycleListener(private val application: Application) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        val container = AppContainer
        // Set before the try block, so the current activity is recorded even if logging or
        // bootstrap throws.
        container.currentActivity = activity
        container.application = application

        try {
            LoggingService().startLogging(activity.applicationContext, activity, false)

            // Bootstrap runs only while the container is not yet initialized. That is how the
            // first created activity triggers startup.
            if (!container.initialized) {
                AppBootstrap().start()
            }

            container.activityTracker?.apply { onActivityAttached(activity) }

            // The containment check keeps an activity from being listed twice, because
            // onActivityResumed also adds it.
            if (!container.activities.contains(activity)) {
                container.activities.add(activity)
            }
        } catch (throwable: Exception) {
            Logger.verbose("ShieldSdk", throwable.toString(), throwable)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        try {
            val container = AppContainer
            container.activityTracker?.apply { onActivityDestroyed(activity) }

            // Destroyed activities are dropped from the list so it holds no references to them
            // afterwards.
            if (container.activities.contains(activity)) {
                container.activities.remove(activity)
            }
        } catch (throwable: Exception) {
            Logger.verbose("ShieldSdk", throwable.toString(), throwable)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            AppContainer.activityTracker?.onActivityPaused(activity)
        } catch (throwable: Exception) {
            Logger.verbose("ShieldSdk", throwable.toString(), throwable)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        val container = AppContainer
        // Updated on every resume, so currentActivity follows whichever activity is in the
        // foreground.
        container.currentActivity = activity

        try {
            container.activityTracker?.apply {
                onActivityResumed(activity)
            }

            // Activities that resume without a recorded create are still added here. Duplicates
            // are skipped.
            if (!container.activities.contains(activity)) {
                container.activities.add(activity)
            }

            ScanUtils.onResume(application, activity)
        } catch (e: Exception) {
            Logger.verbose("ShieldSdk", e.toString(), e)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        try {
            AppContainer.activityTracker?.onActivityStarted(activity)
        } catch (e: Exception) {
            Logger.verbose("ShieldSdk", e.toString(), e)
        }
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
