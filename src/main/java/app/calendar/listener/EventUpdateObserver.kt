/*
 * Hands every action result from event-update observation directly to the presenter's eventUpdate,
 * with no state kept.
 */
package app.calendar.listener

import calendaraction.CalendarActionPresenter as CalendarPresenter
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

internal class EventUpdateObserver(private val presenter: CalendarPresenter) : (CalendarView2.ActionResult) -> Unit {
    override fun invoke(result: CalendarView2.ActionResult) = presenter.eventUpdate(result)
}
