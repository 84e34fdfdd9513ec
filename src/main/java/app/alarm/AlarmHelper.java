/*
 * Sets alarms for the scheduler through one static call. It gets the system AlarmManager from the
 * given context and passes the clock type, the trigger time in milliseconds and the PendingIntent
 * to the compat exact call that may fire while the device is idle.
 */
package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

public class AlarmHelper {
    // Schedules only when exact alarms are allowed (always before API 31)
    public static void setAlarm(Context context, int mode, long triggerTime, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // When this check fails, nothing is set and the caller gets no signal.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, mode, triggerTime, pendingIntent);
        }
    }
}
