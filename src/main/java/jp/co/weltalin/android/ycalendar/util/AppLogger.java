package jp.co.weltalin.android.ycalendar.util;

import app.util.DebugLog;

/**
 * The log calls of the older screens (MainActivity). Each level goes to the app's DebugLog.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        DebugLog.v(tag, message);
    }

    public static void info(String tag, String message) {
        DebugLog.info(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        DebugLog.errorWithThrowable(tag, message, t);
    }

    /** An error seen only while debugging; it is logged at warning level. */
    public static void debugError(String tag, String message, Throwable t) {
        DebugLog.warnWithThrowable(tag, message, t);
    }
}
