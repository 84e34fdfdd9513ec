/*
 * schedule arms a one-shot alarm for the next local midnight, and onReceive sends the app's
 * screen-refresh broadcast and then calls schedule again, so the chain runs as long as each alarm
 * fires. Nothing in this class starts the chain, so schedule has to be called once from outside.
 */
package jp.co.weltalin.android.ycalendar.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * At each midnight the older month screen is told to rebuild its pages (status 2 of its refresh
 * broadcast), so today moves; the next midnight is then armed again.
 */
public class DailyRefreshReceiver extends BroadcastReceiver {

    public static void schedule(Context context) {
        final Calendar midnight = Calendar.getInstance();
        // Adding a day and zeroing the time gives the next local midnight. For example, 22:30 on
        // the 5th gives 00:00 on the 6th, and exactly 00:00 on the 6th gives 00:00 on the 7th.
        midnight.add(Calendar.DATE, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // The same request code and intent give the same PendingIntent each time, so a new set()
        // replaces the pending alarm instead of adding a second one.
        final PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, DailyRefreshReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so the broadcast is delivered at the first wake after
        // midnight.
        alarms.set(AlarmManager.RTC, midnight.getTimeInMillis(), operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent refresh = new Intent("jp.co.weltalin.android.ycalendar.REFRESH_SCREEN");
        // Setting the package keeps the broadcast inside this app.
        refresh.setPackage(context.getPackageName());
        refresh.putExtra("extra_update_status", 2);
        context.sendBroadcast(refresh);
        schedule(context);
    }
}
