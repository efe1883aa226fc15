/*
 * Sends log records leveled with java.util.logging.Level to Android logcat under one tag fixed at
 * construction, mapping each level to a logcat priority. A static block checks once whether
 * android.util.Log can be loaded, and callers can read the result through isLogcatAvailable.
 */
package app.log;

import android.util.Log;

import java.util.logging.Level;

import logging.Logger;

/**
 * Pass all logs to Android's logcat facility.
 */
public class LogcatLogger implements Logger {
  private final String tag;

  private static final boolean logcatAvailable;

  static {
    boolean available = false;
    try {
      // Checks whether the Android logging class can be loaded.
      Class.forName("android.util.Log");

      available = true;
    } catch (ClassNotFoundException e) {
    }
    logcatAvailable = available;
  }

  public LogcatLogger(String tag) {
    this.tag = tag;
  }

  public static boolean isLogcatAvailable() {
    return logcatAvailable;
  }

  /**
   * Buckets by intValue: below FINE gives VERBOSE, FINE and CONFIG give DEBUG, then INFO, then
   * WARN, and ERROR from SEVERE up. For example, CONFIG (700) is below INFO (800) but not below
   * FINE (500), so it maps to DEBUG.
   */
  private int toLogPriority(Level level) {
    int levelVal = level.intValue();
    if (levelVal < Level.INFO.intValue()) {
      if (levelVal < Level.FINE.intValue()) {
        return Log.VERBOSE;
      }
      return Log.DEBUG;
    }
    if (levelVal < Level.WARNING.intValue()) {
      return Log.INFO;
    }
    if (levelVal < Level.SEVERE.intValue()) {
      return Log.WARN;
    }
    return Log.ERROR;
  }

  @Override
  public void log(Level level, String str) {
    // OFF is skipped because its intValue is Integer.MAX_VALUE, which would otherwise map to
    // ERROR.
    if (level != Level.OFF) Log.println(toLogPriority(level), tag, str);
  }

  @Override
  public void log(Level level, String str, Throwable t) {
    if (level != Level.OFF) {
      // The stack trace follows a newline, so the message and the trace form one logcat entry.
      Log.println(toLogPriority(level), tag, str + "\n" + Log.getStackTraceString(t));
    }
  }
}
