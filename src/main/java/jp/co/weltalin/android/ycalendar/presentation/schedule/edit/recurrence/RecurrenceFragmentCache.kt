/*
 * Creates one RecurrenceFragment per frequency up front, all for the same selected time, and hands
 * them out by frequency. Each fragment is built once in the constructor, so switching back to a
 * frequency returns the same instance with whatever it already holds.
 */
package jp.co.weltalin.android.ycalendar.presentation.schedule.edit.recurrence

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

class RecurrenceFragmentCache(selectTime: Schedule.Time) {
    private val cache = hashMapOf(
        RecurrenceSettingActivity.Frequency.DAILY to
            RecurrenceFragment.newInstance(RecurrenceSettingActivity.Frequency.DAILY, selectTime),
        RecurrenceSettingActivity.Frequency.WEEKLY to
            RecurrenceFragment.newInstance(RecurrenceSettingActivity.Frequency.WEEKLY, selectTime),
        RecurrenceSettingActivity.Frequency.MONTHLY to
            RecurrenceFragment.newInstance(RecurrenceSettingActivity.Frequency.MONTHLY, selectTime),
        RecurrenceSettingActivity.Frequency.YEARLY to
            RecurrenceFragment.newInstance(RecurrenceSettingActivity.Frequency.YEARLY, selectTime),
    )

    val fragments: List<RecurrenceFragment> get() = cache.values.toList()

    fun fragmentFor(item: RecurrenceSettingActivity.Frequency): RecurrenceFragment {
        // All four frequencies are filled in at construction, so this throws IllegalStateException
        // only for a frequency that has no entry in the map.
        return checkNotNull(cache[item]) { "Fragment not find" }
    }
}
