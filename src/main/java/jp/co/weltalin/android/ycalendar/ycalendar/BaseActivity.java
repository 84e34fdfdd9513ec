package jp.co.weltalin.android.ycalendar.ycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the older lock screens that are opened and closed through static calls (the event
 * calendar's ExecuteScreenLockActivity): a ScreenLockBaseActivity that a job starts from any
 * context, with the request to end it that waits in pendingFinish while none can be finished.
 */
public abstract class BaseActivity extends ScreenLockBaseActivity {

    /** Set when an end of the lock was asked before the lock screen could be finished. */
    protected static boolean pendingFinish = false;

    /** Starts the lock screen from a job, which may hold only the application context. */
    protected static void launch(Context context, Class<? extends Activity> screen) {
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Whether the screen blocks the back key. */
    protected abstract boolean isScreenLockEnabled();

    @Override
    protected boolean isLockActive() {
        return isScreenLockEnabled();
    }
}
