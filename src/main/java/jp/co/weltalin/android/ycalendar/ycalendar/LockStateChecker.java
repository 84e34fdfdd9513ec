package jp.co.weltalin.android.ycalendar.ycalendar;

import android.content.Context;

import app.calendar.bulk.SyncManager;

/** The sync state the lock screen waits on (the sync manager's status; 100 once the sync is done). */
public final class LockStateChecker {

    private LockStateChecker() {
    }

    public static int getSyncState(Context context) {
        return SyncManager.getLoginStatus(context);
    }
}
