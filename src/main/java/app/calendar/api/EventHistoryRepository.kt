package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

interface EventHistoryRepository {
    fun getAll(): f5.j_2<List<EventHistory>>
    fun clearEventHistory(): f5.b_2
    /**
     * Accepts a null entry, while getAll returns a non-null list of non-null items.
     */
    fun addEventHistory(eventHistory: EventHistory?): f5.b_2
}
