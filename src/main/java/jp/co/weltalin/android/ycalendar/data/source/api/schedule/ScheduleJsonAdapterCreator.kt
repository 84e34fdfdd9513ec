/*
 * Supplies Moshi adapters for event and event-delete requests, building a fresh Moshi instance
 * through MoshiFactory on each call; ScheduleApiImpl uses them to write one JSON line per batch
 * item.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule

import com.squareup.moshi.JsonAdapter
import jp.co.weltalin.android.ycalendar.data.source.api.MoshiFactory
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventRequest

internal object ScheduleJsonAdapterCreator {

    fun createMultiEventDeleteRequest(): JsonAdapter<EventDeleteRequest> =
        MoshiFactory.create().adapter(EventDeleteRequest::class.java)

    fun createMultiEventRequest(): JsonAdapter<EventRequest> =
        MoshiFactory.create().adapter(EventRequest::class.java)
}
