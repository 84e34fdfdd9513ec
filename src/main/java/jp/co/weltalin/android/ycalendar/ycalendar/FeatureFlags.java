package jp.co.weltalin.android.ycalendar.ycalendar;

import app.calendar.bulk.SyncManager;

/** The running states the older settings screens check before they start a long job. */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** Whether a calendar sync is running now. */
    public static boolean isSyncRunning() {
        return SyncManager.isSyncRunning();
    }
}
