package app.datamodel

import app.master.ColorMasterDataModel
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import ordering.ReminderOrder
import sync.SyncStatus

data class EventAggregateDataModel(
    val eventDataModel: EventDataModel,
    val recurrenceDataModel: RecurrenceDataModel?,
    val remindDataModelList: List<RemindDataModel>,
) {

    /**
     * Returns a copy. guid, ownerGuid and eventId go to the event, its recurrence and every
     * remind, so all parts stay keyed alike. Omitted arguments keep current values.
     */
    fun updateFields(
        guid: String = eventDataModel.guid,
        ownerGuid: String = eventDataModel.ownerGuid,
        folderId: Int = eventDataModel.folderId,
        eventId: String = eventDataModel.eventId,
        syncStatus: SyncStatus = eventDataModel.syncStatus,
        clientUpdatedTime: Long = eventDataModel.clientUpdatedTime,
        errorCode: String? = eventDataModel.errorCode,
        recurrenceDataModel: RecurrenceDataModel? = this.recurrenceDataModel,
    ): EventAggregateDataModel {
        return copy(
            eventDataModel = eventDataModel.copy(
                guid = guid,
                ownerGuid = ownerGuid,
                eventId = eventId,
                folderId = folderId,
                syncStatus = syncStatus,
                clientUpdatedTime = clientUpdatedTime,
                errorCode = errorCode,
            ),
            recurrenceDataModel = recurrenceDataModel?.copy(
                guid = guid,
                ownerGuid = ownerGuid,
                eventId = eventId,
            ),
            remindDataModelList = remindDataModelList.map {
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
        folder: Folder.Internal,
        webStamp: Schedule.InternalImage.UrlImage?,
    ): Schedule.Internal {
        return eventDataModel.toDomain(
            webStamp = webStamp,
            color = colorMasterDataModel?.toScheduleColorMaster(),
            folder = folder,
            reminds = remindDataModelList.map(RemindDataModel::toRemindRule)
                .sortedWith(ReminderOrder()),
            recurrence = recurrenceDataModel?.toRecurrenceRule(eventDataModel.calendar)
        )
    }

    companion object {

        fun fromEvent(event: Schedule.Internal): EventAggregateDataModel {
            return EventAggregateDataModel(
                eventDataModel = EventDataModel.fromEvent(event),
                recurrenceDataModel = event.recurrence?.let {
                    // Recurrence and reminds are keyed by event.id to tie them to this event.
                    RecurrenceDataModel.fromRecurrence(event.id, it)
                },
                remindDataModelList = event.reminds.map {
                    RemindDataModel.fromReminder(event.id, it)
                },
            )
        }
    }
}
