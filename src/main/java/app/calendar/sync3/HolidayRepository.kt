package app.calendar.sync3

import app.calendar.api.DateLabelFormatter
import app.calendar.info.HolidayRepository as HolidayInfoRepository
import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay

/**
 * Both methods return a holiday name, or "" for a day that is none. formatDate first converts to
 * milliseconds.
 */
class HolidayRepository(
    private val holidayUtil: HolidayInfoRepository
) : DateLabelFormatter {

    override fun formatYearMonthDay(yearMonthDay: YearMonthDay): String {
        return holidayUtil.getHolidayName(yearMonthDay) ?: ""
    }

    override fun formatDate(date: Unixtime): String {
        return holidayUtil.getHolidayNameByMillis(date.millis) ?: ""
    }
}
