/*
 * Hands each list of refresh stamp view data unchanged to the grid's renderRefreshStamps.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CalendarGrid
import app.calendar.listener.CalendarView.CalendarGrid.RefreshStampViewData

internal class ViewDataListConsumer(private val grid: CalendarGrid) : (List<RefreshStampViewData>) -> Unit {
    override fun invoke(stamps: List<RefreshStampViewData>) = grid.renderRefreshStamps(stamps)
}
