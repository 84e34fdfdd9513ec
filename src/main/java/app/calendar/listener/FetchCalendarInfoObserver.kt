/*
 * Passes each navigation value from calendar-info observation directly to the presenter's
 * fetchCalendarInfoObservation, keeping no state here.
 */
package app.calendar.listener

import calendaraction.CalendarActionPresenter as CalendarPresenter
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

internal class FetchCalendarInfoObserver(
    private val presenter: CalendarPresenter
) : (CalendarView2.Navigation) -> Unit {
    override fun invoke(navigation: CalendarView2.Navigation) = presenter.fetchCalendarInfoObservation(navigation)
}
