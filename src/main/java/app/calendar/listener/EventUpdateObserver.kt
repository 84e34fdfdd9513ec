package app.calendar.listener

import calendaraction.CalendarActionPresenter as CalendarPresenter
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

/**
 * Tells the presenter of each event update; it reloads whatever the status.
 */
internal class EventUpdateObserver(private val presenter: CalendarPresenter) : (CalendarView2.ActionResult) -> Unit {
    override fun invoke(p1: CalendarView2.ActionResult) = presenter.eventUpdate()
}
