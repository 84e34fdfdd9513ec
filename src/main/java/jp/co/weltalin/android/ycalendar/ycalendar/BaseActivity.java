package jp.co.weltalin.android.ycalendar.ycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the older lock screens that are opened and closed through static calls (the event
 * calendar's ExecuteScreenLockActivity, the sync lock ScreenLockActivity): a
 * ScreenLockBaseActivity that a job starts from any context, with the request to end it that
 * waits in pendingFinish while none can be finished.
 */
public abstract class BaseActivity extends ScreenLockBaseActivity {

    /** Set when an end of the lock was asked before the lock screen could be finished. */
    protected static boolean pendingFinish = false;

    /** Starts the lock screen from a job, which may hold only the application context. */
    protected static void launch(Context context, Class<? extends Activity> screen) {
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Turns the sync lock on and opens the lock screen with the message given (a string
     * resource), as a new task over whatever is showing.
     */
    public static void startLockActivity(Context context, Class<? extends Activity> lockScreen, int messageId) {
        ScreenLockActivity.setScreenLock(context, true);
        context.startActivity(new Intent(context, lockScreen)
                .putExtra("EXTRA_RESOURCE_LOCK_TEXT_ID", messageId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether the screen blocks the back key; the sync lock answers through isLocked. */
    protected boolean isScreenLockEnabled() {
        return isLocked();
    }

    /** Whether the sync lock is on (ScreenLockActivity). */
    protected boolean isLocked() {
        return false;
    }

    @Override
    protected boolean isLockActive() {
        return isScreenLockEnabled();
    }
}
