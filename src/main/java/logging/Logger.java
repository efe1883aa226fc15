package logging;

import java.util.logging.Level;

/**
 * Where a component's log lines go, by java.util.logging level.
 */
public interface Logger {

    void log(Level level, String message);

    void log(Level level, String message, Throwable throwable);

    /** The security components' logger (bootstrap.Logger), for callers that log without an instance. */
    static void error(String tag, String message, Throwable throwable) {
        // This goes to the Kotlin object through INSTANCE. Error lines are always written; debug
        // lines only after bootstrap.Logger.init.
        bootstrap.Logger.INSTANCE.error(tag, message, throwable);
    }

    static void debug(String tag, String message) {
        bootstrap.Logger.INSTANCE.debug(tag, message);
    }
}
