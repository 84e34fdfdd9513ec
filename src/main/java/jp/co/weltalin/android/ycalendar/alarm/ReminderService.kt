package jp.co.weltalin.android.ycalendar.alarm

import android.app.IntentService
import android.content.Context
import android.content.Intent
import channel.NotificationChannelUtil
import jp.co.weltalin.android.ycalendar.AppComponents
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.log2.ErrorReporter
import model.BatchRemindTime
import notifier.ReminderNotifier
import notifier.ReminderScheduler
import util.AppUtils
import util.DateHelper
import java.util.Calendar

class ReminderService : IntentService("ReminderService") {

    /**
     * Shows nothing unless the user is logged in and the reminder time is enabled; any exception
     * is reported and not rethrown.
     */
    private fun scheduleReminder(context: Context, batchRemindTime: BatchRemindTime) {
        try {
            val appContext = context.applicationContext
            val authManager = AppComponents.getAuthComponent(appContext)
            if (!authManager.isLoggedIn) return
            if (!batchRemindTime.isEnabled) return
            // On platforms with channels, a disabled reminder channel is logged as an event and
            // nothing is shown.
            if (NotificationChannelUtil.isSupported() &&
                !NotificationChannelUtil.isChannelEnabled(context, "channel_id_2000_2000")
            ) {
                ErrorReporter.logEvent(CustomLoggerEventManager.EXECUTE_POINT_COUNT.REMINDER_NOT_SHOW_NOTIFICATION)
                return
            }

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = DateHelper.startOfDay(calendar.timeInMillis)
            if (!batchRemindTime.isToday) {
                calendar.add(Calendar.DATE, 1)
            }

            ReminderNotifier.show(context, application, batchRemindTime)
        } catch (e: Exception) {
            ErrorReporter.report(context, e)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        AppUtils.begin(this, applicationContext, AppUtils.ServiceType.REMINDER)
        try {
            if (AppUtils.isIgnorable(intent) || !AppUtils.isEnabled(applicationContext)) return

            // Existing reminders are dismissed and the next one rescheduled before the extra is
            // read, so this runs even when the extra is missing.
            ReminderNotifier.dismissAll(this)
            ReminderScheduler.reschedule(this)

            // A missing or wrong-typed extra ends handling here through the safe cast.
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
