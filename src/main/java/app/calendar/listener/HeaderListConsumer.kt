/*
 * Hands each list of refresh-subject view data unchanged to the grid's renderRefreshSubjects.
 */
package app.calendar.listener

import app.calendar.listener.CalendarView.CalendarGrid
import app.calendar.listener.CalendarView.CalendarGrid.RefreshSubjectViewData

internal class HeaderListConsumer(private val grid: CalendarGrid) : (List<RefreshSubjectViewData>) -> Unit {
    override fun invoke(subjects: List<RefreshSubjectViewData>) = grid.renderRefreshSubjects(subjects)
}
