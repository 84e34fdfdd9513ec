/*
 * Converts a group of calendars into a group master model; it takes its sort value from the parent
 * category and hands its own name to each calendar as the group name.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.master.EventCalendarGroupMasterDataModel

data class EventCalendarMasterMiddleCategoryResponse(
    val calendars: List<EventCalendarMasterFolderResponse>,
    val name: String,
    val imageUrl: String? = null
) {
    // Calendars are sorted by their 1-based position in the list.
    fun toDataModel(
        serviceId: String,
        sort: Int
    ): EventCalendarGroupMasterDataModel = EventCalendarGroupMasterDataModel(
        serviceId,
        name,
        imageUrl,
        sort,
        calendars.mapIndexed { index, calendar -> calendar.toDataModel(serviceId, name, index + 1) }
    )
}
