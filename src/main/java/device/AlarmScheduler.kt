/*
 * Schedules and cancels exact alarm broadcasts for Alarm objects through AlarmManager, acting as a
 * SettingsListener. applySetting serializes the alarm into a PendingIntent aimed at
 * ScheduleAlarmNotificationReceiver and keyed by the alarm id. setLevel builds a PendingIntent for
 * the same receiver and passes it to AlarmManager.cancel. One shared instance holds only the
 * application context, so a passed Activity is not retained.
 */
package device

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import alarm.Alarm
import device2.SettingsListener
import jp.co.weltalin.android.ycalendar.alarm.ScheduleAlarmNotificationReceiver

class AlarmScheduler private constructor(context: Context): SettingsListener {
    private val context = context.applicationContext

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AlarmScheduler? = null

        /**
         * Uses double-checked locking on the volatile field, so only the first caller's context is
         * used and contexts from later callers are ignored.
         */
        fun getInstance(context: Context): AlarmScheduler {
            return instance ?: synchronized(this) {
                instance ?: AlarmScheduler(context).also { instance = it }
            }
        }
    }

    override fun applySetting(alarm: Alarm) {
        // An alarm with no fire times schedules nothing; otherwise only the first entry's time is
        // used.
        if (alarm.fireTimeList.isEmpty()) {
            return
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = createAlarmIntent(alarm) ?: return

        // On Android 12 and later without exact-alarm permission, the method returns without
        // scheduling anything and without reporting it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                alarm.fireTimeList.first().time.millis,
                pendingIntent
            )
        }
    }

    override fun setLevel(level: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = createCancelIntent(level)
        alarmManager.cancel(pendingIntent)
    }

    private fun createAlarmIntent(alarm: Alarm): PendingIntent? {
        val byteArray = alarm.serialize() ?: return null
        val intent = Intent(context, ScheduleAlarmNotificationReceiver::class.java)
            .apply {
                putExtra("alarm", byteArray)
            }
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        // The alarm id is the request code, and FLAG_UPDATE_CURRENT makes a second call with the
        // same id replace the stored extras rather than create another PendingIntent.
        return PendingIntent.getBroadcast(context, alarm.id, intent, flags)
    }

    /**
     * PendingIntents are compared on receiver and request code, not extras, so this intent needs
     * no alarm payload.
     */
    private fun createCancelIntent(alarmId: Int): PendingIntent {
        return PendingIntent.getBroadcast(
            context, alarmId,
            Intent(context, ScheduleAlarmNotificationReceiver::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
