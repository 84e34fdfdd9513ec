/*
 * Stores a single reminder offset for an event occurrence and converts it to and from the Reminder
 * model. create takes guid, owner guid and event id from the id's parent part. It derives recurId
 * from childId through EventDataModel.extractChildId.
 */
package app.datamodel

import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

/**
 * リマインド情報のデータモデル
 */
data class RemindDataModel(
    val guid: String,
    val ownerGuid: String,
    val eventId: String,
    val recurId: Long,
    val offset: Int
) {

    /**
     * Reminderクラスに変換
     */
    fun toRemindRule(): Reminder {
        // Wraps the stored offset back in Reminder.Offset, mirroring create, which stores the
        // setting's minute value.
        return Reminder(Reminder.Offset(offset))
    }

    companion object {
        /**
         * オブジェクト生成
         */
        fun create(
            id: Schedule.Internal.InternalId,
            remind: Reminder
        ): RemindDataModel {
            return RemindDataModel(
                id.parentId.guid.value,
                id.parentId.ownerGuid.value,
                id.parentId.eventId,
                EventDataModel.extractChildId(id.childId),
                remind.setting.minute
            )
        }
    }
}
