/*
 * Defines a six-week window for a month view, starting at the first displayed day for the chosen
 * week start, and tests whether an event's time falls inside it.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.display.WeekStartDay
import app.calendar.model.Unixtime
import app.display.toEndTime
import app.display.toStartTime
import app.util.DateUtil
import java.util.Calendar

data class MonthlyPeriod private constructor(
    val start: Unixtime,
    val end: Unixtime,
) {
    /**
     * Inclusive at both ends at second precision: an event ending exactly at end counts as inside,
     * while one starting before start or ending after end does not.
     */
    fun contains(eventTime: Schedule.Time): Boolean {
        return eventTime.toStartTime().compareSeconds(start) >= 0
                && eventTime.toEndTime().compareSeconds(end) <= 0
    }

    companion object FACTORY {
        fun create(year: Int, month: Int, startDayOfWeek: WeekStartDay): MonthlyPeriod {
            // month is shifted by one before DateUtil receives it, so callers and DateUtil count
            // months from different bases.
            val startDate = DateUtil.getMonthStartCalendar(year, month + 1, startDayOfWeek.value)
            // 開始日から6週間後を終了日とする
            val endDate = Calendar.getInstance().apply {
                timeInMillis = startDate.timeInMillis
                add(Calendar.DAY_OF_MONTH, 6 * 7)
            }
            return MonthlyPeriod(
                start = Unixtime.fromMillis(startDate.timeInMillis),
                end = Unixtime.fromMillis(endDate.timeInMillis),
            )
        }
    }
}
