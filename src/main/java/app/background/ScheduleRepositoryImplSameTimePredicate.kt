/*
 * Tests whether a schedule's time equals, by ==, the time of the captured schedule.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplSameTimePredicate(private val schedule: Schedule) : (Schedule) -> Boolean {
    override fun invoke(it: Schedule): Boolean {
        return schedule.time == it.time
    }
}
