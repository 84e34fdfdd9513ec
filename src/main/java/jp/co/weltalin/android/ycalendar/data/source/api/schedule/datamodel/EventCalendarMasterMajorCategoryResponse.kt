/*
 * Converts a service-level category and its groups into a service master model, passing the
 * service id down so that every group and calendar carries it.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.master.EventCalendarServiceMasterDataModel

/**
 * remoteGuid fills the model's first field, and groups keep their list order.
 */
data class EventCalendarMasterMajorCategoryResponse(
    val groups: List<EventCalendarMasterMiddleCategoryResponse>,
    val name: String,
    val remoteGuid: String
) {
    // Groups are sorted by their 1-based position in the list.
    fun toDataModel(serviceId: String): EventCalendarServiceMasterDataModel =
        EventCalendarServiceMasterDataModel(
            remoteGuid,
            serviceId,
            name,
            groups.mapIndexed { index, group -> group.toDataModel(serviceId, index + 1) }
        )
}
