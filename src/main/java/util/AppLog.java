/*
 * Static front ends to android.util.Log, one per level; each passes the message through
 * String.valueOf, so a null message is logged as the text "null" instead of being handed to Log as
 * null.
 */
package util;

import android.util.Log;

/**
 * The app's log front end: each level writes to the Android log under the given tag.
 */
public final class AppLog {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private AppLog() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Writes at debug level (Log.d).
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
