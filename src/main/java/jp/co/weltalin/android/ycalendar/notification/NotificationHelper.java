package jp.co.weltalin.android.ycalendar.notification;

import android.app.Notification;
import android.content.Context;

import app.notification.NotificationPoster;

/** Posts the older services' notifications through the app's {@link NotificationPoster}. */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void show(Context context, int id, Notification notification, boolean callback) {
        NotificationPoster.notifyWithChannelCheck(context, id, notification, callback);
    }
}
