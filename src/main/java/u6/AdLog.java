/*
 * Sends SDK log messages to Android's Log under a fixed tag, dropping any whose priority is below
 * the threshold that LogLevel reports. Every public method goes through log, which adds the tag,
 * and then through printLog, which filters the message and picks the matching Log call.
 */
package u6;

import android.util.Log;

public final class AdLog {

    private static int printLog(int level, String tag, String message, Throwable tr) {
        // The filter runs before the switch. With the threshold at 4, debug (3) returns -1 and
        // prints nothing, while warn (5) is printed.
        if (LogLevel.getLevel() > level) {
            return -1;
        }
        switch (level) {
            case 2:
                return Log.v(tag,message, tr);
            case 3:
                return Log.d(tag,message, tr);
            case 4:
                return Log.i(tag,message, tr);
            case 5:
                return Log.w(tag,message, tr);
            case 6:
                return Log.e(tag,message, tr);
            // A priority of 7 or more that passes the filter ends here. It logs an error about the
            // bad value and returns -1, the same result as a filtered message.
            default:
                Log.e(tag, "Not valid parameter kind : " + level);
                return -1;
        }
    }

    public static int error(String msg) {
        return log(Log.ERROR, msg, null);
    }
    public static int errorWithCause(String msg, Throwable tr) {
        return log(Log.ERROR, msg, tr);
    }

    public static int warn(String msg) {
        return log(Log.WARN, msg, null);
    }
    public static int warnWithCause(String msg, Throwable tr) {
        return log(Log.WARN, msg, tr);
    }

    public static int info(String msg) {
        return log(Log.INFO, msg, null);
    }
    public static int debug(String msg) {
        return log(Log.DEBUG, msg, null);
    }

    public static int log(int priority, String msg, Throwable tr){
        return printLog(
                priority,
                "YJAdSDK",
                msg,
                tr);
    }
}
