package jp.co.weltalin.android.ycalendar.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.alarm.WeatherNotifier;
import app.notification2.QuickToolNotifier;
import app.util.DebugLog;
import app.util.ScheduledJobHelper;

/**
 * Sets the app's alarms again. The system drops every alarm on reboot and a clock or time zone
 * change moves their trigger times, so these broadcasts reset them; the calendar provider watchers
 * call the static methods for the same work.
 */
public class AlarmReSetReceiver extends BroadcastReceiver {
    private static final String TAG = AlarmReSetReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            // The resets read the database, so they run off the main thread while the broadcast
            // is kept open.
            final Context appContext = context.getApplicationContext();
            final PendingResult pendingResult = goAsync();
            new Thread(() -> {
                try {
                    reset(appContext);
                } catch (Exception e) {
                    DebugLog.warnWithThrowable(TAG, "reset", e);
                } finally {
                    pendingResult.finish();
                }
            }).start();
        }
    }

    /**
     * Resets the schedule alarms, the reminder and weather notices and the quick tool.
     */
    public static void reset(Context context) {
        resetAlarms(context);
        resetRecommendAlarms(context);
        new QuickToolNotifier(context.getApplicationContext()).refresh();
    }

    /**
     * The schedule alarms are rebuilt by NotificationJobService once the data is ready.
     */
    public static void resetAlarms(Context context) {
        ScheduledJobHelper.scheduleNotificationJob(context.getApplicationContext());
    }

    /**
     * The morning and evening reminder and the weather notice are set again from their settings.
     */
    public static void resetRecommendAlarms(Context context) {
        Context appContext = context.getApplicationContext();
        ReminderAlarmHelper.resetAlarm(appContext);
        WeatherNotifier.scheduleNotice(appContext);
    }
}
