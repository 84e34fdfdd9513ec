/*
 * Lists what a presenter can do to a recurrence screen: show sections and prepare their controls,
 * choose a limit mode, and fill the interval, count, until date, weekdays and monthly options. It
 * also receives updateRecurrence after a change. Its presenter is handed over through
 * DisposableReceiver.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import jp.co.weltalin.android.ycalendar.DisposableReceiver
import app.reminder.model.Recurrence
import app.calendar.model.Unixtime

interface RecurrenceView : DisposableReceiver<RecurrencePresenter> {
    fun setupIntervalView()
    fun setupLimitView()
    fun setupMonthlyOptions(
        dayOfMonth: Int,
        weekPosition: Recurrence.MonthlyPattern.WeekPosition,
        dayOfWeek: Recurrence.DayOfWeek,
        isLastWeek: Boolean
    )
    fun showSections(sections: List<RecurrenceFragment.RecurrenceSection>)
    fun selectLimitNone()
    fun selectLimitCount()
    fun selectLimitUntil()
    fun setDayOfWeeks(dayOfWeeks: List<Recurrence.DayOfWeek>)
    fun selectDayOfWeek(dayOfWeek: Recurrence.DayOfWeek)
    fun setMonthlyWeekOption(pattern: Recurrence.MonthlyPattern?)
    /**
     * interval and count may be null, which the presenter sends for values of one or less.
     */
    fun setIntervalValue(interval: Int?)
    fun setLimitCount(count: Int?)
    fun setLimitUntil(until: Unixtime)
    fun updateRecurrence()
}
