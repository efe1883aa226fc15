package logging;

import java.util.logging.Level;

/**
 * Where a component's log lines go, by java.util.logging level.
 */
public interface Logger {

    void log(Level level, String message);

    void log(Level level, String message, Throwable throwable);
}
