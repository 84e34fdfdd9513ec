/*
 * Reads, clears and appends EventHistory entries asynchronously; getAll returns a Maybe, so it may
 * complete without giving a list.
 */
package app.calendar.api

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

interface EventHistoryRepository {
    fun getAll(): io.reactivex.Maybe<List<EventHistory>>
    fun clearEventHistory(): io.reactivex.Completable
    fun addEventHistory(eventHistory: EventHistory): io.reactivex.Completable
}
