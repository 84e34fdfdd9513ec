/*
 * Handles daily reminders on the IntentService worker thread. Each intent that passes gating first
 * reschedules the next reminder and resets the alarm. Then, if the intent carries a
 * BatchRemindTime, it tries to show that reminder. Showing is skipped for a logged-out user or a
 * disabled remind time. On Android O and later it is also skipped when the reminder channel is
 * off, and that skip is logged as a count.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.Build
import app.alarm.ReminderNotifier
import app.notification.NotificationChannels
import app.tracking.SensBeaconLogger
import app.util.DateUtil
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.log2.ErrorReporter
import alarm.BatchRemindTime
import util.AppUtils
import java.util.Calendar

class ReminderService : IntentService("ReminderService") {

    private fun scheduleReminder(context: Context, batchRemindTime: BatchRemindTime) {
        // Any exception from the checks or from showing is caught below and reported, so one bad
        // run does not end the service.
        try {
            val appContext = context.applicationContext
            val authManager = AppComponentFactory.createEventRepository(appContext)
            if (!authManager.isLoggedIn()) return
            if (!batchRemindTime.isEnabled()) return
            // Notification channels exist only from API 26, so older devices skip this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                !NotificationChannels.isChannelEnabled(context, "channel_id_2000_2000")
            ) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.REMINDER_NOT_SHOW_NOTIFICATION)
                return
            }

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = DateUtil.getStartOfDay(calendar.timeInMillis)
            if (!batchRemindTime.isTodayRemindTime()) {
                calendar.add(Calendar.DATE, 1)
            }

            ReminderNotifier.showReminder(context, application, batchRemindTime)
        } catch (e: Exception) {
            ErrorReporter.report(context, e)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        AppUtils.begin(this, applicationContext, AppUtils.ServiceType.REMINDER)
        try {
            if (AppUtils.isIgnorable(intent) || !AppUtils.isEnabled(applicationContext)) return

            // Rescheduling happens before the extra is read, so the next reminder is set even when
            // this intent carries no remind time.
            ReminderNotifier.scheduleReminder(this)
            ReminderAlarmHelper.resetAlarm(this)

            // A safe cast: a missing or differently typed extra yields null and ends handling
            // here.
            val timeTagToNotify = intent?.getSerializableExtra(EXTRA_BATCH_REMIND_TIME) as? BatchRemindTime ?: return
            scheduleReminder(this, timeTagToNotify)
        } finally {
            AppUtils.end(this)
        }
    }

    companion object {
        private val TAG = ReminderService::class.java.simpleName
        private const val EXTRA_BATCH_REMIND_TIME = "batch_remind_time"
    }
}
