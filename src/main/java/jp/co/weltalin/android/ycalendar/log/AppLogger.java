package jp.co.weltalin.android.ycalendar.log;

import jp.co.weltalin.android.ycalendar.lib.Logger;

/** The log calls of the older event calendar screens, written to the app's log (lib.Logger). */
public final class AppLogger {

    private AppLogger() {
    }

    public static void debug(String tag, String message) {
        Logger.debug(tag, message);
    }

    public static void info(String tag, String message) {
        Logger.info(tag, message);
    }

    public static void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Logger.error(tag, message, e);
    }
}
