package jp.co.weltalin.android.ycalendar.lib;

import android.util.Log;

/**
 * The older screens' log helper: writes to the Android log under the caller's tag.
 * Written from its callers (first the Coletto import lock screen); the owner adds the rest.
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message, Throwable e) {
        Log.i(tag, message, e);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
