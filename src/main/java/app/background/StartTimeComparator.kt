/*
 * Orders schedules only by isEvent, so entries with false come before those with true.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class StartTimeComparator : Comparator<Schedule> {
    override fun compare(o1: Schedule, o2: Schedule): Int {
        return compareValues(o1.isEvent, o2.isEvent)
    }
}
