/*
 * Builds a delete request for an event from its aggregate model.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.EventAggregateDataModel

data class EventDeleteRequest(
    val clientUpdatedTime: Long,
    val eventId: String,
    val folderId: Int
) {
    companion object {
        /**
         * All three fields come from eventData: the client update time, the event id and the
         * folder id.
         */
        fun convert(parent: EventAggregateDataModel): EventDeleteRequest {
            return EventDeleteRequest(
                parent.eventData.clientUpdatedTime,
                parent.eventData.eventId,
                parent.eventData.folderId
            )
        }
    }
}
