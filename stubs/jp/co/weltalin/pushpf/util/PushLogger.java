package jp.co.weltalin.pushpf.util;

import android.util.Log;

/**
 * Stand-in for the push platform SDK's receiver logger (jp.co.weltalin.pushpf.util.PushLogger):
 * debug lines to android.util.Log.
 */
public final class PushLogger {
    private PushLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
