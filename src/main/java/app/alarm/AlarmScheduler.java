/*
 * Schedules and cancels broadcast alarms that are delivered to NotificationReceiver, each keyed by
 * an integer alarmWidth that also travels as an extra. Every scheduling method builds a
 * PendingIntent and hands it to AlarmHelper.setAlarm, so the exact-alarm permission check there
 * applies to all of them. The context given to the constructor is kept and used for every
 * system-service and PendingIntent lookup.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

import alarm.BatchRemindTime;
import jp.co.weltalin.android.ycalendar.alarm.NotificationReceiver;

public class AlarmScheduler {
    private Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
    }

    private AlarmManager getAlarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * The request code is the negated alarmWidth, so 7 gives -7. PendingIntent matching ignores
     * extras, so this method and buildReminderIntent return the same PendingIntent for one
     * alarmWidth. FLAG_UPDATE_CURRENT overwrites its extras, and a later schedule call replaces
     * the earlier alarm.
     */
    private PendingIntent buildPendingIntent(int alarmWidth) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("alarm_width", alarmWidth);
        return PendingIntent.getBroadcast(context, -alarmWidth, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent buildReminderIntent(int alarmWidth, BatchRemindTime batchRemindTime) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtra("alarm_width", alarmWidth);
        // The reminder data is carried in its serialize() form under a second extra.
        intent.putExtra("batch_remind_time", batchRemindTime.serialize());
        return PendingIntent.getBroadcast(context, -alarmWidth, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelAlarm(int alarmWidth) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        getAlarmManager().cancel(PendingIntent.getBroadcast(context, alarmWidth, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * isExact picks RTC_WAKEUP, which wakes the device, or RTC, which waits until the device is
     * awake. Both go through the same exact, idle-allowed call.
     */
    public void scheduleAlarm(int alarmWidth, Date date, boolean isExact) {
        if (isExact) {
            AlarmHelper.setAlarm(context, AlarmManager.RTC_WAKEUP, date.getTime(), buildPendingIntent(alarmWidth));
        } else {
            AlarmHelper.setAlarm(context, AlarmManager.RTC, date.getTime(), buildPendingIntent(alarmWidth));
        }
    }

    /**
     * Reminders always use RTC_WAKEUP.
     */
    public void scheduleReminder(int alarmWidth, BatchRemindTime batchRemindTime, Date date) {
        AlarmHelper.setAlarm(context, AlarmManager.RTC_WAKEUP, date.getTime(), buildReminderIntent(alarmWidth, batchRemindTime));
    }

    public void cancelScheduledAlarm(int alarmWidth) {
        // Rebuilding the intent with the same request code matches the live PendingIntent, so this
        // cancels whichever alarm or reminder was last set for this alarmWidth.
        getAlarmManager().cancel(buildPendingIntent(alarmWidth));
    }
}
