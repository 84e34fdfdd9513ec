/*
 * Supplies the current time, the time zone and a calendar date, and builds a Unixtime from
 * optional fields that all default to null. getClock wraps getCurrentTime in the Clock fun
 * interface. Each currentTimeMillis call on that Clock runs getCurrentTime again.
 */
package app.calendar.api

import java.util.TimeZone
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay

interface TimeProvider {
    fun getCurrentTime(): Unixtime
    fun getTimeZone(): TimeZone
    fun getTimeZoneInfo(): YearMonthDay
    fun getFutureTime(
        year: Int? = null,
        month: Int? = null,
        day: Int? = null,
        hour: Int? = null,
        minute: Int? = null,
        second: Int? = null,
        milliSecond: Int? = null
    ): Unixtime

    /** The clock the Java callers read the current time from, in milliseconds. */
    fun getClock(): Clock = Clock { getCurrentTime().millis }

    fun interface Clock {
        fun currentTimeMillis(): Long
    }
}
