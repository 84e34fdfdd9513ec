package jp.co.weltalin.android.ycalendar.util;

import android.content.Context;

import app.util.NetworkUtil;

/** Network state for the older screens (the app's {@link NetworkUtil}). */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtil.isConnected(context);
    }
}
