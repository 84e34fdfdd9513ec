package app.date

import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay
import app.display.CalendarBounds
import app.time.TimeConverter
import java.util.Calendar

object DateUtils {

    @JvmStatic
    fun addDays(position: Long): Calendar {
        val calendar = CalendarBounds.getEpochCalendar()
        // position is a day offset from the CalendarBounds epoch calendar and must fit in an Int.
        calendar.add(Calendar.DAY_OF_MONTH, position.toInt())
        return calendar
    }

    /**
     * Integer division drops any part of a day, so every time within one day gives the same count.
     */
    fun toDays(yearMonthDay: YearMonthDay): Int {
        val calen = yearMonthDay.toCalendar()
        // 1日 = 86400000ミリ秒
        return (TimeConverter.toMillis(calen) / 86400000L).toInt()
    }

    /**
     * Midnight at the start of the day of [unixtime], in the device time zone.
     */
    fun toMillis(unixtime: Unixtime): Long = toMillis(unixtime.toCalendar())

    /**
     * Midnight at the start of the day of [calendar], in the calendar's own time zone.
     */
    fun toMillis(calendar: Calendar): Long = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Moves [calendar] to 23:59:59 of its own day, the end an all-day event keeps in the sync
     * tables (DTEND less one second).
     */
    @JvmStatic
    fun adjustAllDayEnd(calendar: Calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 0)
    }
}
