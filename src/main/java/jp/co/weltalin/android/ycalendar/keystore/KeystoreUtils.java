package jp.co.weltalin.android.ycalendar.keystore;

import android.content.Context;

import app.recovery.RecoveryManager;
import app.util.DebugLog;

/**
 * The key-store checks the older background services run before they read the database: the key
 * needs its upgrade when it can no longer open the database while unsynced events are kept, and
 * the upgrade rebuilds the key and the database through {@link RecoveryManager}.
 */
public final class KeystoreUtils {
    private static final String TAG = "KeystoreUtils";

    private KeystoreUtils() {
    }

    public static boolean needsUpgrade(Context context) {
        return RecoveryManager.needsKeyRecoveryAndSync(context);
    }

    /**
     * @param caller the code of the service that asks, written to the log
     */
    public static void upgrade(Context context, int caller) {
        try {
            RecoveryManager.runRecoveryKeyAndDb(context);
        } catch (Exception e) {
            DebugLog.warnWithThrowable(TAG, "key upgrade failed (caller " + caller + ")", e);
        }
    }
}
