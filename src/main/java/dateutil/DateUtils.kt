package dateutil

import app.util2.toDateMillis
import java.util.Calendar
import java.util.TimeZone

/**
 * Calendar dates as numbers that can be subtracted.
 */
object DateUtils {
    /**
     * The calendar's own date (read in its zone) as the millis of that date's midnight in UTC, so
     * two dates differ by a whole number of days whatever the zone's daylight saving does.
     */
    fun toEpochDay(calendar: Calendar): Long {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }.timeInMillis
    }

    /** Midnight of the calendar's date in its own zone (see app.util2's Calendar.toDateMillis). */
    fun toDateMillis(calendar: Calendar): Long = calendar.toDateMillis()
}
