/*
 * Builds the request body for adding an internal folder, sending both its guid string and its
 * numeric id.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

data class EventCalendarPostRequest(
    val remoteGuid: String,
    val remoteId: Int
) {
    companion object {
        /**
         * The guid is unwrapped through its value property.
         */
        fun convert(folderId: Folder.InternalFolder.InternalId): EventCalendarPostRequest {
            return EventCalendarPostRequest(folderId.guid.value, folderId.id)
        }
    }
}
