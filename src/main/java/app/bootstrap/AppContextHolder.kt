/*
 * Stores a process-wide context and activity, then starts LoggingService; initialize must run
 * before either field is read. Any exception from storing or starting is logged verbosely and
 * swallowed.
 */
package app.bootstrap

import ai.syrovio.app.security.common.helper.LoggingService
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import bootstrap.Logger

@SuppressLint("StaticFieldLeak")
object AppContextHolder {

    /**
     * Reading this before initialize sets it throws UninitializedPropertyAccessException.
     */
    lateinit var mcontext: Context

    lateinit var mActivity: Activity

    private fun startLoggingService(context: Context) {
        try {
            // Starting through the application context keeps the service tied to the application
            // rather than to the given context.
            context.applicationContext.startService(
                Intent(context.applicationContext, LoggingService::class.java),
            )
        } catch (e: Exception) {
            Logger.verbose("LoggingService", e.toString(), e)
        }
    }

    fun initialize(context: Context, activity: Activity) {
        try {
            mcontext = context
            mActivity = activity
            startLoggingService(context)
        } catch (e: Exception) {
            Logger.verbose("LoggingService", e.toString(), e)
        }
    }
}
