package jp.co.weltalin.android.ycalendar.quicktool;

import android.app.IntentService;
import android.content.Intent;

import eb.AppUtils;

import td.QuickToolUpdater;

public class QuickToolUpdateService extends IntentService {

    @SuppressWarnings("unused")
    private static final String TAG = QuickToolUpdateService.class.getSimpleName();

    public QuickToolUpdateService() {
        super("QuickToolUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the update may block. Skipped intents return
        // before the updater is created.
        if (AppUtils.shouldSkipIntent(intent)) {
            return;
        }

        QuickToolUpdater updater = new QuickToolUpdater(getApplicationContext());
        updater.updateQuickTools();
    }
}
