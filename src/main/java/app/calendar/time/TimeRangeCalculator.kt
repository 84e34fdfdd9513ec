/*
 * Turns an event's start and end instants into the pair of instants that bounds it. Timed events
 * keep their instants. All-day events are moved to the start of their day, each in its own time
 * zone, with the end pushed to one second before a day boundary.
 */
package app.calendar.time

import java.util.Calendar
import java.util.TimeZone

import app.calendar.model.Unixtime
import dates.DateUtils

object TimeRangeCalculator {
    /**
     * The Calendar is given the same millis it returns, so the result is the same instant whatever
     * tz is.
     */
    private fun timeFromMillis(tz: TimeZone, millis: Long): Unixtime {
        val cal = Calendar.getInstance(tz).apply { timeInMillis = millis }
        return Unixtime.fromMillis(cal.timeInMillis)
    }

    fun startOfDay(time: Unixtime, timeZone: TimeZone): Unixtime {
        val cal = Calendar.getInstance(timeZone).apply { timeInMillis = time.millis }
        DateUtils.clearTime(cal)
        return Unixtime.fromMillis(cal.timeInMillis)
    }

    private fun allDayRange(
        startTime: Unixtime,
        endTime: Unixtime,
        startTz: TimeZone,
        endTz: TimeZone
    ): Pair<Unixtime, Unixtime> {
        // Start and end are each cut to their day in their own zone, so the two zones may differ.
        val startDate = startOfDay(startTime, startTz)
        val endDate = startOfDay(endTime, endTz)
        // With one day, the end becomes that day's start plus 86399 seconds. Otherwise it is the
        // end day's start minus one second, so an end on day 3 keeps days 1 and 2 only.
        if (startDate.seconds == endDate.seconds) {
            // 1日のみの予定
            return Pair(startDate, endDate.plusSeconds(60 * 60 * 24 - 1))
        }
        // 複数日にまたがる予定
        return Pair(startDate, endDate.minusSeconds(1))
    }

    private fun timedRange(
        startTime: Unixtime,
        endTime: Unixtime,
        startTz: TimeZone,
        endTz: TimeZone
    ): Pair<Unixtime, Unixtime> {
        return Pair(
            timeFromMillis(startTz, startTime.millis),
            timeFromMillis(endTz, endTime.millis)
        )
    }

    fun getTimeRange(
        startTime: Unixtime,
        endTime: Unixtime,
        startTz: TimeZone,
        endTz: TimeZone,
        isAllDay: Boolean
    ): Pair<Unixtime, Unixtime> {
        return if (!isAllDay) {
            timedRange(startTime, endTime, startTz, endTz)
        } else {
            allDayRange(startTime, endTime, startTz, endTz)
        }
    }

}
