package app.util

import app.calendar.model.Unixtime
import java.util.Calendar
import java.util.TimeZone

/**
 * Calendar and Unixtime conversions.
 */
object DateUtils {

    /**
     * The same wall-clock date and time as [calendar], read in UTC. For example 2024-01-31
     * 23:59:59 in Asia/Tokyo gives 2024-01-31 23:59:59 UTC.
     */
    @JvmStatic
    fun toUtc(calendar: Calendar): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(
            calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE], calendar[Calendar.SECOND]
        )
        set(Calendar.MILLISECOND, calendar[Calendar.MILLISECOND])
    }

    /** The instant of [calendar]. */
    @JvmStatic
    fun toUnixtime(calendar: Calendar): Unixtime = Unixtime.fromMillis(calendar.timeInMillis)

    /**
     * Whole calendar days, in [timeZone], from the date of [start] to the date of [now]: 0 on the
     * start day itself, 1 on the next day.
     */
    @JvmStatic
    fun calcDayOfUse(start: Unixtime, now: Unixtime, timeZone: TimeZone): Int {
        fun dayNumber(time: Unixtime): Long {
            val cal = Calendar.getInstance(timeZone).apply { timeInMillis = time.millis }
            return (cal.timeInMillis + cal[Calendar.ZONE_OFFSET] + cal[Calendar.DST_OFFSET]) / (24L * 60 * 60 * 1000)
        }
        return (dayNumber(now) - dayNumber(start)).toInt()
    }
}
