package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import java.util.Calendar

/**
 * Day counts of an event's time in the device's zone.
 */
object EventTimes {
    /**
     * How many days the event reaches past the day it starts on: 0 for an event that starts and
     * ends on one day (a one-day all-day event included), 1 for one that ends the next day.
     */
    fun countOverDays(time: Schedule.Time): Int {
        val start = time.copyStartCalendar()
        val end = time.copyEndCalendar()
        return (dayNumber(end) - dayNumber(start)).toInt()
    }

    private fun dayNumber(calendar: Calendar): Long {
        // Days counted on the calendar's own date fields, so a daylight-saving change in between
        // does not shift the count.
        val utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        }
        return utc.timeInMillis / 86_400_000L
    }
}
