/*
 * Builds holiday info for one date from two sources: whether its weekday is in the user's selected
 * set, and the national holiday name formatted for that date.
 */
package app.background

import app.calendar.api.DateLabelFormatter
import app.calendar.api.FolderRepository
import app.calendar.model.HolidayInfo
import app.calendar.model.YearMonthDay
import schedule.service.CalendarDayProvider

class CalendarDayInfoProvider(
    private val calendarSettingsRepository: FolderRepository,
    private val holidayRepository: DateLabelFormatter
) : CalendarDayProvider {

    override fun getDay(yearMonthDay: YearMonthDay): HolidayInfo {
        val isUserHoliday = calendarSettingsRepository.getFolderSelection().containsDayOfWeek(yearMonthDay.dayOfWeek)
        // Whatever the formatter returns is passed through unchanged as the holiday name.
        val nationalHolidayName = holidayRepository.formatYearMonthDay(yearMonthDay)
        return HolidayInfo(yearMonthDay, isUserHoliday, nationalHolidayName)
    }
}
