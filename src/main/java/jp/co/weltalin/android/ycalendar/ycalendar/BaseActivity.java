package jp.co.weltalin.android.ycalendar.ycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import jp.co.weltalin.android.ycalendar.R;

/**
 * Base of the older sync lock screen ({@link ScreenLockActivity}): the lock layout, the lock
 * screen showing now, and the back key held while the lock is on.
 */
public abstract class BaseActivity extends Activity {

    private static BaseActivity currentActivity;

    public static BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    /** Whether the lock is on (the back key then does nothing). */
    protected abstract boolean isLocked();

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_lock);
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
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isLocked()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
