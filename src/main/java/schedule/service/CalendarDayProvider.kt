/*
 * Declares one synchronous lookup from a YearMonthDay to its HolidayInfo, with no Rx wrapper.
 */
package schedule.service

import app.calendar.model.HolidayInfo
import app.calendar.model.YearMonthDay

interface CalendarDayProvider {
  fun getDay(yearMonthDay: YearMonthDay): HolidayInfo
}
