/*
 * Passes each list of date cell headers unchanged to the grid's renderHeaders.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CalendarGrid
import app.calendar.listener.CalendarView.CalendarGrid.DateCellHeaderData

internal class RefreshHeaderDateObserver(private val grid: CalendarGrid) : (List<DateCellHeaderData>) -> Unit {
    override fun invoke(headers: List<DateCellHeaderData>) = grid.renderHeaders(headers)
}
