/*
 * Thin logging wrapper in which every call writes under the fixed Android log tag "DebugLog", with
 * the caller's tag folded into the message as "tag>> message". Only error, errorWithThrowable,
 * logThrowable, warn and warnWithThrowable reach android.util.Log. info and v route to logInternal
 * and verbose, whose bodies are empty, and the remaining helpers are empty too, so none of those
 * produce output.
 */
package app.util;

import android.content.ContentValues;
import android.util.Log;

public class DebugLog {
    public static void error(String tag, String message) {
        // The tag and message are passed as format arguments, not as the format string, so a % in
        // either is printed literally.
        Log.e("DebugLog", String.format("%s>> %s", new Object[]{tag, message}));
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        Log.e("DebugLog", String.format("%s>> %s", new Object[]{tag, message}), t);
    }

    /**
     * Same output as errorWithThrowable: error level with the throwable's stack trace.
     */
    public static void logThrowable(String tag, String message, Throwable t) {
        Log.e("DebugLog", String.format("%s>> %s", new Object[]{tag, message}), t);
    }

    public static void warn(String tag, String message) {
        Log.w("DebugLog", String.format("%s>> %s", new Object[]{tag, message}));
    }

    public static void warnWithThrowable(String tag, String message, Throwable t) {
        Log.w("DebugLog", String.format("%s>> %s", new Object[]{tag, message}), t);
    }

    public static void info(String tag, String message) {
        logInternal(tag, message, 0);
    }

    public static void infoWithThrowable(String tag, String message, Throwable t) {
    }

    public static void verbose(String verbose, String message) {
    }

    public static void v(String tag, String message) {
        verbose(tag, message);
    }

    public static void trace(String tag, String message) {
    }

    public static void logInternal(String tag, String message, int logType) {
    }

    public static void logCode(String tag, int code) {
    }

    public static void logValue(String tag, long value, int logType) {
    }

    public static void logInsert(String tag, ContentValues values, long insertCount) {
    }

    public static void logUpdate(String tag, ContentValues values, long updateId, int updateCount) {
    }
}
