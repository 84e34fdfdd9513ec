/*
 * Picks the next daily reminder time, turns it into a future Calendar and hands it to
 * AlarmScheduler under id -10. It also splits one stored integer into separate AM and PM reminder
 * settings. resetAlarm drives the scheduling path: findNextRemindTime chooses between the two
 * stored remind times, createRemindCalendar places the choice on today's date with a seconds
 * offset, and adjustToFuture moves it to tomorrow when it has already passed.
 */
package jp.co.weltalin.android.ycalendar.alarm

import alarm.BatchRemindTime
import app.alarm.AlarmScheduler
import android.content.Context
import java.util.Calendar
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import jp.co.weltalin.android.ycalendar.R
import jp.co.weltalin.android.ycalendar.util.log.customlogger.CustomLoggerEventManager
import app.stamp2.SettingManager
import app.tracking.SensBeaconLogger
import app.util.DebugLog

object ReminderAlarmHelper {
    private val TAG = ReminderAlarmHelper::class.java.simpleName

    /**
     * Pairs a display label with its remind time; ReminderSelectDialog builds one per list row and
     * compares batchRemindTime with the current selection.
     */
    class ReminderItem(var label: String, val batchRemindTime: BatchRemindTime)

    /**
     * Pushes the Calendar one day ahead when it is not strictly after nowCal, so an equal time
     * also rolls over. Example: hour 9, offset 125 and now 10:00 give today 09:02:05, which has
     * passed, so the result is tomorrow 09:02:05.
     */
    private fun adjustToFuture(batchRemindTime: BatchRemindTime, randomTimeSec: Int, nowCal: Calendar): Calendar {
        val calendar = createRemindCalendar(batchRemindTime, randomTimeSec)
        calendar.apply {
            if (compareTo(nowCal) <= 0) {
                this.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
        return calendar
    }

    /**
     * Prefers the today time if it is enabled and still ahead of nowCal, then the previous-day
     * time under the same test. When neither is still ahead, it returns whichever is enabled, with
     * today first, and adjustToFuture moves that to the next day. It returns null only when both
     * are disabled.
     */
    private fun findNextRemindTime(context: Context, randomTimeSec: Int, nowCal: Calendar): BatchRemindTime? {
        val notificationRepository = AppComponentFactory.createLocationRepository(context)
        val todayRemindTime = notificationRepository.getSortOrder()
        val previousDayRemindTime = notificationRepository.getViewMode()
        return when {
            todayRemindTime.isEnabled() && nowCal < createRemindCalendar(todayRemindTime, randomTimeSec) -> todayRemindTime
            previousDayRemindTime.isEnabled() && nowCal < createRemindCalendar(previousDayRemindTime, randomTimeSec) -> previousDayRemindTime
            todayRemindTime.isEnabled() -> todayRemindTime
            previousDayRemindTime.isEnabled() -> previousDayRemindTime
            else -> null
        }
    }

    /**
     * Uses today's date at the given hour with minute zero and the offset put into SECOND.
     * Calendar is lenient by default, so an offset above 59 carries into minutes; for example, 125
     * becomes 2 minutes 5 seconds past the hour.
     */
    private fun createRemindCalendar(batchRemindTime: BatchRemindTime, randomTimeSec: Int): Calendar {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, batchRemindTime.hourOfDay)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, randomTimeSec)
            set(Calendar.MILLISECOND, 0)
        }
    }

    @JvmStatic
    fun resetAlarm(context: Context) {
        val randomTimeSec = AppComponentFactory.createLocationRepository(context).getFilterCount()
        val nowCal = Calendar.getInstance()

        val scheduledBatchRemindTime = findNextRemindTime(context, randomTimeSec, nowCal)

        // When no time is enabled, the ?. call yields null and toString() logs the text "null".
        SensBeaconLogger.logEventWithParam(context, "YOUR_SPACE_ID", "rem_u", "reminderType", scheduledBatchRemindTime?.hourOfDay.toString())

        if (scheduledBatchRemindTime == null) {
            val alarmScheduler = AlarmScheduler(context)
            alarmScheduler.cancelScheduledAlarm(-10)
            return
        }

        val calendar = adjustToFuture(scheduledBatchRemindTime, randomTimeSec, nowCal)
        val alarmScheduler = AlarmScheduler(context)
        // The cancel precedes scheduleReminder under the same id -10, so each call clears the
        // earlier request before registering the new time.
        alarmScheduler.cancelScheduledAlarm(-10)
        alarmScheduler.scheduleReminder(-10, scheduledBatchRemindTime, calendar.time)
    }

    @JvmStatic
    fun updateReminderSetting(context: Context) {
        // Any exception is logged and reported but never rethrown, so the caller continues after a
        // failed conversion.
        try {
            if (SettingManager.hasAmAlarm(context) || SettingManager.hasPmAlarm(context)) {
                return
            }
            var amReminderId = SettingManager.getInstance(context).getIntSetting("settings_reminder_alarm", 10)
            var pmReminderId = 0
            // Values 1 to 6 stay as the AM value, and any other nonzero value moves to PM.
            // Examples: a stored 3 gives AM 3 and PM 0. No stored value means the default 10 is
            // read, giving AM 0 and PM 10. A stored 0 gives 0 for both.
            if (amReminderId != 0 && !isReminderType(amReminderId)) {
                pmReminderId = amReminderId
                amReminderId = 0
            }
            SettingManager.setAmAlarm(context, amReminderId)
            SettingManager.setPmAlarm(context, pmReminderId)
            SensBeaconLogger.logCustomEvent(CustomLoggerEventManager.EXECUTE_ALARM_SETTING.REMINDER_UPDATE_COMPLETE)
        } catch (e: Exception) {
            DebugLog.warnWithThrowable(TAG, "updateReminderSetting", e)
            SensBeaconLogger.logCustomError(CustomLoggerEventManager.DEBUG_SETTING_EVENT.REMINDER_UPDATE_ERROR, e.message)
        }
    }

    /**
     * Matches by identity against each listed constant; any other value, including both NONE
     * entries, gets the none label.
     */
    fun getReminderLabel(context: Context, reminderNum: BatchRemindTime): String {
        return when {
            reminderNum === BatchRemindTime.TodayRemindTime.TODAY_10 -> context.resources.getString(R.string.settings_schedule_reminder_10h)
            reminderNum === BatchRemindTime.TodayRemindTime.TODAY_9 -> context.resources.getString(R.string.settings_schedule_reminder_9h)
            reminderNum === BatchRemindTime.TodayRemindTime.TODAY_8 -> context.resources.getString(R.string.settings_schedule_reminder_8h)
            reminderNum === BatchRemindTime.TodayRemindTime.TODAY_7 -> context.resources.getString(R.string.settings_schedule_reminder_7h)
            reminderNum === BatchRemindTime.TodayRemindTime.TODAY_6 -> context.resources.getString(R.string.settings_schedule_reminder_6h)
            reminderNum === BatchRemindTime.TodayRemindTime.TODAY_5 -> context.resources.getString(R.string.settings_schedule_reminder_5h)
            reminderNum === BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_23 -> context.resources.getString(R.string.settings_schedule_reminder_y11h)
            reminderNum === BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_22 -> context.resources.getString(R.string.settings_schedule_reminder_y10h)
            reminderNum === BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_21 -> context.resources.getString(R.string.settings_schedule_reminder_y9h)
            reminderNum === BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_20 -> context.resources.getString(R.string.settings_schedule_reminder_y8h)
            reminderNum === BatchRemindTime.PreviousDayRemindTime.PREVIOUS_DAY_19 -> context.resources.getString(R.string.settings_schedule_reminder_y7h)
            else -> context.resources.getString(R.string.settings_schedule_reminder_none)
        }
    }

    fun isReminderType(reminderType: Int): Boolean {
        return if (reminderType == 0) {
            false
        } else listOf(1, 2, 3, 4, 5, 6).contains(reminderType)
    }
}
