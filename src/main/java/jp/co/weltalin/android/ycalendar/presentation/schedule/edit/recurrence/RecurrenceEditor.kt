/*
 * Holds the recurrence settings being edited as one variant per frequency and converts between
 * them and the stored Recurrence model. from turns a stored Recurrence, or none, into an editor,
 * and toRecurrence turns the editor back into a model. Each variant reports its frequency. The
 * presenter compares that frequency with a fragment's frequency to decide whether to load the
 * variant's values into that fragment.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import app.reminder.model.Recurrence
import app.calendar.model.Unixtime

sealed class RecurrenceEditor {
    abstract val frequency: RecurrenceSettingActivity.Frequency

    /**
     * Builds the model from the variant's own fields. exceptIds are not held by the editor, so the
     * caller must supply them on every conversion.
     */
    fun toRecurrence(exceptIds: List<Unixtime>): Recurrence {
        return when (this) {
            is Daily -> Recurrence.Daily(interval, limit, exceptIds)
            is Weekly -> Recurrence.Weekly(interval, limit, exceptIds, dayOfWeeks)
            is Monthly -> Recurrence.Monthly(interval, limit, exceptIds, monthlyPattern)
            is Yearly -> Recurrence.Yearly(interval, limit, exceptIds)
        }
    }

    class Daily(
        val interval: Recurrence.Interval,
        val limit: Recurrence.Limit?
    ) : RecurrenceEditor() {
        override val frequency: RecurrenceSettingActivity.Frequency = RecurrenceSettingActivity.Frequency.DAILY
    }

    class Weekly(
        val interval: Recurrence.Interval,
        val limit: Recurrence.Limit?,
        val dayOfWeeks: List<Recurrence.DayOfWeek>
    ) : RecurrenceEditor() {
        override val frequency: RecurrenceSettingActivity.Frequency =
            RecurrenceSettingActivity.Frequency.WEEKLY
    }

    /**
     * Monthly and Yearly can be built with no arguments: the interval is one, there is no limit
     * and, for Monthly, there is no pattern.
     */
    class Monthly(
        val interval: Recurrence.Interval = Recurrence.Interval(1),
        val limit: Recurrence.Limit? = null,
        val monthlyPattern: Recurrence.MonthlyPattern? = null
    ) : RecurrenceEditor() {
        override val frequency: RecurrenceSettingActivity.Frequency =
            RecurrenceSettingActivity.Frequency.MONTHLY
    }

    class Yearly(
        val interval: Recurrence.Interval = Recurrence.Interval(1),
        val limit: Recurrence.Limit? = null
    ) : RecurrenceEditor() {
        override val frequency: RecurrenceSettingActivity.Frequency =
            RecurrenceSettingActivity.Frequency.YEARLY
    }

    companion object {
        /**
         * RuleBased, Unsupported and null all fall back to a daily editor with Interval.one() and
         * Limit.none(). The screen therefore always opens on a variant it can edit, but none of
         * the details of such a recurrence are carried over.
         */
        fun from(recurrence: Recurrence?): RecurrenceEditor {
            return when (recurrence) {
                is Recurrence.Daily -> Daily(recurrence.interval, recurrence.limit)
                is Recurrence.Weekly -> Weekly(recurrence.interval, recurrence.limit, recurrence.dayOfWeeks)
                is Recurrence.Monthly -> Monthly(recurrence.interval, recurrence.limit, recurrence.monthlyPattern)
                is Recurrence.Yearly -> Yearly(recurrence.interval, recurrence.limit)
                is Recurrence.RuleBased, is Recurrence.Unsupported, null -> Daily(
                    Recurrence.Interval.one(),
                    Recurrence.Limit.none()
                )
            }
        }
    }
}
