package app.calendar.listener

import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarContract

internal class SheetStatusObserver(private val presenter: CalendarPresenter) : (CalendarContract.View.SheetStatus) -> Unit {
    /**
     * Passes each sheet status straight to the presenter's observation handler.
     */
    override fun invoke(p1: CalendarContract.View.SheetStatus) = presenter.sheetStatusObservation(p1)
}
