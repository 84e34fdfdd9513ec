package jp.co.weltalin.android.ycalendar.ycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.co.weltalin.android.ycalendar.R;

/**
 * Base of the older lock screens that are opened and closed through static calls (the event
 * calendar's ExecuteScreenLockActivity and the older sync lock ScreenLockActivity): a
 * ScreenLockBaseActivity on the lock layout that a job starts from any context, with the request
 * to end it that waits in pendingFinish while none can be finished.
 */
public abstract class BaseActivity extends ScreenLockBaseActivity {

    /** Set when an end of the lock was asked before the lock screen could be finished. */
    protected static boolean pendingFinish = false;

    /** Starts the lock screen from a job, which may hold only the application context. */
    protected static void launch(Context context, Class<? extends Activity> screen) {
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Turns the lock on and opens the lock screen with the message given (a string resource), as
     * a new task over whatever is showing.
     */
    public static void startLockActivity(Context context, Class<? extends Activity> lockScreen, int messageId) {
        ScreenLockActivity.setScreenLock(context, true);
        final Intent intent = new Intent(context, lockScreen);
        intent.putExtra("EXTRA_RESOURCE_LOCK_TEXT_ID", messageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the event calendar's lock screen blocks the back key. */
    protected boolean isScreenLockEnabled() {
        return false;
    }

    /** Whether the sync lock is on (the back key then does nothing). */
    protected boolean isLocked() {
        return false;
    }

    @Override
    protected boolean isLockActive() {
        return isScreenLockEnabled() || isLocked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock);
    }
}
