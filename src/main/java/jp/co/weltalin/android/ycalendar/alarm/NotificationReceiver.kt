/*
 * Handles three kinds of alarm broadcast. Quick tool updates run at once. Weather notices and
 * batch reminders move to a one-off background thread under goAsync, so the broadcast stays alive
 * until pendingResult.finish. Both background paths first check that scheduled jobs are ready. The
 * batch path then reschedules reminders, resets the alarm and shows the reminder when its gates
 * pass, logging start and end events with the elapsed time.
 */
package jp.co.weltalin.android.ycalendar.alarm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.alarm.ReminderNotifier
import app.alarm.WeatherNotifier
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.log2.LapTimer
import app.notification.NotificationChannels
import app.notification2.QuickToolNotifier
import app.tracking.SensBeaconLogger
import app.util.DateUtil
import app.util.DebugLog
import app.util.ScheduledJobHelper
import alarm.BatchRemindTime
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import java.util.Calendar
import java.util.concurrent.Executors

/**
 * Receives the reminder, notice and quick tool alarms and dispatches them by the "alarm_width" extra.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            // A package-replaced broadcast is ignored here.
            if (Intent.ACTION_PACKAGE_REPLACED == intent.action) {
                return
            }
            // A missing extra reads as 0 and, like any value not listed, does nothing.
            when (intent.getIntExtra("alarm_width", 0)) {
                -8, -7 -> QuickToolNotifier(context).enqueueUpdate()
                -9 -> startAsyncCheck(context.applicationContext)
                -10 -> handleBatchRemind(context.applicationContext, intent)
                else -> return
            }
        } catch (e: Throwable) {
            // Every failure is logged and swallowed, so the receiver never rethrows.
            DebugLog.errorWithThrowable("NotificationReceiver", "", e)
        }
    }

    private fun startAsyncCheck(context: Context) {
        // goAsync lets onReceive return while the work runs; the task must call finish, or the
        // system holds the broadcast until it times out.
        val pendingResult = goAsync()
        val executor = Executors.newSingleThreadExecutor()
        try {
            executor.execute {
                if (ScheduledJobHelper.isJobReady(context)) {
                    dispatchNotifications(context)
                }
                pendingResult.finish()
            }
        } finally {
            // shutdown does not cancel the task already handed over; it only lets the thread end
            // once that task completes.
            executor.shutdown()
        }
    }

    private fun handleBatchRemind(context: Context, intent: Intent) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REMINDER_NOTIFICATION_RECEIVER, "start")
        val timer = LapTimer()
        timer.recordLap()

        // Missing or undecodable data returns before goAsync, so no end event is logged for it.
        val data = intent.getByteArrayExtra("batch_remind_time") ?: return
        val remindTime = BatchRemindTime.deserialize(data) ?: return

        val pendingResult = goAsync()
        val executor = Executors.newSingleThreadExecutor()
        try {
            executor.execute {
                if (ScheduledJobHelper.isJobReady(context)) {
                    // The next reminder and the alarm are set before the current reminder is
                    // shown, and showReminderNotification catches its own exceptions, so a failure
                    // while showing does not undo the rescheduling.
                    ReminderNotifier.scheduleReminder(context)
                    ReminderAlarmHelper.resetAlarm(context)
                    showReminderNotification(context, remindTime)
                }

                timer.recordLap()
                val logMap = HashMap<EventKey, String>()
                logMap[EventKey.CHECK_POINT] = "end"
                logMap[EventKey.EXECUTE_TIME] = timer.elapsedTime.toString()
                // A TodayRemindTime is logged as am, and any other remind time as pm.
                logMap[EventKey.EXTRA] = "type=" + if (remindTime is BatchRemindTime.TodayRemindTime) "am" else "pm"
                EventLogger.sendEvent(EventCode.ActionCode.REMINDER_NOTIFICATION_RECEIVER, logMap)

                pendingResult.finish()
            }
        } finally {
            executor.shutdown()
        }
    }

    private fun showReminderNotification(context: Context, remindTime: BatchRemindTime) {
        try {
            // Nothing is shown unless alarms are on, this remind time is enabled and the reminder
            // channel is active; only the inactive-channel case is counted.
            if (!AppComponentFactory.createSyncRepository(context).isAlarmSet()) return
            if (!remindTime.isEnabled()) return
            if (!NotificationChannels.isChannelActive(context, "channel_id_2000_2000")) {
                SensBeaconLogger.logExecuteCount(CustomLoggerEventManager.EXECUTE_POINT_COUNT.REMINDER_NOT_SHOW_NOTIFICATION)
                return
            }

            val remindTimeCal = Calendar.getInstance()
            val now = remindTimeCal.timeInMillis
            remindTimeCal.timeInMillis = DateUtil.getStartOfDay(now)
            if (!remindTime.isTodayRemindTime()) {
                remindTimeCal.add(Calendar.DATE, 1)
            }

            // The cast holds only because both callers pass the application context.
            ReminderNotifier.showReminder(context, context as Application, remindTime)
        } catch (e: Exception) {
            SensBeaconLogger.reportException(context, e)
        }

    }

    private fun dispatchNotifications(context: Context) {
        if (!AppComponentFactory.createSyncRepository(context).isAlarmSet()) return
        // The same application-context cast as for the reminder applies here.
        WeatherNotifier.checkAndShowNotice(context, context as Application)
    }

    companion object
}
