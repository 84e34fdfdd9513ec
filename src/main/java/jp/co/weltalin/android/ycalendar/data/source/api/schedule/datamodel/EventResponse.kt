/*
 * Turns a decoded event payload into app-layer aggregate models, each holding the event data plus
 * its recurrence and reminders. Both public converters build the parent from this object and one
 * model from each entry of recurrenceChildEvents, all keyed with the same caller-supplied guid.
 * The JSON "guid" field lands in ownerGuid, which stays separate from that guid parameter.
 */
package jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel

import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import com.squareup.moshi.Json
import sync.SyncStatus
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import java.util.TimeZone

/**
 * イベントのレスポンス用データモデル
 */
data class EventResponse(
    val accessLevel: Int,
    val allDay: Boolean,
    val clientUpdatedTime: Long,
    val colorId: Int,
    val comment: String,
    val deleted: Boolean,
    val endTime: Long,
    val endTz: String,
    val eventId: String,
    val folderId: Int,
    @Json(name = "guid")
    val ownerGuid: String,
    val location: String,
    val locationDetail: LocationDetailResponse?,
    val recurId: Long,
    val recurrenceChildEvents: List<EventResponse>,
    val reminders: List<ReminderResponse>,
    val stampId: String,
    val startTime: Long,
    val startTz: String,
    val summary: String,
    val url: String,
    val recurrence: RecurrenceResponse? = null,
    val structuredData: MelleRexDataResponse? = null
) {

    /**
     * event_id と recur_id で対応づけられる親要素かどうかを返す
     *
     * @return Boolean true: 親要素 false: 子要素
     */
    private fun isParent(): Boolean {
        // Only the value -1 marks a parent; any other recurId is treated as a child, and this
        // decides the sync status set in toDataModel.
        return recurId == -1L
    }

    /**
     * APIから取得したデータをApp層データモデルに変換する
     *
     * @return [EventAggregateDataModel]
     */
    private fun toDataModel(guid: String): EventAggregateDataModel {
        // RemindDataModelに変換
        val reminderList = reminders.map {
            // Reminders and the recurrence reuse this event's key fields, so each child's
            // reminders stay tied to that child's own recurId.
            it.toDataModel(guid = guid, ownerGuid = ownerGuid, eventId = eventId, recurId = recurId)
        }
        // RecurrenceDataModelに変換
        val recurrenceData = recurrence?.toDataModel(
            guid = guid,
            ownerGuid = ownerGuid,
            eventId = eventId,
            recurId = recurId
        )

        // Address, latitude, longitude and gid become null when locationDetail is missing. A time
        // zone ID that Java does not recognise resolves to GMT. Parents are stored as SYNCED and
        // children as NONE, and isRecurring is true only when a recurrence object was sent.
        return EventAggregateDataModel(
            eventData = EventDataModel(
                guid = guid,
                ownerGuid = ownerGuid,
                eventId = eventId,
                recurId = recurId,
                folderId = folderId,
                summary = summary,
                location = location,
                address = locationDetail?.address,
                latitude = locationDetail?.latLon?.latitude,
                longitude = locationDetail?.latLon?.longitude,
                gid = locationDetail?.gid,
                comment = comment,
                colorId = colorId,
                startTime = startTime,
                endTime = endTime,
                startTz = TimeZone.getTimeZone(startTz),
                endTz = TimeZone.getTimeZone(endTz),
                allDay = allDay,
                accessLevel = EventDataModel.AccessLevel.fromValue(accessLevel),
                stampId = stampId,
                url = url,
                structuredData = structuredData?.toDataModel()?.toJson(),
                isRecurring = recurrence != null,
                syncStatus = if (isParent()) SyncStatus.SYNCED else SyncStatus.NONE,
                isDeleted = deleted,
                clientUpdatedTime = clientUpdatedTime,
                errorCode = null
            ),
            recurrenceData = recurrenceData,
            remindDataList = reminderList
        )
    }

    /**
     * APIから取得したデータをApp層データモデルに変換する
     * (event_id と recur_id で対応づけられる親要素と子要素をそれぞれ返す)
     *
     * @return Pair<[EventAggregateDataModel], List<[EventAggregateDataModel]>>
     */
    fun toDataModelPair(guid: String): Pair<EventAggregateDataModel, List<EventAggregateDataModel>> {
        // 親要素
        val parent = toDataModel(guid)

        // recurrenceChildEvents内要素(子要素)
        val children = recurrenceChildEvents.map {
            // Each child is converted alone, so any children nested inside a child are not
            // expanded.
            it.toDataModel(guid = guid)
        }

        // The parent comes first, followed by the children in response order; an empty child list
        // gives an empty second element.
        return Pair(parent, children)
    }

    /**
     * APIから取得したデータをApp層データモデルに変換する
     * (event_id と recur_id で対応づけられる親要素と子要素をまとめて返す)
     *
     * @return List<[EventAggregateDataModel]>
     */
    fun toDataModels(guid: String): List<EventAggregateDataModel> {
        val results = mutableListOf<EventAggregateDataModel>()

        // 親要素
        results.add(toDataModel(guid))

        // recurrenceChildEvents内要素(子要素)
        for (child in recurrenceChildEvents) {
            // Children follow the parent at index 0 in response order, so a non-recurring event
            // yields a one-element list.
            results.add(child.toDataModel(guid = guid))
        }

        // toList gives callers a read-only copy instead of the mutable builder.
        return results.toList()
    }

}
