package app.calendar.sync3

import app.calendar.data.CalendarRepository
import app.datamodel.EventAggregateDataModel
import datamodel.EventSaveDataModel
import app.datamodel.FolderDataModel
import app.datamodel.RecurrenceDataModel
import app.calendar.data2.CalendarDao
import f5.CompletableEmitter
import f5.MaybeEmitter
import f5.SingleEmitter
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarPostRequest
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendar
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.secure.prefs.AppPreferences
import app.calendar.api.ScheduleRepository
import app.schedule.ScheduleApi
import app.normal.prefs.ScheduleSettingsStore
import status.SyncStatus
import util.Pair2
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.calendar.model.UnixtimeZoneComparator

class EventSyncRepository(
    private val eventStore: CalendarDao,
    private val calendarStore: CalendarRepository,
    private val apiClient: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val preferenceStore: AppPreferences
) : ScheduleRepository {

    /**
     * イベントダウンロードのリザルト
     * @param isSuccess 失敗したらfalse
     */
    data class DownloadEventResult(
        val isSuccess: Boolean
    )

    /**
     * Folder APIのエラーをログに送る
     */
    private fun sendFolderApiErrorLog(response: ErrorResponse?) {
        val params = HashMap<EventKey, String>()
        params[EventKey.CHECK_POINT] = "skip_err_folder"
        params[EventKey.ERROR_NAME] = "folder_api_error"
        /**
         * A null response, message or error code leaves that key out of the log parameters rather
         * than logging an empty value.
         */
        response?.message?.let {
            params[EventKey.ERROR_MESSAGE] = it
        }
        response?.errorCode?.let {
            params[EventKey.ERROR_CODE] = it
        }
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_FOLDER, params)
    }

    /**
     * ヤマト・佐川の配送Folder数を返す
     */
    private fun countDeliveryFolders(guid: Guid, emitter: SingleEmitter<Int>) {
        val companies = listOf(
            FolderDataModel.Type.Delivery.DeliveryCompany.YAMATO.value,
            FolderDataModel.Type.Delivery.DeliveryCompany.SAGAWA.value
        )
        val folders = eventStore.getFolderAggregates(guid.value, FolderDataModel.Type.Delivery)
            .filter { companies.contains(it.folder.deliveryCompany) }
        emitter.onSuccess(folders.size)
    }

    private fun sendUploadFolderStartLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.REP_UPLOAD_FOLDER, "start")
    }

    private fun countNormalFolders(guid: Guid, emitter: SingleEmitter<Int>) {
        emitter.onSuccess(eventStore.getFolderAggregates(guid.value, FolderDataModel.Type.Normal).size)
    }

    /**
     * サービスのイベントカレンダーをサーバーに登録し、そのイベントを取得して保存する
     */
    private fun addEventCalendar(remoteId: Int, serviceId: EventCalendar.ServiceId, emitter: CompletableEmitter) {
        // Trace ids are cleared first so ids from an earlier call are not reported for this one.
        resetTraceIds()
        try {
            val ownerGuid = calendarStore.getServiceCalendarMasters()
                .firstOrNull { it.serviceId == serviceId.value }
                ?.guid
                ?: throw CalendarAppException("Not supported serviceId")
            val request = EventCalendarPostRequest.convert(
                Folder.InternalFolder.InternalId(remoteId, Guid(ownerGuid))
            )
            // The folder must be registered first, because its response supplies the folderId and
            // owner guid that the events request and the local rows use.
            val folderResponse = apiClient.postEventCalendar(request)
            setFolderTraceId(folderResponse.getTraceId())
            if (!folderResponse.isSuccessful) {
                val error = apiClient.convertErrorResponse(folderResponse)
                throw SyncException(
                    SyncException.ErrorType.Api(folderResponse.code(), error?.errorCode),
                    error?.message
                )
            }
            val folderBody = folderResponse.body()
                ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
            val folderAggregate = folderBody.toDataModel()
            val folderId = folderAggregate.folder.folderId
            val folderGuid = Guid(folderAggregate.folder.ownerGuid)

            val eventsResponse = apiClient.getEvents(folderId, null)
            setEventsTraceId(eventsResponse.getTraceId())
            if (!eventsResponse.isSuccessful) {
                val error = apiClient.convertErrorResponse(eventsResponse)
                throw SyncException(
                    SyncException.ErrorType.Api(eventsResponse.code(), error?.errorCode),
                    error?.message
                )
            }
            val eventsBody = eventsResponse.body()
                ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
            // Each result may yield several data models, so the lists are flattened into one.
            val events = eventsBody.results.map { it.toDataModels(folderGuid.value) }.flatten()
            // The folder and its events are inserted in one transaction. The last-get time is
            // saved only after this returns, so it is never recorded for data that was not stored.
            eventStore.runInTransaction {
                eventStore.insertFolderAggregate(folderAggregate)
                eventStore.insertEventAggregates(events)
            }
            saveLastGetTime(Folder.InternalFolder.InternalId(folderId, folderGuid), eventsBody.meta.clientLastGetTime)
            notifyEventCalendarAdded()
            emitter.onComplete()
        } catch (e: Exception) {
            // Any failure, including one after the server has already registered the calendar,
            // undoes the registration through rollbackEventCalendar before the error reaches the
            // emitter.
            rollbackEventCalendar(serviceId, remoteId)
            emitter.a(e)
        }
    }

    private fun countEvents(guid: Guid, emitter: SingleEmitter<Int>) {
        emitter.onSuccess(eventStore.getEventCount(guid.value))
    }

    /**
     * 繰り返しの子イベントの元の開始日時一覧を返す
     */
    private fun getOriginalStartTimes(guid: String, ownerGuid: String, eventId: String): List<Unixtime> {
        return eventStore.getRecurrenceChildEvents(guid, ownerGuid, eventId).map {
            Unixtime.fromMillis(it.event.originalStartTime)
        }
    }

    private fun updatePrecedingEvents(events: List<EventAggregateDataModel>, parent: EventAggregateDataModel) {
        // Only seriesId changes. Each event keeps its own guid, eventId and other fields.
        eventStore.updateEvents(events.map { it.copy(seriesId = parent.event.seriesId) })
    }

    private fun FolderDataModel.toFolder(guid: Guid): Folder.InternalFolder {
        val color = calendarStore.getColor(colorId)?.toScheduleColor()
            // 2はデフォルト色
            ?: (calendarStore.getColor(2)
                ?: throw IllegalStateException("Neither Folder color nor default color exist."))
                .toScheduleColor(colorId)
        // A folder is visible unless its id appears in the hidden-folder list for this guid.
        val isHidden = getHiddenFolderIds(guid).any { folderId == it.id }
        return toInternalFolder(color, !isHidden)
    }

    private fun getSubscribedCalendars(guid: Guid): List<SubscribedEventCalendarInfo> {
        return eventStore.getFolderAggregates(guid.value, FolderDataModel.Type.Subscribed).mapNotNull { aggregate ->
            val folder = aggregate.folder
            val calendarId = folder.subscribeCalendarId
            val serviceKey = folder.subscribeServiceKey
            // A folder is dropped when either subscription key is null or when no master matches
            // them.
            if (calendarId != null && serviceKey != null) {
                calendarStore.getSubscribedCalendarMaster(serviceKey, calendarId)?.let { master ->
                    SubscribedEventCalendarInfo(
                        Folder.InternalFolder.InternalId(folder.folderId, guid),
                        EventCalendar.ServiceId.from(master.serviceId),
                        master.name
                    )
                }
            } else {
                null
            }
        }
    }

    private fun saveEventInTransaction(event: Schedule.Event, currentTimeZone: TimeZone, emitter: CompletableEmitter) {
        eventStore.runInTransaction {
            // This hook runs inside the same transaction as the save. onComplete is reached only
            // if both succeed.
            onBeforeSaveEvent(event)
            eventStore.saveEvent(EventSaveDataModel.from(event, currentTimeZone))
        }
        emitter.onComplete()
    }

    /**
     * 子イベントを新しい親イベントに付け替える
     */
    private fun reparentEvent(event: EventAggregateDataModel, parent: EventAggregateDataModel) {
        // Only the identity keys and seriesId are taken from the parent. All other fields of the
        // child are kept as they are.
        eventStore.saveEventAggregate(
            event.copy(
                guid = parent.event.guid,
                ownerGuid = parent.event.ownerGuid,
                folderId = parent.event.folderId,
                eventId = parent.event.eventId,
                seriesId = parent.event.seriesId
            )
        )
    }

    private fun emitSubscribedCalendars(guid: Guid, emitter: MaybeEmitter<List<SubscribedEventCalendarInfo>>) {
        val calendars = getSubscribedCalendars(guid)
        // An empty list completes the Maybe with no value instead of emitting an empty list.
        if (calendars.isEmpty()) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(calendars)
        }
    }

    private fun reparentEvents(events: List<EventAggregateDataModel>, parent: EventAggregateDataModel) {
        for (event in events) {
            reparentEvent(event, parent)
        }
    }

    private fun saveLastGetTime(folderId: Folder.InternalFolder.InternalId, lastGetTime: Long) {
        preferenceStore.setEventLastGetTime(folderId.guid.value, folderId.id, lastGetTime)
    }

    private fun createFolderCountParams(total: Int, add: Int, update: Int, delete: Int): Map<String, String> {
        // LinkedHashMap keeps the keys in insertion order.
        val map = LinkedHashMap<String, String>()
        map["target_folder_count"] = total.toString()
        map["add_folder_count"] = add.toString()
        map["update_folder_count"] = update.toString()
        map["delete_folder_count"] = delete.toString()
        return map
    }

    /**
     * 繰り返しイベントを指定日以降で分割し、新しい親イベントとして保存する
     */
    private fun splitRecurrenceEvent(
        eventDraft: Schedule.Event.Draft,
        originalEventId: Schedule.Event.Id,
        currentTimeZone: TimeZone,
        emitter: SingleEmitter<Schedule.Event>
    ) {
        val draftEvent = eventDraft.toEvent(createEventId(eventDraft.folder))
        val event = draftEvent.copy(memo = draftEvent.memoContent?.text)
        val newParentEvent = EventAggregateDataModel.from(event)
        eventStore.runInTransaction {
            // The new parent is saved before the series is read, inside the same transaction, so
            // that children can be reparented onto it.
            eventStore.saveEventAggregate(newParentEvent)
            val eventKey = originalEventId.eventKey
            val seriesEvents = eventStore.getRecurrenceEvents(
                eventKey.guid.value,
                eventKey.ownerGuid.value,
                eventKey.eventId
            )
            val parent = seriesEvents.firstOrNull { it.event.isParent }
                ?: throw IllegalStateException("Parent is nothing")
            val children = seriesEvents.filter { !it.event.isParent }

            val parentStart = Pair2(Unixtime.fromMillis(parent.event.startTime), parent.event.timeZone)
            val newParentStart = Pair2(
                Unixtime.fromMillis(newParentEvent.event.startTime),
                if (newParentEvent.event.isTimeZoneSpecified) newParentEvent.event.timeZone else parent.event.timeZone
            )
            // A result of 0 or more means the original parent starts at or after the split point.
            // In that case the whole series moves to the new parent and the old parent is only
            // marked DELETE.
            if (UnixtimeZoneComparator.compare(parentStart, newParentStart) >= 0) {
                // 元の親より前から分割する場合は元の親を削除する
                reparentEvents(children, newParentEvent)
                eventStore.updateEventSyncStatus(
                    parent.event.guid,
                    parent.event.ownerGuid,
                    parent.event.eventId,
                    SyncStatus.DELETE.value,
                    newParentEvent.event.seriesId
                )
            } else {
                // 元の親の繰り返しを分割日の前で終わらせる
                val recurrence = parent.recurrence?.let {
                    // count is cleared so that the until time alone ends the truncated series.
                    // Only except dates before the split point are kept.
                    it.copy(
                        count = null,
                        until = getUntilTime(newParentEvent.event.startTime, parent.event.timeZone).millis,
                        exceptDates = createExceptDates(Unixtime.fromMillis(newParentEvent.event.startTime), it)
                    )
                }
                val updatedParent = parent.copy(
                    syncStatus = getUpdatedSyncStatus(parent.event),
                    seriesId = newParentEvent.event.seriesId,
                    recurrence = recurrence
                )
                eventStore.updateEventAggregate(updatedParent)
                // Children starting at or after the new parent's start go to the new series.
                // Earlier children stay with the truncated parent and only get its new seriesId.
                children.groupBy { it.event.startTime >= newParentEvent.event.startTime }
                    .forEach { (isFollowing, events) ->
                        if (isFollowing) {
                            updateFollowingEvents(events, newParentEvent)
                        } else {
                            updatePrecedingEvents(events, updatedParent)
                        }
                    }
            }
            eventStore.saveEvent(EventSaveDataModel.from(event, currentTimeZone))
        }
        // The emitter is called only after the transaction block has returned. An exception thrown
        // inside the block, such as a missing parent, skips it.
        emitter.onSuccess(event)
    }

    /**
     * filterTimeより前の除外日だけを残した除外日文字列を作る
     */
    private fun createExceptDates(filterTime: Unixtime, originalRecurrenceDataModel: RecurrenceDataModel): String {
        // The comparison is strict and the result is sorted ascending. For example, with
        // filterTime 1000 and except dates 1500, 500 and 1000, only 500 is kept.
        val exceptDates = originalRecurrenceDataModel.exceptDateList
            .filter { filterTime.compareTo(it) > 0 }
            .sortedBy { it.millis }
        return RecurrenceDataModel.join(exceptDates)
    }
}
