/*
 * Static logging front end over android.util.Log under one fixed tag, with each message prefixed
 * by the caller's name in brackets. Output depends on the public enabled flag and level, which any
 * code can change at run time.
 */
package app.request;

import android.util.Log;

public class Logger {
    public enum LogLevel {
        Debug, Info, Error
    }

    public static Boolean enabled = true;
    public static LogLevel level = LogLevel.Info;
    private static final String logTag = "Approach";

    public static void debug(String className, String message) {
        // A message passes when level's ordinal is at most its own: at the default Info (1), debug
        // (0) is dropped while info and error print. A null enabled counts as off.
        if (Boolean.TRUE.equals(enabled) && level.ordinal() <= LogLevel.Debug.ordinal()) {
            Log.d(logTag, "[" + className + "] " + message);
        }
    }

    public static void debugWithThrowable(String className, String message, Exception e) {
        if (Boolean.TRUE.equals(enabled) && level.ordinal() <= LogLevel.Debug.ordinal()) {
            Log.d(logTag, "[" + className + "] " + message, e);
        }
    }

    public static void error(String className, String message) {
        if (Boolean.TRUE.equals(enabled) && level.ordinal() <= LogLevel.Error.ordinal()) {
            Log.e(logTag, "[" + className + "] " + message);
        }
    }

    public static void errorWithStackTrace(String className, String message, Exception e) {
        if (Boolean.TRUE.equals(enabled) && level.ordinal() <= LogLevel.Error.ordinal()) {
            Log.e(logTag, "[" + className + "] " + message);
            // The trace goes through debug, so at Info or Error level only the message line is
            // logged.
            Logger.debugWithThrowable(className, "Stack Trace:", e);
        }
    }

    public static void info(String className, String message) {
        if (Boolean.TRUE.equals(enabled) && level.ordinal() <= LogLevel.Info.ordinal()) {
            Log.i(logTag, "[" + className + "] " + message);
        }
    }


}
