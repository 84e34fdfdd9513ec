/*
 * Builds request objects from an aggregate event model by copying the event's scalar fields. Time
 * zones are flattened to their id strings and access level to its value. Reminders, recurrence,
 * location detail and structured data go through their own request converters. One level of
 * recurrence children is attached.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.EventAggregateDataModel
import jp.co.weltalin.android.ycalendar.data.source.api.MoshiFactory
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxDataGson

/**
 * Only recurrence and structuredData default to null; locationDetail is nullable but must always
 * be passed.
 */
data class EventRequest(
    val accessLevel: Int,
    val allDay: Boolean,
    val clientUpdatedTime: Long,
    val colorId: Int,
    val comment: String,
    val endTime: Long,
    val endTz: String,
    val eventId: String,
    val folderId: Int,
    val location: String,
    val locationDetail: LocationDetailRequest?,
    val recurId: Long,
    val recurrenceChildEvents: List<EventRequest>,
    val reminders: List<ReminderRequest>,
    val stampId: String,
    val startTime: Long,
    val startTz: String,
    val summary: String,
    val url: String,
    val recurrence: RecurrenceRequest? = null,
    val structuredData: MelleRexDataRequest? = null
) {
    companion object {
        /**
         * Recursion stops after one level. A parent with two children yields two child requests,
         * and each child's recurrenceChildEvents is empty. The children's own recurrence data is
         * still converted.
         */
        fun convert(parent: EventAggregateDataModel, children: List<EventAggregateDataModel>): EventRequest {
            return EventRequest(
                accessLevel = parent.eventData.accessLevel.value,
                allDay = parent.eventData.allDay,
                clientUpdatedTime = parent.eventData.clientUpdatedTime,
                colorId = parent.eventData.colorId,
                comment = parent.eventData.comment,
                endTime = parent.eventData.endTime,
                endTz = parent.eventData.endTz.id,
                eventId = parent.eventData.eventId,
                folderId = parent.eventData.folderId,
                location = parent.eventData.location,
                locationDetail = LocationDetailRequest.convert(parent.eventData),
                recurId = parent.eventData.recurId,
                // Child events are converted without children of their own
                recurrenceChildEvents = children.map { convert(it, emptyList()) },
                reminders = parent.remindDataList.map { ReminderRequest.convert(it) },
                stampId = parent.eventData.stampId,
                startTime = parent.eventData.startTime,
                startTz = parent.eventData.startTz.id,
                summary = parent.eventData.summary,
                url = parent.eventData.url,
                recurrence = parent.recurrenceData?.let { RecurrenceRequest.convert(it) },
                structuredData = parent.eventData.structuredData?.let {
                    // The stored structured data is a JSON string parsed into UxDataGson and then
                    // into UxData. Nothing here catches a parse failure, so it propagates out of
                    // convert.
                    val uxData = UxData.convertFrom(MoshiFactory.create().adapter(UxDataGson::class.java).fromJson(it))
                    // Runs only when the event's structuredData is non-null; otherwise the field
                    // stays null.
                    MelleRexDataRequest.convert(uxData)
                }
            )
        }
    }
}
