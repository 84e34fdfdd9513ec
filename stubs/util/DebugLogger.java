package util;

import android.util.Log;

/** Stand-in for the login SDK's debug log. */
public final class DebugLogger {
    private DebugLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
