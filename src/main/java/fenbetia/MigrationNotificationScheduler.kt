/*
 * Schedules and posts a one-off notification about the calendar migration. scheduleNotification
 * sets a wall-clock alarm, timed by MigrationSchedule, aimed at
 * YjAppCalendarMigrationAlarmReceiver, and carries the new-user flag as an extra.
 * showNotificationIfEligible is the gated way to post: it asks MigrationSchedule whether migration
 * is needed and otherwise only logs a "not_shown" event. showNotificationForExistingUser posts
 * without that check. Every posted notification logs a "show" event with the same flag, and
 * tapping it opens StartActivity with an info bundle built by createContentIntent.
 */
package fenbetia

import app.alarm.AlarmHelper
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.core.app.NotificationCompat
import jp.co.weltalin.android.ycalendar.PresenterFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.StartActivity
import jp.co.weltalin.android.ycalendar.presentation.yjappcalendar.YjAppCalendarMigrationAlarmReceiver
import app.log2.EventCode
import app.log2.EventLogger
import app.notification.NotificationPoster
import util.booleanToInt

class MigrationNotificationScheduler(private val context: Context) {

    /**
     * Built from the application context; it supplies both the alarm time and the eligibility
     * check.
     */
    private val migrationSchedule: MigrationSchedule = PresenterFactory.createAccountPresenter(context.applicationContext as Application)

    private fun showNotification(isNewUser: Boolean) {
        val title: String = context.getString(R.string.calendar_migration_notification_title)
        val text: String = context.getString(R.string.calendar_migration_notification_message)
        val notification = NotificationCompat.Builder(context, "channel_id_4000_2000")
            .setContentTitle(title)
            .setContentIntent(createContentIntent(context, isNewUser))
            .setSmallIcon(R.drawable.ic_logo_monochrome_24dp)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo_alpha_100))
            .setContentText(text)
            .build()
        // Assigning flags replaces any flags the builder set, leaving only auto-cancel, so a tap
        // dismisses the notification.
        notification.flags = Notification.FLAG_AUTO_CANCEL
        // A fixed ID means a later post replaces an earlier one rather than adding a second
        // notification.
        NotificationPoster.notifyNotification(context, MIGRATION_NOTIFICATION_ID, notification)

        val params: MutableMap<String, String> = LinkedHashMap()
        // The flag is logged as the integer string that booleanToInt gives, matching the
        // "not_shown" event below.
        params["is_new_user"] = isNewUser.booleanToInt().toString()
        EventLogger.sendCheckPointEventWithExtra(
            EventCode.ActionCode.YJ_APP_CALENDAR_MIGRATION_NOTIFICATION,
            "show",
            EventLogger.formatParams(params)
        )
    }

    private fun createContentIntent(context: Context, isNewUser: Boolean): PendingIntent {
        // With FLAG_UPDATE_CURRENT, a later call that uses the same request code reuses this
        // PendingIntent and replaces its extras, so the newest new-user flag wins.
        val requestId = 20
        val infoParams = Bundle().apply {
            putString(
                "info_url",
                "https://info-calendar.example/app/and/notice/important/20240703.html"
            )
            putString(
                "start_with",
                "start_with_yj_app_calendar_migration_notification"
            )
            putBoolean(
                "yj_app_calendar_migration_notification_is_new_user",
                isNewUser
            )
        }
        return PendingIntent.getActivity(
            context,
            requestId,
            StartActivity.createIntent(context, 14, null, infoParams),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun scheduleNotification(isNewUser: Boolean) {
        val notificationTime: Long = migrationSchedule.getNextNotificationTime()

        val intent = Intent(context, YjAppCalendarMigrationAlarmReceiver::class.java)
            .apply {
                putExtra(
                    "yj_app_calendar_migration_notification_is_new_user",
                    isNewUser
                )
            }
        // Request code 0 and the same receiver match the PendingIntent from any earlier call, so
        // the cancel below removes that earlier alarm first and at most one stays pending.
        val pendingIntent: PendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        // RTC does not wake a sleeping device; the alarm is delivered when the device next wakes.
        AlarmHelper.setAlarm(
            context, AlarmManager.RTC,
            notificationTime, pendingIntent
        )
    }

    fun showNotificationIfEligible(isNewUser: Boolean) {
        // If migration is not needed, only an event is sent and nothing is posted.
        if (!migrationSchedule.isMigrationNeeded()) {
            val params: MutableMap<String, String> = LinkedHashMap()
            params["is_new_user"] = isNewUser.booleanToInt().toString()
            EventLogger.sendCheckPointEventWithExtra(
                EventCode.ActionCode.YJ_APP_CALENDAR_MIGRATION_NOTIFICATION,
                "not_shown",
                EventLogger.formatParams(params)
            )
            return
        }

        showNotification(isNewUser)
    }

    fun showNotificationForExistingUser() {
        // Skips the isMigrationNeeded check and always logs the flag as false.
        showNotification(false)
    }

    companion object {
        private const val MIGRATION_NOTIFICATION_ID = 109
    }
}
