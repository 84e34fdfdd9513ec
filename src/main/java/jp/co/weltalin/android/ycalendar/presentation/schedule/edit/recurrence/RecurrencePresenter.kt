/*
 * Declares what a recurrence view calls on its presenter: binding to an editor and time, deriving
 * the weekday and week position from a time, and reacting to typed interval and count values.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.reminder.model.Recurrence

interface RecurrencePresenter {
    fun bind(recurrenceEditor: RecurrenceEditor, item: RecurrenceSettingActivity.Frequency, time: Schedule.Time)
    fun dayOfWeekOf(time: Schedule.Time): Recurrence.DayOfWeek
    fun weekPositionOf(time: Schedule.Time): Recurrence.MonthlyPattern.WeekPosition
    fun changeInterval(interval: Int?)
    fun changeCount(count: Int?)
}
