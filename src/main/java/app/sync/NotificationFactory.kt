/*
 * Builds an auto-cancelling notification on the channel "channel_id_2000_3000". Tapping it opens
 * StartActivity with the event start time in milliseconds and the two source labels. The
 * notification shows only the message text, with an alarm bitmap as the large icon.
 */
package app.sync

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import app.calendar.model.Unixtime
import app.util.ResourceIds
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity

object NotificationFactory {
  @JvmStatic
  fun buildNotification(
    context: Context,
    eventStartTime: Unixtime,
    notificationMessage: String,
    updateFrom: String,
    notifyFrom: String,
  ): Notification {
    val intent = StartActivity.intents.createIntent(
      context = context,
      eventStartTime = eventStartTime.millis,
      updateFrom = updateFrom,
      notifyFrom = notifyFrom,
    )
    val builder = NotificationCompat.Builder(context, "channel_id_2000_3000")
      .setContentText(notificationMessage)
      .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_alarm_white))
      .setSmallIcon(ResourceIds.getPlaceholderResId())
      .setAutoCancel(true)

    // Request code 205 is fixed, and FLAG_CANCEL_CURRENT replaces any earlier pending intent with
    // the same code and an equal intent. The extras of the latest build are therefore the ones
    // delivered.
    val pIntent = PendingIntent.getActivity(
      context,
      205,
      intent,
      PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    builder.setContentIntent(pIntent)

    return builder.build()
  }
}
