/*
 * The level and the debuggable flag are shared static state. A message prints only at or above the
 * level, and VERBOSE or DEBUG output also needs setDebuggable(true).
 */
package push.util;

import android.util.Log;

/**
 * Stand-in for the push platform SDK's logger (push.util.AppLogger): writes to android.util.Log
 * at or above the level set by PushManager.
 */
public final class AppLogger {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARNING = Log.WARN;
    public static final int ERROR = Log.ERROR;

    private static volatile int level = INFO;
    private static volatile boolean debuggable = false;

    private AppLogger() {
    }

    public static void setLogLevel(int newLevel) {
        level = newLevel;
    }

    public static void setDebuggable(boolean value) {
        debuggable = value;
    }

    private static void log(int priority, String tag, String message) {
        // Below-INFO output only on debuggable builds.
        if (priority < level || (priority < INFO && !debuggable)) {
            return;
        }
        Log.println(priority, "PushPF." + tag, String.valueOf(message));
    }

    public static void verbose(String tag, String message) {
        log(VERBOSE, tag, message);
    }

    public static void debug(String tag, String message) {
        log(DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        log(INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        log(WARNING, tag, message);
    }

    public static void error(String tag, String message) {
        log(ERROR, tag, message);
    }
}
