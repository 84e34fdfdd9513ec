package jp.co.weltalin.android.ycalendar.ycalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.co.weltalin.android.ycalendar.R;

/**
 * Base of the older lock screens that cover the app while a long job runs (written from its
 * subclass, the Coletto ImportScreenLockActivity). The newest lock screen is kept so that the job
 * can end it; a request to end it that comes while none can be finished waits in
 * finishRequested for the subclass to take. While the lock is active the back key does nothing.
 */
public abstract class ScreenLockBaseActivity extends Activity {

    private static ScreenLockBaseActivity currentActivity;

    /** Set when an end of the lock was asked while no lock screen could be finished. */
    protected static boolean finishRequested = false;

    public static ScreenLockBaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /** Whether the screen blocks the back key. */
    protected abstract boolean isLockActive();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_lock_base);
        currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isLockActive()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
