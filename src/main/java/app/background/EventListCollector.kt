/*
 * Appends each received schedule list to the caller-owned mutable list, accumulating across calls.
 */
package app.background

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class EventListCollector(private val events: MutableList<Schedule>) : (List<Schedule>) -> Unit {
    override fun invoke(events: List<Schedule>) {
        // The this. prefix is needed because the parameter shadows the property of the same name.
        this.events.addAll(events)
    }
}
