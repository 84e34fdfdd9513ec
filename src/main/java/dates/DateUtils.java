package dates;

import java.util.Calendar;

/**
 * Date helpers on {@link Calendar}.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * Sets the time of day of the calendar to midnight (00:00:00.000), keeping its date and zone.
     */
    public static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
