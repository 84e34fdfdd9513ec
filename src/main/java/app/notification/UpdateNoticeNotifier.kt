/*
 * Shows and withdraws a persistent update notice in the status bar. showUpdateNotice does nothing
 * while the sync repository reports an alarm is set. Otherwise it builds a notification from a
 * custom RemoteViews layout and posts it through NotificationPoster under id 200. hideUpdateNotice
 * calls NotificationPoster with that same id and records an execute-count log event. The two
 * methods share no state beyond that literal id, so the values must be kept in step.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.tracking.SensBeaconLogger
import app.util.ResourceIds
import jp.co.weltalin.android.customlog.R as CustomLogR
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.customlog.R
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager

object UpdateNoticeNotifier {
    private fun buildUpdateNotice(context: Context): Notification {
        // Tapping the notice opens the app's launch activity. FLAG_IMMUTABLE is needed for
        // PendingIntents on recent Android versions, and FLAG_UPDATE_CURRENT refreshes an existing
        // intent that has request code 0.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            context.packageManager.getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val remoteViews = RemoteViews(
            context.packageName,
            R.layout.push_notification_layout
        ).apply {
            setTextViewText(CustomLogR.id.title, context.getString(R.string.update_notice_title))
            setTextViewText(CustomLogR.id.text, context.getString(R.string.update_notice_message))
        }
        val builder = NotificationCompat.Builder(
            context,
            "channel_id_3000_1000"
        ).apply {
            setSmallIcon(
                ResourceIds.getPlaceholderResId()
            )
            setContent(remoteViews)
            setContentIntent(pendingIntent)
        }

        return builder.build().apply {
            // FLAG_NO_CLEAR keeps the notice from being removed by the user's clear-all action.
            flags = Notification.FLAG_NO_CLEAR
        }
    }

    @JvmStatic
    fun hideUpdateNotice(context: Context?) {
        NotificationPoster.notify(context,
            200)
        SensBeaconLogger.logExecuteCount(
            CustomLoggerEventManager.EXECUTE_POINT_COUNT.UPDATE_NOTICE_HIDE
        )
    }

    @JvmStatic
    fun showUpdateNotice(context: Context) {
        val syncRepository = AppComponentFactory.createSyncRepository(context)
        // Returns before building the notification, so nothing is posted while an alarm is set.
        if (syncRepository.isAlarmSet()) {
            return
        }
        NotificationPoster.notifyNotification(context,
            200, buildUpdateNotice(context))
    }

}
