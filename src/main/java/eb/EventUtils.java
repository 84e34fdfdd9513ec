package eb;

import android.content.Context;

import app.util.DataCleaner;

/**
 * What the older receivers do after the device calendar changed.
 */
public final class EventUtils {
    private EventUtils() {
    }

    /** Drops the cached calendar data and redraws the widgets, as the calendar change job does. */
    public static void refreshCalendarData(Context context) {
        DataCleaner.clearAllData(context);
    }
}
