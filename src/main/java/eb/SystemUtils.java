package eb;

import android.app.ActivityManager;

/**
 * System state the older receivers check before they change the app's alarms.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    /**
     * The system asks apps to hold back while the UI exerciser (monkey) drives the device, so the
     * calendar changes it makes don't reset the alarms.
     */
    public static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
