/*
 * Maps one calendar entry of the master response to a master data model.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.master.EventCalendarMasterDataModel

data class EventCalendarMasterFolderResponse(
    val name: String,
    val remoteId: Int,
    val imageUrl: String? = null
) {
    /**
     * The caller supplies the service id, group name and sort; imageUrl stays null when the
     * response omits it.
     */
    fun toDataModel(
        serviceId: String,
        groupName: String,
        sort: Int
    ): EventCalendarMasterDataModel = EventCalendarMasterDataModel(
        serviceId,
        groupName,
        remoteId,
        name,
        imageUrl,
        sort
    )
}
