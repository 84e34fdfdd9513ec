/*
 * Top-level master response whose map keys are service ids, passed down during conversion.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.master.EventCalendarServiceMasterDataModel

data class EventCalendarMasterGetResponse(
    val eventcalendars: Map<String, EventCalendarMasterMajorCategoryResponse>,
    val lastUpdatedTime: Long
) {
    /**
     * Produces one service model per map entry, so an empty map yields an empty list.
     */
    fun toDataModel(): List<EventCalendarServiceMasterDataModel> =
        eventcalendars.map { (serviceId, data) -> data.toDataModel(serviceId) }
}
