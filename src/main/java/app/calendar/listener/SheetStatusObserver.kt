/*
 * Hands each user action from sheet-status observation directly to the presenter's
 * sheetStatusObservation, keeping no state here.
 */
package app.calendar.listener

import calendaraction.CalendarActionPresenter as CalendarPresenter
import jp.co.weltalin.android.ycalendar.presentation.calendar.CalendarView2

internal class SheetStatusObserver(private val presenter: CalendarPresenter) : (CalendarView2.UserAction) -> Unit {
    override fun invoke(action: CalendarView2.UserAction) = presenter.sheetStatusObservation(action)
}
