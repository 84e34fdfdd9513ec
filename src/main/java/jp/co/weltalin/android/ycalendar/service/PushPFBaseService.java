/*
 * Shared base for the push services. It drops null intents, sends the show impression, and keeps a
 * five-minute waiting window in a stored preference.
 */
package jp.co.weltalin.android.ycalendar.service;

import android.content.Intent;
import android.os.Bundle;

import app.push2.PushServiceBase;
import app.tracking.SensBeaconLogger;
import app.util.ScheduledJobHelper;

import java.util.Calendar;

import jp.co.weltalin.android.ycalendar.CalendarPreferences;

public abstract class PushPFBaseService extends PushServiceBase {

    @Override
    protected void handlePush(Intent intent) {
        if (ScheduledJobHelper.isIntentNull(intent)) {
            return;
        }
        super.handlePush(intent);
    }

    /**
     * PushPF通知表示をSensBeaconに送信
     */
    protected void sendPushImpression() {
        SensBeaconLogger.logEventWithParam(getApplicationContext(), "YOUR_SPACE_ID", "pushpf", "show", "1");
    }

    /**
     * Stores now plus five minutes as the time before which the next push is refused.
     */
    protected void saveIntervalTime() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 5);
        CalendarPreferences.getInstance(getApplicationContext())
                .commitLong("PUSHPF_INTERVAL_TIME", cal.getTimeInMillis());
    }

    protected boolean isIntervalElapsed(Bundle bundle) {
        long intervalTime = CalendarPreferences.getInstance(getApplicationContext())
                .getLong("PUSHPF_INTERVAL_TIME", 0L);
        Calendar cal = Calendar.getInstance();
        // The stored value defaults to 0, so the first push always passes. After a push, a second
        // one three minutes later is refused and one six minutes later is accepted.
        if (intervalTime > cal.getTimeInMillis()) {
            return false;
        }
        return true;
    }
}
