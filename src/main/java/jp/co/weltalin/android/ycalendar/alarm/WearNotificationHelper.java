package jp.co.weltalin.android.ycalendar.alarm;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/** Lets a schedule notification show on a paired watch too. */
final class WearNotificationHelper {
    private WearNotificationHelper() {
    }

    static void extend(Context context, NotificationCompat.Builder builder) {
        builder.extend(new NotificationCompat.WearableExtender());
    }
}
