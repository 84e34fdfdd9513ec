package app.calendar.sync3

import app.schedule.ScheduleApi
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.datamodel.EventAggregateDataModel
import io.reactivex.CompletableEmitter
import io.reactivex.ObservableEmitter
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderPutRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultErrorInfoResponse
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.ScheduleEntity
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.secure.prefs.AppPreferences
import progress.SyncState
import app.calendar.api.ScheduleRepository
import app.normal.prefs.ScheduleSettingsStore
import status.SyncStatus

class EventSyncRepository(
    private val eventStore: CalendarDao,
    private val calendarStore: CalendarRepository,
    private val apiClient: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val preferenceStore: AppPreferences

) : ScheduleRepository {

    data class DownloadEventResult(
        val isSuccess: Boolean
    )

    private fun uploadFolders(guid: Guid,
            emitter: ObservableEmitter<SyncState>
    ) {
        try {

            logUploadError("start")

            // Only folders whose status is in SyncStatus.unsyncedValues() are sent. An empty list
            // sends nothing and completes straight away.
            val folders = eventStore
                .getSyncItems(guid.value, SyncStatus.unsyncedValues())

            reportUploadFolderStart(folders.size)

            folders.forEachIndexed { i, folderDataModel ->

                val request = FolderPutRequest
                    .convert(folderDataModel.folder)

                val result = apiClient.putFolder(request)

                val traceId = result.getTraceId()

                reportUploadStart("upload_folder", traceId)

                if (result.isSuccessful()) {
                    eventStore
                        .saveSyncItem(folderDataModel
                            .updateSyncStatus(SyncStatus.SYNCED, null))
                } else {

                    val resultError = apiClient
                        .convertErrorResponse(result)

                    // The server error is stored on the folder before the error type is checked,
                    // so it is kept even when the upload aborts.
                    if (resultError != null) {
                        // save error to folder
                        val errorModel = applyErrorToFolder(folderDataModel, resultError)

                        eventStore
                            .saveSyncItem(errorModel)
                    }

                    // Continue logs the error and moves on to the next folder. Abend fails the
                    // stream at once, leaving the remaining folders unsynced.
                    when (val errorType = apiClient
                        .convertErrorType(result.code())) {
                        is ScheduleApi.ErrorType.Continue -> {
                            reportFolderUploadError(resultError)
                        }
                        is ScheduleApi.ErrorType.Abend -> {
                            reportUploadError()
                            emitter.onError(
                                SyncException(
                                    SyncException.ErrorType.Api(
                                        errorType.errorCode,
                                        resultError?.errorCode
                                    ),
                                    resultError?.message
                                )
                            )
                            // Returning here keeps onComplete from being called after onError.
                            return
                        }
                    }
                }

                // Progress is emitted after each folder, whether it succeeded or hit a Continue
                // error, e.g. Folder2(2, 5).
                emitter.onNext(
                    SyncState.Progress.ActiveProgress.Counted.Sized
                        .Folder2(i + 1, folders.size)
                )
            }

            emitter.onComplete()

        } catch (e: Exception) {

            reportUploadError()
            emitter.onError(e)
        }
    }

    private fun submitParentEvent(
        event: ScheduleEntity.Schedule,
        emitter: CompletableEmitter
    ) {
        // Only a parent (no parentId) is accepted. A child throws IllegalStateException to the
        // caller rather than going through the emitter.
        if (event.id.parentId != null) {
            throw IllegalStateException("It must be parent.")
        }

        val target = EventAggregateDataModel
            .factory.fromDomainEvent(event)

        // Reads and writes for the series share one transaction, and onComplete is called only
        // after it returns.
        eventStore.runInTransaction {
            val instanceList = eventStore
                .getEventInstances(
                    target.eventData.ownerId,
                    target.eventData.calendarId,
                    target.eventData.eventId
                )

            // first throws NoSuchElementException when no stored instance of the event is a
            // parent.
            instanceList.first {
                it.eventData.isParent
            }.also { parent ->
                if (parent.eventData.startTime == target.eventData.startTime) {

                    // delete parent
                    eventStore.updateEventStatus(
                        parent.eventData.ownerId,
                        parent.eventData.calendarId,
                        parent.eventData.eventId,
                        SyncStatus.DELETE.value,
                        target.eventData.draft
                    )

                    return@runInTransaction
                }

                // Key true holds child instances starting at or after the target. Key false holds
                // the parent plus earlier children. Either key may be absent, hence the safe calls
                // below.
                val lists = instanceList.groupBy {
                    !it.eventData.isParent &&
                        it.eventData.startTime >=
                        target.eventData.startTime
                }

                lists[true]?.forEach {

                    // delete instances from the target onward
                    eventStore.deleteInstance(
                        it.eventData.ownerId,
                        it.eventData.calendarId,
                        it.eventData.eventId,
                        it.eventData.instanceId
                    )
                }

                lists[false]?.map {
                    when (it.eventData.isParent) {
                        true -> {
                            // end the recurrence just before the target
                            it.copy(
                                syncStatus = target.eventData.syncStatus,
                                draft = target.eventData.draft,
                                recurrenceData =
                                it.recurrenceData?.copy(
                                    count = null,
                                    exceptionEndDateTimeValue = toUntilTimeZone(
                                        target.eventData.startTime,
                                        target.eventData.timeZone
                                    ).seconds,
                                    recurrenceDraft =
                                    buildExceptionDates(
                                        Unixtime.fromMillis(target.eventData.startTime),
                                        it.recurrenceData
                                    )
                                )
                            )
                        }
                        false -> {
                            it.copy(
                                draft = target.eventData.draft
                            )
                        }
                    }
                }?.let {
                    eventStore.updateEvents(it)
                }
            }
        }

        emitter.onComplete()
    }

    private fun reportSyncResult(total: Int, add: Int, update: Int, delete: Int) {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_err"
        map[EventKey.EXTRA] = EventLogger.toExtraString(createFolderCountMap(total, add, update, delete))
        EventLogger.sendEvent(EventCode.ActionCode.REP_DOWNLOAD, map)
    }

    private fun updateFolder(
        id: Folder.InternalFolder.InternalId,
        emitter: CompletableEmitter
    ) {

        logUploadStart()

        try {

            val folderDataModel =
                eventStore
                    .getSyncItem(id.guid.value, id.id)

            // A missing record is reported as an error rather than completing silently.
            if (folderDataModel != null) {

                val request = FolderPutRequest.convert(folderDataModel.folder)

                val result = apiClient.putFolder(request)

                reportUploadFolder(result.getTraceId())

                if (result.isSuccessful()) {
                    eventStore
                        .saveSyncItem(
                            folderDataModel
                                .updateSyncStatus(SyncStatus.SYNCED, null)
                        )

                    reportUploadFolderEnd()

                    emitter.onComplete()
                } else {

                    val resultError = apiClient
                        .convertErrorResponse(result)

                    if (resultError != null) {
                        // save error to folder
                        eventStore
                            .saveSyncItem(
                                applyErrorToFolder(folderDataModel, resultError))
                    }

                    // Continue completes the emitter even though the upload failed. Only Abend
                    // fails it.
                    when (val errorType = apiClient
                        .convertErrorType(result.code())) {
                        is ScheduleApi.ErrorType.Continue -> {

                            reportFolderError(resultError)

                            emitter.onComplete()
                        }
                        is ScheduleApi.ErrorType.Abend -> {

                            reportUploadFolderFailure()

                            emitter.onError(
                                SyncException(
                                    SyncException.ErrorType.Api(
                                        errorType.errorCode,
                                        resultError?.errorCode
                                    ),
                                    resultError?.message
                                )
                            )
                        }
                    }
                }
            } else {

                reportUploadFolderFailure()

                emitter.onError(
                    CalendarAppException("edited folder record not found.")
                )
            }
        } catch (e: Exception) {

            reportUploadFolderFailure()

            emitter.onError(e)
        }
    }

    private fun reportDisposeError(folderId: Int) {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_err"
        map[EventKey.EXTRA] = "folder_id=$folderId"
        EventLogger.sendEvent(EventCode.ActionCode.REP_DISPOSE_EVENT_CALENDAR, map)
    }

    private fun submitEventRecurrence(
        event: ScheduleEntity.Schedule,
        emitter: CompletableEmitter
    ) {
        // Only a parent (no parentId) is accepted. A child throws to the caller rather than going
        // through the emitter.
        if (event.id.parentId != null) {
            throw IllegalStateException("It must be parent.")
        }

        val target = EventAggregateDataModel.factory
            .fromDomainEvent(event)

        eventStore.runInTransaction {

            val instanceList = eventStore
                .getEventInstances(
                    target.eventData.ownerId,
                    target.eventData.calendarId,
                    target.eventData.eventId
                )

            // Every instance takes the target's draft. Only the parent also takes the target's
            // sync status and gets the target's start added as a recurrence exception.
            instanceList
                .map {
                    when (it.eventData.isParent) {
                        true -> {
                            // add the target as an exception of the recurrence
                            it.copy(
                                syncStatus = target.eventData.syncStatus,
                                draft = target.eventData.draft,
                                recurrenceData =
                                it.recurrenceData?.copy(
                                    recurrenceDraft =
                                    buildRecurrenceWithException(
                                        it.recurrenceData,
                                        target.eventData.startTime
                                    )
                                )
                            )
                        }
                        false -> {
                            it.copy(
                                draft = target.eventData.draft
                            )
                        }
                    }
                }.also {
                    // A series with no stored instances writes nothing but still completes.
                    if (it.isNotEmpty()) {
                        eventStore.updateEvents(it)
                    }
                }
        }

        emitter.onComplete()
    }

    private fun reportDownloadError(e: Throwable) {

        EventLogger.sendErrorEventOrDefault(
            EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR,
            "end_err",
            e)
    }

    private fun reportSubscribeError(serviceId: EventCalendarServiceMaster.ServiceId, newRemoteId: Int) {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_err"
        map[EventKey.EXTRA] = "service_id=${serviceId.id},remote_id=${newRemoteId}"
        EventLogger.sendEvent(EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR, map)
    }

    private fun reportUploadFailure(
        folderSize: Int,
        successCount: Int,
        failureCount: Int
    ) {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_err"
        map[EventKey.EXTRA] =
            "sync_status=$folderSize,upload_chunked_event_count=$successCount,request_event_success_count=$failureCount"
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD, map)
    }

    private fun reportUploadError() {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_err"
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD, map)
    }

    private fun deleteFolder(
        folderId: Folder.InternalFolder.InternalId,
        emitter: CompletableEmitter
    ) {

        reportDisposeStart()

        try {

            val request = EventCalendarDeleteRequest
                .convert(folderId)

            val result = apiClient
                .deleteEventCalendar(request)

            logDisposeEventCalendar(result.getTraceId())

            // A failed response is thrown into the catch below, so clearFolder runs only after the
            // server accepted the delete. The raw response code goes into the exception here, not
            // a convertErrorType result.
            if (!result.isSuccessful()) {

                val resultError = apiClient.convertErrorResponse(result)

                throw SyncException(
                    SyncException.ErrorType.Api(
                        result.code(),
                        resultError?.errorCode
                    ),
                    resultError?.message
                )
            }

            clearFolder(folderId)

            logDisposeEventEnd()

            emitter.onComplete()

        } catch (e: Exception) {

            reportDisposeError(folderId.id)

            emitter.onError(e)
        }
    }

    private fun reportSubscribeEnd() {

        EventLogger.sendCheckPointEventOrDefault(
            EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR,
            "end"
        )
    }

    private fun reportUploadChunkedEnd(extra: String) {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_upload_chunked_event"
        map[EventKey.EXTRA] = extra
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD, map)
    }

    private fun downloadEvents(
        guid: Guid,
        allDownload: Boolean,
        emitter: ObservableEmitter<SyncState>
    ) {
        logDownloadError("start")

        var totalCount = 0
        var addCount = 0
        var updateCount = 0
        var deleteCount = 0

        try {

            // With allDownload, no time key is passed, either for the folders here or for each
            // folder's events below. Otherwise the stored keys are passed.
            val lastGetTime = when (allDownload) {
                true -> null
                false -> folderTimeKey(guid)
            }

            val result = downloadFolders(guid, lastGetTime)

            when(result) {
                is SyncResult.Normal -> {
                    totalCount = result.folderCount.totalCount
                    addCount = result.folderCount.addCount
                    updateCount = result.folderCount.updateCount
                    deleteCount = result.folderCount.deleteCount

                    logDownloadError("event_start")

                    // mapIndexed runs every folder before the success check, so one failed folder
                    // does not stop the later ones. Progress is 1-based, e.g. Download(3, 5) after
                    // the third of five folders.
                    result.folderIds.mapIndexed { i, folderId ->

                        val eventResult = downloadEventsInFolder(
                            folderId,
                            when (allDownload) {
                                true -> null
                                false -> eventTimeKey(folderId.guid, folderId)
                            }
                        )

                        emitter.onNext(
                            SyncState.Progress.ActiveProgress.Counted
                                .Download(
                                    i + 1,
                                    result.folderIds.size
                                )
                        )

                        eventResult
                    }.also {

                        // The next-get time is stored only when no folder was downloaded or every
                        // folder succeeded; a single failed folder leaves the stored value
                        // unchanged.
                        if (it.isEmpty() || it.all { it.isSuccess }) {
                            // success

                            guid.setGuidValue(result.nextGetTime)
                        }
                    }

                    // Refresh must be emitted before onComplete, since nothing can be emitted
                    // after it.
                    if (result.isFolderChanged) {
                        emitter.onNext(SyncState.Refresh)
                    }

                    logDownloadEnd(totalCount, addCount, updateCount, deleteCount)

                    emitter.onComplete()
                }
                SyncResult.NoOp -> {

                    logDownloadEnd(0, 0, 0, 0)

                    emitter.onComplete()
                }
                is SyncResult.Error -> {
                    // The counts here come from the error result. The catch below uses the counts
                    // copied so far, which stay 0 when the failure happens before the Normal
                    // branch.
                    reportSyncResult(
                        result.folderCount.totalCount,
                        result.folderCount.addCount,
                        result.folderCount.updateCount,
                        result.folderCount.deleteCount
                    )

                    emitter.onError(result.e)
                }
            }
        } catch (e: Exception) {

            reportSyncResult(totalCount, addCount, deleteCount, updateCount)

            emitter.onError(e)
        }
    }

    private fun reportResultErrors(
        eventCode: EventCode,
        status: SyncStatus,
        errors: List<ResultErrorInfoResponse>
    ) {

        // SYNCED and NONE log nothing. Other statuses name the kind of request that failed.
        val errorName = when (status) {
            SyncStatus.SYNCED,
            SyncStatus.NONE -> return
            SyncStatus.NEW -> "post_error"
            SyncStatus.UPDATE -> "put_error"
            SyncStatus.DELETE -> "delete_error"
        }

        // One event is sent per error, so an empty list logs nothing.
        errors.forEach {
            val map = HashMap<EventKey, String>()
            map[EventKey.CHECK_POINT] = "found_err_event"
            map[EventKey.ERROR_NAME] = errorName
            map[EventKey.ERROR_CODE] = it.errorCode
            map[EventKey.ERROR_MESSAGE] = it.message
            EventLogger.sendEvent(eventCode, map)
        }
    }
}
