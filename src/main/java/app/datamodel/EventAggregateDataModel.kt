package app.datamodel

import app.master.ColorMasterDataModel
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import ordering.ReminderOrder
import sync.SyncStatus

data class EventAggregateDataModel(
    val eventData: EventDataModel,
    val recurrenceData: RecurrenceDataModel?,
    val remindDataList: List<RemindDataModel>,
) {

    /**
     * Every argument defaults to the current value in eventData, or to the current recurrence, so
     * callers pass only the fields that change.
     */
    fun updateFields(
        guid: String = eventData.guid,
        ownerGuid: String = eventData.ownerGuid,
        folderId: Int = eventData.folderId,
        eventId: String = eventData.eventId,
        syncStatus: SyncStatus = eventData.syncStatus,
        clientUpdatedTime: Long = eventData.clientUpdatedTime,
        errorCode: String? = eventData.errorCode,
        recurrenceDataModel: RecurrenceDataModel? = this.recurrenceData,
    ): EventAggregateDataModel {
        // guid, ownerGuid and eventId also go into the recurrence and each reminder, keeping child
        // rows linked to the event. folderId, syncStatus, clientUpdatedTime and errorCode change
        // eventData only. Passing recurrenceDataModel = null drops the recurrence, since
        // null?.copy yields null.
        return copy(
            eventData = eventData.copy(
                guid = guid,
                ownerGuid = ownerGuid,
                eventId = eventId,
                folderId = folderId,
                syncStatus = syncStatus,
                clientUpdatedTime = clientUpdatedTime,
                errorCode = errorCode,
            ),
            recurrenceData = recurrenceDataModel?.copy(
                guid = guid,
                ownerGuid = ownerGuid,
                eventId = eventId,
            ),
            remindDataList = remindDataList.map {
                it.copy(
                    guid = guid,
                    ownerGuid = ownerGuid,
                    eventId = eventId,
                )
            },
        )
    }

    fun toDomainEvent(
        colorMasterDataModel: ColorMasterDataModel?,
        folder: Folder.InternalFolder,
        webStamp: Schedule.Image.UrlImage?,
    ): Schedule.Internal {
        // Reminders come back sorted by ReminderOrder rather than in stored order, and the
        // recurrence rule is built with eventData.calendar. A null color master gives a null
        // scheduleColor.
        return eventData.toDomain(
            webStamp = webStamp,
            scheduleColor = colorMasterDataModel?.toScheduleColorMaster(),
            folder = folder,
            reminds = remindDataList.map(RemindDataModel::toRemindRule)
                .sortedWith(ReminderOrder()),
            recurrence = recurrenceData?.toRecurrenceRule(eventData.calendar)
        )
    }

    companion object {

        /**
         * Recurrence and reminder rows are created from event.id. An event without recurrence
         * stores null, and one without reminders stores an empty list.
         */
        fun fromEvent(event: Schedule.Internal): EventAggregateDataModel {
            return EventAggregateDataModel(
                eventData = EventDataModel.fromEvent(event),
                recurrenceData = event.recurrence?.let {
                    RecurrenceDataModel.create(event.id, it)
                },
                remindDataList = event.reminds.map {
                    RemindDataModel.create(event.id, it)
                },
            )
        }
    }
}
