/*
 * When show is true, the list passes through the repository's filterHiddenFolder extension; when
 * it is false, the list is returned unchanged.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class VisibilityFilter(
    private val show: Boolean,
    private val repository: ScheduleRepositoryImpl
) : (List<Schedule>) -> List<Schedule> {
    override fun invoke(it: List<Schedule>): List<Schedule> {
        return if (show) with(repository) { it.filterHiddenFolder() } else it
    }
}
