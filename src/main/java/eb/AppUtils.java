package eb;

import android.content.Context;
import android.content.Intent;

import app.util.ScheduledJobHelper;

/**
 * The checks the older receivers and services make before their background work, on the app's
 * {@link ScheduledJobHelper}.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** A null intent (a restarted service) carries no work; it is counted. */
    public static boolean shouldSkipIntent(Intent intent) {
        return ScheduledJobHelper.isIntentNull(intent);
    }

    /** The schedule notifications can be rebuilt once the data has been synced and the database is usable. */
    public static boolean shouldResetNotifications(Context context) {
        return ScheduledJobHelper.isJobReady(context);
    }
}
