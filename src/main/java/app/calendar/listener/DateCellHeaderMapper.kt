/*
 * Wraps each weather report in a date cell header for the position fixed at construction, with the
 * third header field left null.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CalendarGrid.DateCellHeaderData
import app.calendar.listener.CalendarView.CalendarGrid.DatePosition
import weather4.WeatherReport

internal class DateCellHeaderMapper(private val position: DatePosition) : (WeatherReport) -> DateCellHeaderData {
    override fun invoke(it: WeatherReport) = DateCellHeaderData(position, it, null)
}
