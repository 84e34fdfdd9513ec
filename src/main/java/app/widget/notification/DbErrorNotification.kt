/*
 * Builds a notification reporting a database error. Tapping it opens StartActivity as a new task,
 * tagged with a dedicated action. It is meant to persist: it is not cancelled on tap and is not
 * removed by clear-all.
 */
package app.widget.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import app.util.ResourceIds
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity

object DbErrorNotification {
    @JvmStatic
    fun createDbErrorNotification(context: Context): Notification {
        val intent = StartActivity.newTaskIntent(context)
        intent.action = "jp.co.weltalin.android.ycalendar.action.NOTIFY_DB_ERROR"
        // On Android 8 and later this channel id must already be registered, or the notification
        // is not shown.
        return NotificationCompat.Builder(context, "channel_id_5000_2000")
            .setSmallIcon(ResourceIds.getPlaceholderResId())
            .setContentTitle(context.getString(R.string.db_error_notification_title))
            .setContentText(context.getString(R.string.db_error_notification_message))
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    6,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setAutoCancel(false)
            .build().apply {
                // Assigning flags replaces every flag the builder set, leaving only FLAG_NO_CLEAR.
                flags = Notification.FLAG_NO_CLEAR
            }
    }
}
