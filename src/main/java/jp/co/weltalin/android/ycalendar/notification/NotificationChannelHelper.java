package jp.co.weltalin.android.ycalendar.notification;

import android.content.Context;
import android.os.Build;

import app.notification.NotificationChannels;

/** The notification channel checks of the older services, on the app's {@link NotificationChannels}. */
public final class NotificationChannelHelper {
    private NotificationChannelHelper() {
    }

    /** Channels exist from Android 8. */
    public static boolean isChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Whether the channel exists (it is made when missing) and the user left it on. */
    public static boolean isChannelEnabled(Context context, String channelId) {
        return NotificationChannels.isChannelActive(context, channelId);
    }
}
