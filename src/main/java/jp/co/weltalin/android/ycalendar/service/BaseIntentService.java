package jp.co.weltalin.android.ycalendar.service;

import android.app.IntentService;
import android.content.Intent;

import app.util.DebugLog;
import app.util.ScheduledJobHelper;

/**
 * The base of the older background services: {@link #onHandleIntent} sets {@link #canProcess},
 * which the subclass reads before its work. The work runs only for an intent, once the data has
 * been synced and the database is usable.
 */
public abstract class BaseIntentService extends IntentService {

    protected boolean canProcess;

    public BaseIntentService(String name) {
        super(name);
    }

    /** The service's number in the log. */
    protected abstract int getServiceId();

    @Override
    protected void onHandleIntent(Intent intent) {
        canProcess = intent != null && ScheduledJobHelper.isJobReady(getApplicationContext());
        if (!canProcess) {
            DebugLog.info("BaseIntentService", "service " + getServiceId() + " skipped");
        }
    }
}
