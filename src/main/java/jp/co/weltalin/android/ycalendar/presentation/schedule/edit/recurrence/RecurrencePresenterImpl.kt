/*
 * Drives a RecurrenceView for one frequency. bind lays out that frequency's sections and prepares
 * every control from the schedule's start calendar. If the editor's frequency matches, bind then
 * copies the editor's interval, limit and frequency-specific values into the view. Stored numbers
 * are normalised before display: one or less becomes null and larger values are capped at 999.
 * Typed input comes back through changeInterval and changeCount, which clear values below one.
 * Both of these, and every branch of bind's editor step, end with updateRecurrence.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import app.util2.isFinalDayOfWeek
import app.util2.toDayOfWeek
import app.util2.toWeekOfMonth
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence.RecurrenceFragment.RecurrenceSection
import app.reminder.model.Recurrence
import java.util.Calendar

class RecurrencePresenterImpl(
    private val view: RecurrenceView,
) : RecurrencePresenter {
    /**
     * A value below one is sent to the view as null; any other value, null included, is left as
     * typed. For example, 0 leads to setIntervalValue(null) and 4 leads to no set call, while
     * updateRecurrence runs in every case.
     */
    override fun changeInterval(interval: Int?) {
        interval.clearIfBelowOne { view.setIntervalValue(it) }
        view.updateRecurrence()
    }

    override fun changeCount(count: Int?) {
        count.clearIfBelowOne { view.setLimitCount(it) }
        view.updateRecurrence()
    }

    /**
     * This and the other time-derived helpers read the start calendar only.
     */
    override fun dayOfWeekOf(time: Schedule.Time): Recurrence.DayOfWeek {
        return time.startCalendar.toDayOfWeek()
    }

    override fun weekPositionOf(time: Schedule.Time): Recurrence.MonthlyPattern.WeekPosition {
        return time.startCalendar.toWeekOfMonth()
    }

    fun dayOfMonth(time: Schedule.Time): Int {
        return time.startCalendar.get(Calendar.DAY_OF_MONTH)
    }

    /**
     * The result feeds isLastWeek in setupMonthlyOptions.
     */
    fun isLastWeekOfMonth(time: Schedule.Time): Boolean {
        return time.startCalendar.isFinalDayOfWeek()
    }

    override fun bind(
        recurrenceEditor: RecurrenceEditor,
        item: RecurrenceSettingActivity.Frequency,
        time: Schedule.Time
    ) {
        // Setup runs for every frequency, even for sections that stay hidden, so the weekday and
        // monthly controls always start from the selected time.
        view.showSections(sectionsFor(item))
        view.setupIntervalView()
        view.selectDayOfWeek(dayOfWeekOf(time))
        view.setupMonthlyOptions(
            dayOfMonth = dayOfMonth(time),
            weekPosition = weekPositionOf(time),
            dayOfWeek = dayOfWeekOf(time),
            isLastWeek = isLastWeekOfMonth(time),
        )
        view.setupLimitView()

        // Stored values are applied only to the fragment whose frequency matches the editor's; the
        // other fragments keep the defaults set above.
        if (recurrenceEditor.frequency === item) {
            when (recurrenceEditor) {
                is RecurrenceEditor.Daily -> {
                    applyInterval(recurrenceEditor.interval.value)
                    applyLimit(recurrenceEditor.limit)
                    view.updateRecurrence()
                }
                is RecurrenceEditor.Weekly -> {
                    applyInterval(recurrenceEditor.interval.value)
                    applyLimit(recurrenceEditor.limit)
                    // This runs after selectDayOfWeek, so the stored weekdays are the last weekday
                    // values given to the view.
                    applyDayOfWeeks(recurrenceEditor.dayOfWeeks)
                    view.updateRecurrence()
                }
                is RecurrenceEditor.Monthly -> {
                    applyInterval(recurrenceEditor.interval.value)
                    applyLimit(recurrenceEditor.limit)
                    // A null pattern is passed on unchanged.
                    applyMonthlyPattern(recurrenceEditor.monthlyPattern)
                    view.updateRecurrence()
                }
                is RecurrenceEditor.Yearly -> {
                    applyInterval(recurrenceEditor.interval.value)
                    applyLimit(recurrenceEditor.limit)
                    view.updateRecurrence()
                }
            }
        }
    }

    private fun applyDayOfWeeks(dayOfWeeks: List<Recurrence.DayOfWeek>) {
        view.setDayOfWeeks(dayOfWeeks)
    }

    private fun applyInterval(interval: Int?) {
        // Only an interval above one is sent as a number: 5 stays 5 and 1500 becomes 999, while 1,
        // 0 and null all become null.
        val value = interval?.takeIf { it > 1 }?.coerceAtMost(999)
        view.setIntervalValue(value)
    }

    private fun applyLimit(limit: Recurrence.Limit?) {
        when (limit) {
            is Recurrence.Limit.Count -> {
                view.selectLimitCount()
                // The count is capped at 999; one or less is passed as null, which the view shows as 1.
                limit.value.biggerThanNullAndMaxElseNull(999)
                    .let { view.setLimitCount(it) }
            }
            is Recurrence.Limit.UntilTime -> {
                view.selectLimitUntil()
                // Until limits are passed through without any bounds check.
                view.setLimitUntil(limit.value)
            }
            null -> {
                // A null limit selects the no-limit option and sets no value.
                view.selectLimitNone()
            }
        }
    }

    private fun applyMonthlyPattern(pattern: Recurrence.MonthlyPattern?) {
        view.setMonthlyWeekOption(pattern)
    }

    /**
     * Weekly adds the weekday section and Monthly adds the monthly section; Daily and Yearly show
     * only interval and limit.
     */
    private fun sectionsFor(item: RecurrenceSettingActivity.Frequency): List<RecurrenceSection> {
        return when (item) {
            RecurrenceSettingActivity.Frequency.DAILY ->
                listOf(RecurrenceSection.INTERVAL, RecurrenceSection.LIMIT)
            RecurrenceSettingActivity.Frequency.WEEKLY ->
                listOf(RecurrenceSection.INTERVAL, RecurrenceSection.DAY_OF_WEEKS, RecurrenceSection.LIMIT)
            RecurrenceSettingActivity.Frequency.MONTHLY ->
                listOf(RecurrenceSection.INTERVAL, RecurrenceSection.MONTHLY, RecurrenceSection.LIMIT)
            RecurrenceSettingActivity.Frequency.YEARLY ->
                listOf(RecurrenceSection.INTERVAL, RecurrenceSection.LIMIT)
        }
    }

    // Reports a cleared value when the entered number is below one.
    private fun Int?.clearIfBelowOne(change: (Int?) -> Unit) {
        if (this != null) {
            if (this < 1) {
                change(null)
            }
        }
    }

    // Values of one or less become null; larger ones are capped at max.
    private fun Int?.biggerThanNullAndMaxElseNull(max: Int): Int? {
        if (this != null) {
            if (this < 1) {
                return null
            }
        }
        // For example, with max 999, 1 passes the check above but is not above one, so it reaches
        // else and gives null, while 1200 gives 999.
        return when {
            this == null -> null
            this > 1 -> {
                if (this > max) max else this
            }
            else -> null
        }
    }

}
