package app.calendar.listener

import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarContract

internal class FetchCalendarInfoObserver(
    private val presenter: CalendarPresenter
) : (CalendarContract.View.FetchCalendarInfoResult) -> Unit {
    /**
     * Relays every fetch result to the presenter without any filtering.
     */
    override fun invoke(p1: CalendarContract.View.FetchCalendarInfoResult) = presenter.fetchCalendarInfoObservation(p1)
}
