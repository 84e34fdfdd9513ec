/*
 * Turns a reminder response, which holds only an offset, into a RemindDataModel.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.RemindDataModel

/**
 * 通知設定レスポンス
 */
data class ReminderResponse(val offset: Int) {
    fun toDataModel(
        guid: String,
        ownerGuid: String,
        eventId: String,
        recurId: Long
    ): RemindDataModel {
        // Identifiers come from the caller and are passed positionally, offset last.
        return RemindDataModel(
            guid,
            ownerGuid,
            eventId,
            recurId,
            offset
        )
    }
}
