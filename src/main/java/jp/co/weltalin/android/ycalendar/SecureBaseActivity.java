package jp.co.weltalin.android.ycalendar;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that take part in the passcode lock. A screen that is itself the lock (the
 * passcode entry, BootLockActivity) turns the automatic lock off with setAutoLock(false).
 */
public abstract class SecureBaseActivity extends AppCompatActivity {

    /** Whether this screen is locked by the passcode when it comes back; true unless turned off. */
    private boolean autoLock = true;

    protected void setAutoLock(final boolean autoLock) {
        this.autoLock = autoLock;
    }

    protected boolean isAutoLock() {
        return autoLock;
    }
}
