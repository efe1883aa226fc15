/*
 * Writes a throwable to the Android error log under the caller's tag, with its stack trace;
 * String.valueOf prints a missing message as the text null.
 */
package remote;

import android.util.Log;

/**
 * Logs the crypto library's failures.
 */
public final class SimSelectionScreenFactory {

    private SimSelectionScreenFactory() {
    }

    public static void logError(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
