/*
 * Refreshes the quick-tool notification in the background. Each intent not rejected by
 * ScheduledJobHelper.isIntentNull builds a new QuickToolNotifier on the application context and
 * calls refresh.
 */
package jp.co.weltalin.android.ycalendar.quicktool;

import android.app.IntentService;
import android.content.Intent;

import app.notification2.QuickToolNotifier;
import app.util.ScheduledJobHelper;

public class QuickToolUpdateService extends IntentService {

    @SuppressWarnings("unused")
    private static final String TAG = QuickToolUpdateService.class.getSimpleName();

    public QuickToolUpdateService() {
        super("QuickToolUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ScheduledJobHelper.isIntentNull(intent)) {
            return;
        }

        QuickToolNotifier updater = new QuickToolNotifier(getApplicationContext());
        updater.refresh();
    }
}
