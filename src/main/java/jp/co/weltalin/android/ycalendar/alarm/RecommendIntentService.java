/*
 * For each queued intent that AppUtils.shouldSkipIntent does not reject and that carries an
 * "ACTION" string extra, hands that action to a new RecommendAlarmHandler built on the application
 * context.
 */
package jp.co.weltalin.android.ycalendar.alarm;

import android.app.IntentService;
import android.content.Intent;

import eb.AppUtils;

public class RecommendIntentService extends IntentService {

    public RecommendIntentService() {
        super("RecommendIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (AppUtils.shouldSkipIntent(intent)) {
            return;
        }

        String action = intent.getStringExtra("ACTION");
        if (action == null) {
            return;
        }

        RecommendAlarmHandler alarmHandler = new RecommendAlarmHandler(getApplicationContext());
        alarmHandler.handleAction(action);
    }
}
