package app.calendar.sync3

import app.schedule.ScheduleApi
import app.calendar.data2.CalendarDao
import app.calendar.data.CalendarRepository
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventHistoryDataModel
import app.datamodel.RecurrenceDataModel
import f5.c_2
import f5.k_2
import f5.v_2
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultErrorInfoResponse
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.secure.prefs.AppPreferences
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

    /**
     * These strings are sent as the CHECK_POINT value of log events.
     */
    companion object {
        private const val CHECK_POINT_END = "end"
        private const val CHECK_POINT_END_ERR = "end_err"

        private const val CHECK_POINT_UPLOAD_EVENT = "upload_event"
        private const val CHECK_POINT_UPLOAD_FOLDER = "upload_folder"
        private const val SKIP_CHECK_POINT_UPLOAD_EVENT_ERR = "skip_err_event"
    }

    data class DownloadEventResult(val isSuccess: Boolean)

    private class SaveErrorHandler(
            private val repository: EventSyncRepository,
            private val aggregate: EventAggregateDataModel
    ) : Function1<Throwable, Schedule.Internal.InternalId?> {

        /**
         * IllegalArgumentException means the aggregate cannot be turned into occurrences. It is
         * rejected, removed from the store, and mapped to null so the caller drops it. Every other
         * error propagates.
         */
        override fun invoke(throwable: Throwable): Schedule.Internal.InternalId? {
            return when (throwable) {
                is IllegalArgumentException -> {
                    this.repository.rejectSave(this.aggregate)
                    this.repository.eventStore.delete(this.aggregate)
                    null
                }

                else -> throw throwable
            }
        }
    }

    private class UpdateErrorHandler(
            private val repository: EventSyncRepository,
            private val aggregate: EventAggregateDataModel
    ) : Function1<Throwable, Schedule.Internal.InternalId?> {

        /**
         * Same recovery as SaveErrorHandler. The result is always null, because the rethrowing
         * branch never reaches the return.
         */
        override fun invoke(throwable: Throwable): Schedule.Internal.InternalId? {
            when(throwable) {
                is IllegalArgumentException -> {
                    this.repository.rejectSave(this.aggregate)
                    this.repository.eventStore.delete(this.aggregate)
            }

                else -> throw throwable
            }

            return null
        }
    }

    private class DeleteErrorHandler(
            private val repository: EventSyncRepository,
        private val recurringEvent: Schedule.Internal
    ) : Function1<Throwable, Schedule.Internal.InternalId?> {

        override fun invoke(throwable: Throwable): Schedule.Internal.InternalId? {
            when(throwable) {
                is IllegalArgumentException -> {
                    // This assumes the event is a RecurringInternal; any other subtype throws
                    // ClassCastException here. The lookup key is built from the parent's guid.
                    val instance = EventAggregateDataModel.Factory.createInstance(this.recurringEvent, (this.recurringEvent as Schedule.Internal.RecurringInternal).parent.id.parentId.guid.value)
                    this.repository.eventStore.delete(instance.eventData.id)
            }

                else -> throw throwable
            }

            return null
  }
    }

    private fun emitDownloadedEvent(
            eventId: Schedule.Internal.InternalId,
            repository: EventSyncRepository,
            startTime: Unixtime,
            emitter: k_2<Schedule.Internal>
    ) {
        val guid = eventId.parentId.guid
        val ownerGuid = eventId.parentId.ownerGuid
        var aggregate: EventAggregateDataModel?

        if (eventId.childId == null) {
            val instances = repository.eventStore.getEventInstances(guid.value, ownerGuid.value, eventId.parentId.eventId)
            // If no recurring row exists among the instances, the id names nothing expandable, so
            // the emitter completes empty.
            val recurringEvent = instances.firstOrNull { it.eventData.isRecurring }
            if (recurringEvent == null) {
                emitter.onComplete()
            } else {
                val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
                // The event is emitted only when its folder is absent from the stored folder id
                // list. An event in a listed folder completes empty.
                if (folderIds?.contains(recurringEvent.eventData.folderId) != true) {
                    val childIds = repository.collectChildEventIds(instances, recurringEvent.eventData.eventId)
                    val event = repository.mapEventAggregate(recurringEvent, mutableMapOf())
                    val endTime = startTime.plusSeconds(event.time.durationSeconds)
                    // The window spans exactly one event duration from startTime. Only an
                    // occurrence starting at that same second is emitted. Child ids are passed as
                    // overrides so rescheduled instances are not expanded again.
                    val occurrences = event.expandOccurrencesSafely(
                            startDate = startTime,
                            endDate = endTime,
                            overrideIds = childIds,
                            errorHandler = DeleteErrorHandler(repository, event)
                    )
                    val occurrence = occurrences.firstOrNull { it.time.startTime == startTime }
                    occurrence?.let(emitter::onSuccess) ?: emitter.onComplete()
                } else {
                    emitter.onComplete()
                }
            }
        } else {
            // An instance is matched by the recurrence id in seconds. A missing row completes
            // without emitting.
            aggregate =
                    repository.eventStore.findInstance(
                            guid.value,
                            ownerGuid.value,
                            eventId.parentId.eventId,
                            eventId.childId.recurrenceId.seconds
                    )
            if (aggregate == null) {
                emitter.onComplete()
            } else {
                val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
                if (folderIds?.contains(aggregate.eventData.folderId) != true) {
                    emitter.onSuccess(repository.mapEventAggregate(aggregate, mutableMapOf()))
                } else {
                    emitter.onComplete()
                }
            }
        }
    }

    private fun reportDownloadEvent(checkPoint: String, traceId: String?) {
        EventLogger.sendEvent(EventCode.ActionCode.REP_DOWNLOAD,
                mapOf(
                        EventKey.CHECK_POINT to checkPoint
                ).run {
                    // The trace id is added as a raw "X-B3-TraceId=<id>" extra only when present.
                    // reportUploadFolder formats it through formatParams instead.
                    traceId?.let { plus(Pair(EventKey.EXTRA, "X-B3-TraceId=$it")) } ?: this
                }
        )
    }

    /**
     * The stored value is in milliseconds.
     */
    private fun currentTimeKey(): Unixtime {
        return Unixtime.fromMillis(
                    normalPreferences.getLastSyncTime()
        )
    }

    private fun reportUploadStart(checkPoint: String, traceId: String?) {
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD,
                mapOf(
                        EventKey.CHECK_POINT to checkPoint
                ).run {
                    traceId?.let { plus(Pair(EventKey.EXTRA, "X-B3-TraceId=$it")) } ?: this
                }
        )
    }

    /**
     * Per-folder timestamps are stored in milliseconds, keyed by guid and folder id.
     */
    private fun eventTimeKey(guid: Guid, folderId: Folder.InternalFolder.InternalId): Unixtime {
        return Unixtime.fromMillis(
                this.preferenceStore.getFolderTimestamp(
                    guid.value,
                    folderId.id
                )
        )
    }

    private fun reportUploadFailure(status: SyncStatus, errors: List<ResultErrorInfoResponse>) {
        this.reportResultErrors(EventCode.ActionCode.REP_UPLOAD, status, errors);
    }

    private fun fetchFolderEventCounts(repository: EventSyncRepository, guid: Guid, emitter: v_2<Map<Int, Int?>>) {
        val folders = repository.eventStore.getVisibleFolders(guid.value)
        val counts = linkedMapOf<Int, Int?>()

        // Folders are sorted by id, and the linked map keeps that order, so callers see ascending
        // folder ids. A count may be null, as the store returns it.
        folders.sortedBy { it.folderId }.forEach {
            counts[it.folderId] = repository.eventStore.eventCountsByFolderId(guid.value, it.folderId)
        }

        emitter.onSuccess(counts)
    }

    /**
     * Same extras as reportUploadEventsError. Only the check point differs, end versus end_err.
     */
    private fun reportUploadEventsEnd(uploadCount: Int, successCount: Int) {
        val extras = mapOf(
                "upload_event_count" to uploadCount.toString(),
                "request_event_success_count" to successCount.toString()
        )
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS,
                mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_END,
                        EventKey.EXTRA to EventLogger.formatParams(extras)
                )
        )
    }

    private fun searchEventsByKeyword(
            repository: EventSyncRepository,
            guid: Guid,
            keyword: String,
            start: Unixtime,
            end: Unixtime,
            emitter: k_2<List<Schedule.Internal>>
    ) {
        val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
        val foldersCache = mutableMapOf<Int, Folder.InternalFolder>()
        val results =
                repository.eventStore.searchEvents(
                        guid.value,
                        keyword,
                        start.seconds,
                        end.seconds,
                        folderIds
                )
        val mapped = results.map { aggregate ->
            val overrideIds =
                    if (aggregate.eventData.isRecurring) {
                        // Overrides come only from the keyword results, so child instances that
                        // don't match the keyword are not excluded. In fetchEventsInRange they are
                        // looked up in the store instead.
                        repository.collectChildEventIds(results, aggregate.eventData.eventId)
                    } else {
                        emptyList()
                    }
            val eventOrNull =
                    repository.buildEventOrNull(
                            aggregate,
                            foldersCache
                    )
            // Each matching event contributes at most one item: its earliest occurrence before
            // end.
            eventOrNull?.findEarliestOccurrence(
                    end,
                    overrideIds,
                    SaveErrorHandler(repository, aggregate)
            )
        }.filterNotNull()

        // An empty result completes the emitter rather than emitting an empty list.
        // fetchEventsInRange behaves the same way.
        mapped.takeIf { it.isNotEmpty() }?.let(emitter::onSuccess) ?: emitter.onComplete()
    }

    private fun reportUploadEventsError(uploadCount: Int, successCount: Int) {
        val extras = mapOf(
                "upload_event_count" to uploadCount.toString(),
                "request_event_success_count" to successCount.toString()
        )
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS,
                mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_END_ERR,
                        EventKey.EXTRA to EventLogger.formatParams(extras)
                )
        )
    }

    private fun fetchEventsInRange(
            repository: EventSyncRepository,
            guid: Guid,
            start: Unixtime,
            end: Unixtime,
            emitter: k_2<List<Schedule.Internal>>
    ) {
        val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
        val foldersCache = mutableMapOf<Int, Folder.InternalFolder>()
        val events =
                repository.eventStore.getEventsInRange(
                        guid.value,
                        start.seconds,
                        end.seconds,
                        folderIds
                )
        val mapped = events.map { aggregate ->
            val overrideIds =
                    if (aggregate.eventData.isRecurring) {
                        repository.findEventGuids(
                                aggregate.eventData.guid,
                                aggregate.eventData.ownerGuid,
                                aggregate.eventData.eventId
                        )
                    } else {
                        emptyList()
                    }
            val eventOrNull =
                    repository.buildEventOrNull(
                            aggregate,
                            foldersCache
                    )
            // Named arguments make the reversed endDate/startDate order harmless. Null results
            // from skipped events are dropped before flattening.
            eventOrNull?.expandOccurrencesSafely(
                    endDate = end,
                    startDate = start,
                    overrideIds = overrideIds,
                    errorHandler = UpdateErrorHandler(repository, aggregate)
            )
        }.filterNotNull().flatten()

        mapped.takeIf { it.isNotEmpty() }?.let(emitter::onSuccess) ?: emitter.onComplete()
    }

    private fun reportUploadEventsFailure(status: SyncStatus, errors: List<ResultErrorInfoResponse>) {
        this.reportResultErrors(EventCode.ActionCode.REP_UPLOAD_EVENTS, status, errors);
    }

    private fun saveDraftAsync(
            repository: EventSyncRepository,
            eventDraft: Schedule.Internal.InternalDraft,
            originalEvent: Schedule.Internal,
            currentTimeZone: TimeZone,
            emitter: c_2
    ) {
        // The emitter completes only after the transaction returns. An exception from the update
        // skips onComplete.
        repository.eventStore.runInTransaction {
            repository.applyDraftUpdate(eventDraft, originalEvent, repository, currentTimeZone)
        }
        emitter.onComplete()
    }

    private fun listFolderIds(guid: Guid): List<Folder.InternalFolder.InternalId> {
        return this.preferenceStore.getFolderIds(guid.value)
            .map { Folder.InternalFolder.InternalId(it.toInt(), guid) }
    }

    private fun reportSkipErrorEvent(response: ErrorResponse?) {
        val dataMap = mutableMapOf<EventKey, String>()
        dataMap[EventKey.CHECK_POINT] = SKIP_CHECK_POINT_UPLOAD_EVENT_ERR
        dataMap[EventKey.ERROR_NAME] = "event_api_error"
        // Message and code are included only when the response and the field are non-null. The
        // check point and error name are always sent.
        response?.message?.let { dataMap.put(EventKey.ERROR_MESSAGE, it) }
        response?.errorCode?.let { dataMap.put(EventKey.ERROR_CODE, it) }
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS, dataMap)
    }

    private fun applyDraftUpdate(eventDraft: Schedule.Internal.InternalDraft, originalEvent: Schedule.Internal,
        repository: EventSyncRepository, currentTimeZone: TimeZone) {
        // The edited instance keeps the parent id and is keyed by the original occurrence's start
        // time. The draft's own time is not used, so later edits to the same instance resolve to
        // this row.
        val id = Schedule.Internal.InternalId(
                originalEvent.id.parentId,
                Schedule.Internal.InternalId.ChildId(originalEvent.time.startTime)
        )
        val event = eventDraft.toInternal(id)
        repository.replaceEventsForFolder(event)
        repository.eventStore.insertCalendar(EventHistoryDataModel.Converter.convert(event, currentTimeZone))
    }

    private fun fetchFolderEvent(
            repository: EventSyncRepository,
            id: Folder.InternalFolder.InternalId,
            emitter: k_2<Folder.InternalFolder>
    ) {
        val aggregate = repository.eventStore.getSyncItem(id.guid.value, id.id)
        if (aggregate != null) {
            // Emits the folder when the sync row exists; otherwise completes empty.
            val folder = repository.buildFolder(aggregate.folder, id.guid)

            emitter.onSuccess(folder)
        } else {
            emitter.onComplete()
        }
    }

    private fun reportUploadEvent(status: SyncStatus, traceId: String?) {
        // A linked map keeps sync_status ahead of the trace id in the formatted params.
        val extras = linkedMapOf("sync_status" to status.code.toString()).apply {
            traceId?.let { put("X-B3-TraceId", it) }
        }
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS,
                mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_UPLOAD_EVENT,
                        EventKey.EXTRA to EventLogger.formatParams(extras)
                )
        )
    }

    private fun createEventAsync(
            repository: EventSyncRepository,
            eventDraft: Schedule.Internal.InternalDraft,
            currentTimeZone: TimeZone,
            emitter: v_2<Schedule.Internal>
    ) {
        // The id is taken from the draft's folder before conversion, so the stored event and the
        // emitted one share it.
        val id = repository.getEventIdOf(eventDraft.folder)
        val event = eventDraft.toInternal(id)
        // Both writes run in one transaction. The event is emitted only after it commits; a
        // failure inside propagates before onSuccess.
        repository.eventStore.runInTransaction { repository.saveEventAndNotify(repository, event, currentTimeZone) }
        emitter.onSuccess(event)
    }

    private fun folderTimeKey(guid: Guid): Unixtime {
        return Unixtime.fromMillis(
                    preferenceStore.getTimestamp(
                        guid.value
                )
        )
    }

    private fun reportUploadFolder(traceId: String?) {
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_FOLDER,
                mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_UPLOAD_FOLDER
                ) + (traceId?.let { Pair(EventKey.EXTRA,
                        EventLogger.formatParams(linkedMapOf("X-B3-TraceId" to it)))
                }?.let { mapOf(it) } ?: mapOf())
        )
    }

    private fun saveEventAndNotify(repository: EventSyncRepository, event: Schedule.Internal, currentTimeZone: TimeZone) {
        // Existing rows for the event are removed before the insert, so saving twice leaves one
        // copy instead of two.
        repository.eventStore.deleteEvent(EventAggregateDataModel.Factory.create(event))
        repository.eventStore.insertCalendar(EventHistoryDataModel.Converter.convert(event, currentTimeZone))
    }

    private fun countFolderEvents(repository: EventSyncRepository, guid: Guid, emitter: v_2<Int>) {
        // This counts visible folders, not the events inside them.
        val count = repository.eventStore.getVisibleFolders(guid.value).size
        emitter.onSuccess(count)
    }

    private fun reportUploadFolderFailure() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD_FOLDER, CHECK_POINT_END_ERR)
    }

    // Adds the given time to the recurrence's exception dates and returns them joined, or null without a recurrence.
    private fun buildRecurrenceWithException(
            recurrence: RecurrenceDataModel?,
            exceptId: Long
    ): String? {
        // If the recurrence or its exceptDates is null, the result is null. The new time is not
        // de-duplicated. For example, dates at 200s and 500s plus exceptId 300000 (millis) sort to
        // 200s, 300s, 500s.
        val updated = recurrence?.exceptDates?.toMutableList()?.apply {
            this.add(Unixtime.fromMillis(exceptId))
            this.sortBy { it.seconds }
        }
        return updated?.let { RecurrenceDataModel.joinExceptDates(it) }
    }

    private fun countFolderEntries(repository: EventSyncRepository, guid: Guid, emitter: v_2<Int>) {
        // This counts every folder for the guid, visible or not. countAllFolders ignores the guid
        // entirely.
        val count = repository.eventStore.getFolders(guid.value).size
        emitter.onSuccess(count)
    }

    private fun reportUploadFolderEnd() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD_FOLDER, CHECK_POINT_END)
    }

    private fun countAllFolders(repository: EventSyncRepository, emitter: v_2<Int>) {
        val count = repository.eventStore.getAllFolders().size
        emitter.onSuccess(count)
    }
}
