package app.calendar.sync3

import app.calendar.api.ScheduleRepository
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventHistoryDataModel
import app.datamodel.FolderDataModel
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.normal.prefs.ScheduleSettingsStore
import app.schedule.ScheduleApi
import app.secure.prefs.AppPreferences
import app.sync.status.SyncStatus
import io.reactivex.CompletableEmitter
import io.reactivex.ObservableEmitter
import io.reactivex.SingleEmitter
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventRequest
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import sync.state.SyncResult

class EventSyncRepository(
    private val eventStore: CalendarDao,
    private val calendarStore: CalendarRepository,
    private val apiClient: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val preferenceStore: AppPreferences,
) : ScheduleRepository {

    private fun updateFamilySyncStatus(
        list: List<EventAggregateDataModel>,
        parent: EventAggregateDataModel,
    ) {

        // Each event's stored instance is deleted before applyParent runs for it.
        list.forEach {
            eventStore.deleteInstance(
                it.eventData.guid,
                it.eventData.ownerGuid,
                it.eventData.eventId,
                it.eventData.recurId
            )
            applyParent(it, parent)
        }
    }

    private fun logDownloadError(message: String) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_DOWNLOAD, message)
    }

    private fun deleteFolderAsync(
        folder: Folder.InternalFolder,
        emitter: CompletableEmitter
    ) {
        eventStore.saveFolder(FolderDataModel.create(folder))
        emitter.onComplete()
    }

    private fun deleteEventsByGuid(
        guid: Guid,
        emitter: CompletableEmitter
    ) {
        eventStore.deleteAccount(guid.value)
        emitter.onComplete()
    }

    private fun logUploadError(message: String) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD, message)
    }

    private fun setGuidValue(guid: Guid, value: Unixtime) {
        // Stored in seconds and keyed by the guid's value.
        preferenceStore.setLastUpdated(guid.value, value.seconds)
    }

    private fun createEventAsync(
        eventDraft: Schedule.Internal.InternalDraft,
        deleteEventId: Schedule.Internal.InternalId,
        currentTimeZone: TimeZone,
        emitter: SingleEmitter<Schedule.Internal>
    ) {
        // The event id is taken from the target folder before anything is written.
        val insertEvent = eventDraft.toInternal(getEventIdOf(eventDraft.folder))

        // The delete of the old instances and the insert of the new event run in one transaction,
        // so a failure leaves neither half applied.
        eventStore.runInTransaction {
            replaceEvent(
                deleteEventId,
                insertEvent,
                currentTimeZone
            )
        }

        // The emitted value is the event with its newly assigned id, sent only after the
        // transaction returns.
        emitter.onSuccess(insertEvent)
    }

    private fun logUploadChunk(count: Int) {
        EventLogger.sendEvent(
            EventCode.ActionCode.REP_UPLOAD,
            hashMapOf(
                EventKey.CHECK_POINT to "chunk_event",
                EventKey.EXTRA to "upload_event_count=$count"
            )
        )
    }

    data class DownloadEventResult(val isSuccess: Boolean)

    private fun replaceEvent(
        deleteEventId: Schedule.Internal.InternalId,
        insertEvent: Schedule.Internal,
        currentTimeZone: TimeZone
    ) {
        /**
         * Instances are replaced before the history row is inserted; both run inside the caller's
         * transaction.
         */
        replaceEventInstances(deleteEventId, insertEvent)
        eventStore.insertCalendar(
            EventHistoryDataModel.factory.create(
                insertEvent,
                currentTimeZone
            )
        )
    }

    private fun logDisposeEventCalendar(traceId: String?) {
        val data = hashMapOf<EventKey, String>()
        data[EventKey.CHECK_POINT] = "dispose_event_calendar"
        // The trace id is added only when the response carried one; otherwise just the checkpoint
        // is sent.
        if (traceId != null) {
            data[EventKey.EXTRA] = "X-B3-TraceId=$traceId"
        }
        EventLogger.sendEvent(EventCode.ActionCode.REP_DISPOSE_EVENT_CALENDAR, data)
    }

    private fun uploadEventsByGuid(
        guid: Guid,
        emitter: ObservableEmitter<SyncResult>
    ) {

        // These counters live outside the loops only so the catch block can log how far the upload
        // got.
        var statusCode = SyncStatus.NONE.code
        var uploadChunkedEventCount = 0
        var requestEventSuccessCount = 0

        try {
            val folders = eventStore.getFolders(guid.value)
            folders
                .forEachIndexed { index, folderAggregate ->

                    eventStore.getEventsByFolderAndStatus(
                        guid.value,
                        folderAggregate.folder.folderId,
                        SyncStatus.pendingCodes()
                    )
                        .groupBy { it.eventData.syncStatus }
                        .toSortedMap(RankComparator())
                        .forEach { entry ->

                            val syncStatus = entry.key
                            // Kept in an outer variable so the exception log reports the status
                            // being sent when the failure happened.
                            statusCode = syncStatus.code
                            val list = entry.value

                            logUploadChunk(list.size)

                            // Events are grouped by family so each request item carries a parent
                            // with its instances, and the window size counts families, not rows.
                            val groupBy = groupByFamily(list)

                            // Each window holds up to 100 family groups, and the final partial
                            // window is kept, so 250 groups are sent as 100, 100 and 50.
                            groupBy.windowed(100, 100, true)
                                .forEach { chunkedGroups ->

                                    uploadChunkedEventCount = chunkedGroups.size

                                    // Both return statements below leave the whole function, not
                                    // just the lambda, so once onError runs no later chunk, folder
                                    // or onComplete follows.
                                    val asyncResult = when (syncStatus) {
                                        SyncStatus.NEW -> {
                                            apiClient.createEvents(chunkedGroups.map {
                                                EventRequest.convert(it.first, it.second)
                                            })
                                        }

                                        SyncStatus.UPDATE -> {
                                            apiClient.updateEvents(chunkedGroups.map {
                                                EventRequest.convert(it.first, it.second)
                                            })
                                        }

                                        SyncStatus.DELETE -> {
                                            apiClient.deleteEvents(chunkedGroups.map {
                                                EventDeleteRequest.convert(it.first)
                                            })
                                        }

                                        else -> {
                                            logUploadException(
                                                statusCode,
                                                uploadChunkedEventCount,
                                                requestEventSuccessCount
                                            )
                                            // SYNCED and NONE are not expected here
                                            emitter.onError(IllegalStateException("Sync status error (Status $syncStatus)"))
                                            return
                                        }
                                    }

                                    // The trace id is logged before the result is checked, so
                                    // failed calls can be traced too.
                                    logApiTrace("upload_event", asyncResult.getTraceId())

                                    if (asyncResult.isSuccessful) {

                                        // A successful response without a body is treated as a
                                        // failure and reaches the catch below.
                                        val resultResponse =
                                            asyncResult.body() ?: throw SyncException(
                                                SyncException.ErrorType.Api(),
                                                "response body is null."
                                            )
                                        // A successful call can still reject single events; with
                                        // 100 groups and 3 entries in errors this counts 97.
                                        requestEventSuccessCount =
                                            chunkedGroups.size - resultResponse.errors.size

                                        if (resultResponse.errors.isNotEmpty()) {
                                            logChunkResultErrors(syncStatus, resultResponse.errors)
                                        }

                                        val applyResultToFamilies = applyResultToFamilies(
                                            chunkedGroups,
                                            resultResponse
                                        )
                                        eventStore.updateEvents(applyResultToFamilies)

                                        logChunkUploadResult("sync_status=$statusCode,upload_chunked_event_count=$uploadChunkedEventCount,request_event_success_count=$requestEventSuccessCount")
                                        // Reset after logging so an exception in a later chunk
                                        // does not report the finished chunk's count.
                                        requestEventSuccessCount = 0

                                    } else {

                                        val errorResponse =
                                            apiClient.convertErrorResponse(asyncResult)

                                        // Without a parsed error body no rows are marked, but the
                                        // error type below still decides whether to continue.
                                        errorResponse?.let {
                                            val applyErrorToFamilies = applyErrorToFamilies(
                                                chunkedGroups,
                                                errorResponse
                                            )
                                            eventStore.updateEvents(applyErrorToFamilies)
                                        }

                                        // Continue only logs and moves on to the next chunk; Abend
                                        // ends the upload with the API and response error codes.
                                        when (val api = apiClient.convertErrorType(asyncResult.errorBody())) {

                                            is ScheduleApi.ErrorType.Continue -> {
                                                logChunkUploadFailure(
                                                    errorResponse,
                                                    "sync_status=$statusCode,upload_chunked_event_count=$uploadChunkedEventCount"
                                                )
                                            }

                                            is ScheduleApi.ErrorType.Abend -> {
                                                logUploadException(
                                                    statusCode,
                                                    uploadChunkedEventCount,
                                                    requestEventSuccessCount
                                                )
                                                emitter.onError(
                                                    SyncException(
                                                        SyncException.ErrorType.Api(
                                                            api.errorCode,
                                                            errorResponse?.errorCode
                                                        ),
                                                        errorResponse?.message
                                                    )
                                                )
                                                return
                                            }
                                        }
                                    }
                                }
                        }
                    // Progress is reported once per folder after all its statuses are sent, so
                    // three folders give 1/3, 2/3 and 3/3.
                    emitter.onNext(
                        SyncResult.Progress.ActiveProgress.Counted.Sized.Event(
                            index + 1,
                            folders.size
                        )
                    )
                }
            // Reached only when every folder was handled without an Abend or exception; it records
            // the end checkpoint before completing.
            logUploadError("end")
            emitter.onComplete()
        } catch (e: Exception) {
            logUploadException(statusCode, uploadChunkedEventCount, requestEventSuccessCount)
            emitter.onError(e)
        }
    }

    private fun updateSyncStatusAsync(
        event: Schedule.Internal,
        emitter: CompletableEmitter
    ) {
        // Built through the aggregate factory so the stored status code and client time match what
        // a full save would write.
        val eventData = EventAggregateDataModel.factory.create(event).eventData
        eventStore.updateSyncStatus(
            eventData.guid,
            eventData.ownerGuid,
            eventData.eventId,
            eventData.syncStatus.code,
            eventData.clientUpdatedTime
        )
        emitter.onComplete()
    }

    private fun logDisposeEventEnd() {
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.REP_DISPOSE_EVENT_CALENDAR,
            "end"
        )
    }

    private fun uploadEventsByIds(
        ids: List<Schedule.Internal.InternalId.ParentId>,
        emitter: ObservableEmitter<SyncResult>
    ) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD_EVENTS, "start")

        val size = ids.size
        var requestEventSuccessCount = 0

        try {
            // Ids whose event is no longer pending are skipped, and they are never counted as
            // successes.
            ids.forEach { id ->

                val childEvent = eventStore.getEventByStatus(
                    id.guid.value,
                    id.ownerGuid.value,
                    id.eventId,
                    SyncStatus.pendingCodes()
                ) ?: return@forEach

                val instances = eventStore.getEventsById(id.guid.value, id.ownerGuid.value, id.eventId)

                val syncStatus = childEvent.eventData.syncStatus

                // SYNCED and NONE throw here; the catch turns that into onError, so no later id is
                // sent.
                val asyncResult = when (syncStatus) {

                    SyncStatus.SYNCED -> {
                        throw IllegalStateException("Sync status error (Status SYNCED)")
                    }

                    SyncStatus.NONE -> {
                        throw IllegalStateException("Sync status error (Status NONE)")
                    }

                    SyncStatus.NEW -> {
                        apiClient.createEvent(EventRequest.convert(childEvent, instances))
                    }

                    SyncStatus.UPDATE -> {
                        apiClient.updateEvent(EventRequest.convert(childEvent, instances))
                    }

                    SyncStatus.DELETE -> {
                        apiClient.deleteEvent(
                            EventDeleteRequest.convert(
                                childEvent
                            )
                        )
                    }
                }

                if (asyncResult.isSuccessful) {

                    val resultResponse = asyncResult.body()
                        ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")

                    logEventUploadTrace(syncStatus, asyncResult.getTraceId())

                    if (resultResponse.errors.isNotEmpty()) {
                        logEventResultErrors(syncStatus, resultResponse.errors)
                    }

                    val applyResultToFamily = applyResultToFamily(
                        childEvent,
                        instances,
                        resultResponse
                    )
                    eventStore.updateEvents(applyResultToFamily)

                    // An event counts as a success only when its response lists no per-event
                    // errors, even though the result is written back either way.
                    if (resultResponse.errors.isEmpty()) {
                        requestEventSuccessCount += 1
                    }

                } else {

                    val errorResponse = apiClient.convertErrorResponse(asyncResult)

                    errorResponse?.let {
                        val applyErrorToFamily = applyErrorToFamily(
                            childEvent,
                            instances,
                            errorResponse
                        )
                        eventStore.updateEvents(applyErrorToFamily)
                    }

                    when (val api = apiClient.convertErrorType(asyncResult.errorBody())) {

                        is ScheduleApi.ErrorType.Continue -> {
                            logEventUploadFailure(errorResponse)
                        }

                        is ScheduleApi.ErrorType.Abend -> {

                            logUploadEventsException(size, requestEventSuccessCount)

                            emitter.onError(
                                SyncException(
                                    SyncException.ErrorType.Api(
                                        api.errorCode,
                                        errorResponse?.errorCode
                                    ),
                                    errorResponse?.message
                                )
                            )
                            // Leaves the function, so ids after this one are not sent and
                            // onComplete is never called.
                            return
                        }
                    }
                }
            }

            logUploadEventsEnd(size, requestEventSuccessCount)
            emitter.onComplete()

        } catch (e: Exception) {
            logUploadEventsException(size, requestEventSuccessCount)
            emitter.onError(e)
        }
    }

    private fun deleteChildEvent(
        event: Schedule.Internal,
        emitter: CompletableEmitter
    ) {
        // Only a single occurrence can be removed here; an event without a child id throws before
        // any store change.
        if (event.id.childId == null) {
            error("Child Id is required.")
        }

        val dataModel = EventAggregateDataModel.factory.create(event)
        // The instance delete and the updates to the rest of the series share one transaction.
        eventStore.runInTransaction {
            updateChildEvents(dataModel)
        }
        emitter.onComplete()
    }

    private fun logDownloadEventCalendarEnd(){
        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR,
            "end"
        )
    }


    private fun updateChildEvents(event: EventAggregateDataModel) {
        // Removes just the occurrence named by recurId; the rest of the series stays and is
        // updated below.
        eventStore.deleteInstance(
            event.eventData.guid,
            event.eventData.ownerGuid,
            event.eventData.eventId,
            event.eventData.recurId
        )
        eventStore.getEventInstances(
            event.eventData.guid,
            event.eventData.ownerGuid,
            event.eventData.eventId,
        ).map { instance ->
            if (instance.eventData.isMaster) {
                // The master's recurrence is rebuilt with the removed recurId as an exception, so
                // the deleted occurrence is not generated again.
                val newRecurrence = instance.recurrenceData?.copy(
                    byYearDay = buildRecurrenceWithException(
                        instance.recurrenceData, event.eventData.recurId
                    )
                )
                // Only the master gets a new sync status; the other instances just share the new
                // client update time.
                instance.updateFields(
                    syncStatus = resolveSyncStatus(instance.eventData),
                    clientUpdatedTime = event.eventData.clientUpdatedTime,
                    recurrence = newRecurrence)
            } else {
                instance.updateFields(
                    clientUpdatedTime = event.eventData.clientUpdatedTime,
                )
            }
        }.let { events ->
            if (events.isNotEmpty()) {
                // Skipped when the delete left no instances of the event.
                eventStore.updateEvents(events)
            }
        }
    }

    private fun logDownloadEnd(
        total: Int,
        created: Int,
        skipped: Int,
        error: Int
    ) {
        EventLogger.sendEvent(
            EventCode.ActionCode.REP_DOWNLOAD,
            hashMapOf(
                EventKey.CHECK_POINT to "end",
                EventKey.EXTRA to EventLogger.formatParams(buildFolderCountMap(total, created, skipped,error))
            )
        )
    }

}
