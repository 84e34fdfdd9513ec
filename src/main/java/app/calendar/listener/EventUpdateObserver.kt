package app.calendar.listener

import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarContract

/**
 * Forwards each event update status to the presenter unchanged.
 */
internal class EventUpdateObserver(private val presenter: CalendarPresenter) : (CalendarContract.View.EventUpdateStatus) -> Unit {
    override fun invoke(p1: CalendarContract.View.EventUpdateStatus) = presenter.eventUpdate(p1)
}
