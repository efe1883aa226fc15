/*
 * Info, log and error write whatever the switch says, while v and both logError overloads only
 * forward to verbose and error, so a change to those two reaches every alias.
 */
package bootstrap

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * The security components' logger: lines go to logcat under the given tag; verbose and debug lines only once
 * init has run.
 */
object Logger {

    /**
     * Only init sets this, to true, and nothing here resets it, so verbose and debug output stays
     * on once enabled.
     */
    private var enabled = false

    fun init(context: Context, activity: Activity) {
        enabled = true
    }

    fun verbose(tag: String, message: String, throwable: Throwable? = null) {
        if (enabled) Log.v(tag, message, throwable)
    }

    fun v(tag: String, message: String, throwable: Throwable? = null) = verbose(tag, message, throwable)

    fun debug(tag: String, message: String) {
        if (enabled) Log.d(tag, message)
    }

    fun info(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    fun logError(tag: String, message: String, throwable: Throwable? = null) = error(tag, message, throwable)

    /**
     * Tags the line "Logger" and uses the throwable's toString as the message.
     */
    fun logError(throwable: Throwable) = error("Logger", throwable.toString(), throwable)
}
