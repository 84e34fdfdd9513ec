/*
 * Supplies the current instant, date and time zone from the TimeZoneProvider, and computes a later
 * or earlier instant by adding signed offsets to the present time.
 */
package app.calendar.sync3

import app.calendar.api.TimeProvider
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import device2.TimeZoneProvider
import java.util.TimeZone

class DeviceTimeProvider(private val deviceTimeSource: TimeZoneProvider) : TimeProvider {
    override fun getTimeZoneInfo(): YearMonthDay {
        val calendar = java.util.Calendar.getInstance()
        // Clearing resets every field, so only the zone and instant set below decide the result.
        calendar.clear()
        // The zone is set before the millis, so the year, month and day are worked out in the
        // device zone.
        calendar.timeZone = deviceTimeSource.getTimeZone()
        calendar.timeInMillis = deviceTimeSource.getTimeMillis()
        return YearMonthDay.fromCalendar(calendar)
    }

    override fun getCurrentTime(): Unixtime {
        return Unixtime.fromMillis(deviceTimeSource.getTimeMillis())
    }

    override fun getTimeZone(): TimeZone {
        return deviceTimeSource.getTimeZone()
    }

    override fun getFutureTime(
        year: Int?,
        month: Int?,
        day: Int?,
        hour: Int?,
        minute: Int?,
        second: Int?,
        milliSecond: Int?
    ): Unixtime {
        // Offsets are added in UTC whatever the device zone is. For example, adding month 1 to 31
        // January gives the end of February, because Calendar.add clamps the day of the month.
        val calendar = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))
        calendar.timeInMillis = deviceTimeSource.getTimeMillis()

        // Null offsets are skipped and negative ones subtract. The fields are applied from year
        // down to millisecond, with overflow carried, so month 14 adds one year and two months.
        year?.also { calendar.add(java.util.Calendar.YEAR, it) }
        month?.also { calendar.add(java.util.Calendar.MONTH, it) }
        day?.also { calendar.add(java.util.Calendar.DAY_OF_MONTH, it) }
        hour?.also { calendar.add(java.util.Calendar.HOUR, it) }
        minute?.also { calendar.add(java.util.Calendar.MINUTE, it) }
        second?.also { calendar.add(java.util.Calendar.SECOND, it) }
        milliSecond?.also { calendar.add(java.util.Calendar.MILLISECOND, it) }
        return Unixtime.fromMillis(calendar.timeInMillis)
    }
}
