package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;

import app.util.BitmapLoader;

/** The network checks of the older settings screens. */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Whether the device has a network with internet. */
    public static boolean isNetworkAvailable(final Context context) {
        return BitmapLoader.hasInternetConnection(context);
    }

    /** Whether the servers can be reached: the device is online. */
    public static boolean isHostReachable(final Context context) {
        return isNetworkAvailable(context);
    }

    /** Whether a screen shows its offline notice. */
    public static boolean isAlertRequired(final Context context) {
        return !isNetworkAvailable(context);
    }
}
