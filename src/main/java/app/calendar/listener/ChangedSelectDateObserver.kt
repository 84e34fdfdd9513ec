/*
 * Passes each newly selected date straight to the presenter's changedSelectDate, keeping no state
 * of its own.
 */
package app.calendar.listener

import app.calendar.model.YearMonthDay
import calendaraction.CalendarActionPresenter as CalendarPresenter

internal class ChangedSelectDateObserver(private val presenter: CalendarPresenter) : (YearMonthDay) -> Unit {
    override fun invoke(date: YearMonthDay) = presenter.changedSelectDate(date)
}
