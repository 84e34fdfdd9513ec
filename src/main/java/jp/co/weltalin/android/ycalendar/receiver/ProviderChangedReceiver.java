/*
 * Re-syncs alarms and calendar data when the PROVIDER_CHANGED broadcast arrives, unless
 * SystemUtils.isRestricted reports a restriction. On Android 12 (S) and later, it updates the
 * NotificationComponent only when AppUtils.shouldResetNotifications agrees; earlier versions reset
 * the alarms instead. On every version, it then resets recommend alarms and refreshes calendar
 * data.
 */
package jp.co.weltalin.android.ycalendar.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import eb.AppUtils;
import eb.SystemUtils;
import eb.EventUtils;

import jp.co.weltalin.android.ycalendar.alarm.AlarmReSetReceiver;

import notifier.NotificationComponent;

public class ProviderChangedReceiver extends BroadcastReceiver {
    private static final String TAG = ProviderChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent, or any action other than PROVIDER_CHANGED, is ignored.
        if (context == null
                || intent == null
                || !"android.intent.action.PROVIDER_CHANGED".equals(intent.getAction())) {
            return;
        } else if (SystemUtils.isRestricted()) {
            return;
        } else {
            handleProviderChanged(context);
        }
    }

    public static void handleProviderChanged(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (AppUtils.shouldResetNotifications(context)) {
                // The application context is cast to Application, which getInstance requires.
                NotificationComponent component = NotificationComponent.getInstance((Application) context.getApplicationContext());
                component.update(null);
            }
        } else {
            AlarmReSetReceiver.resetAlarms(context);
        }
        AlarmReSetReceiver.resetRecommendAlarms(context);
        EventUtils.refreshCalendarData(context);
    }
}
