/*
 * Sends every message under one fixed tag, with the caller's tag put in front of the text.
 * logMessage and logValue forward to log, while error and logException forward to
 * logError(Throwable).
 */
package org.elnenor.token.utils;

import android.util.Log;

/**
 * The app's logger: each call goes to logcat under the app's tag.
 */
public class AppLogger {

    private static final String TAG = "TokenWallet";

    private static AppLogger instance;

    private AppLogger() {
    }

    /**
     * Synchronized, so threads racing on first use get the same instance.
     */
    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public void log(String tag, String message) {
        Log.i(TAG, tag + " " + message);
    }

    public void debug(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public void logMessage(String tag, String message) {
        log(tag, message);
    }

    public void logValue(String tag, String value) {
        log(tag, value);
    }

    public void logError(String tag, String message) {
        Log.e(TAG, tag + " " + message);
    }

    public void logError(Throwable throwable) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public void error(Throwable throwable) {
        logError(throwable);
    }

    public void logException(Throwable throwable) {
        logError(throwable);
    }
}
