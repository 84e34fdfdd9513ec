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

    /** Whether a calendar sync is running now (the older sync settings' name). */
    public static boolean isSyncing() {
        return SyncManager.isSyncRunning();
    }

    /** Whether the calendar sync settings are offered. */
    public static boolean isEnabled() {
        return true;
    }

    /** Whether the login is offered in the older settings. */
    public static boolean isLoginEnabled() {
        return true;
    }
}
