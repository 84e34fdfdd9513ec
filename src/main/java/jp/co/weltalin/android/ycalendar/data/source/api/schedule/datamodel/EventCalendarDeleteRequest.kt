/*
 * Builds a request body that carries only the numeric id of an internal folder.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

data class EventCalendarDeleteRequest(
    val folderId: Int
) {
    companion object {
        /**
         * Only the numeric id is copied; the folder's guid is not sent.
         */
        fun convert(folderId: Folder.InternalFolder.InternalId): EventCalendarDeleteRequest {
            return EventCalendarDeleteRequest(folderId.id)
        }
    }
}
