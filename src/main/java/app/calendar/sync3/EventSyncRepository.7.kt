package app.calendar.sync3

import app.calendar.api.ScheduleRepository
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.normal.prefs.ScheduleSettingsStore
import app.schedule.ScheduleApi
import app.secure.prefs.AppPreferences
import f5.b_2
import f5.j_2
import f5.o_2
import f5.u_2
import folder.FolderStore
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiEventGetResponse
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import kotlin.jvm.internal.Ref
import retrofit2.Response
import status.SyncStatus
import sync.state.FirstSyncStatus
import sync.state.SyncResult
import sync.status.RecoveryStatus
import java.util.TimeZone
import java.util.UUID

class EventSyncRepository(
    private val eventStore: CalendarDao,
    private val calendarStore: CalendarRepository,
    private val apiClient: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val preferenceStore: AppPreferences,
    private val connectivity: FolderStore
) : ScheduleRepository {

    data class DownloadEventResult(val isSuccess: Boolean)

    override val scheduleStore: FirstSyncStatus
        get() = FirstSyncStatus.fromCode(normalPreferences.alarmCount)

    override fun getFolderEventCount(guid: Guid): u_2<Int> {
        return u_2.c { emitter -> countFolderEvents(this, guid, emitter) }
    }

    override fun getMailCalendarCount(guid: Guid): u_2<Int> {
        return u_2.c { emitter -> countFolderEvents2(this, guid, emitter) }
    }

    override fun getDeliveryEventCount(guid: Guid): u_2<Int> {
        return u_2.c { emitter -> countDeliveryEvents(this, guid, emitter) }
    }

    override fun isScheduleReady(): Boolean = connectivity.isReady

    override fun setScheduleState(secureDbAvailability: RecoveryStatus) {
        normalPreferences.layoutType = secureDbAvailability.value
    }

    override fun setScheduleDate(currentTime: Unixtime) {
        normalPreferences.startMillis = currentTime.millis
    }

    private fun logEventCalendarTrace(xB3TraceId: String?) {
        val checkPoint = "get_event_calendar"
        EventLogger.send(
            EventCode.Action.REP_DOWNLOAD_EVENT_CALENDAR,
            hashMapOf<EventKey, String?>(EventKey.CHECK_POINT to checkPoint).apply {
                // The extra field is added only when a trace id is present, so a missing trace id
                // still sends the check point.
                xB3TraceId?.let { put(EventKey.EXTRA, "X-B3-TraceId=$it") }
            }
        )
    }

    fun downloadFolders(guid: Guid, clientLastGetTime: Unixtime?): DownloadFolderResult {
        // These counters live in Refs so the transaction can update them and the catch block can
        // still report them after a failure.
        val addedCount = Ref.IntRef()
        val updatedCount = Ref.IntRef()
        val deletedCount = Ref.IntRef()
        // This stays 0 in the failure summary when the error happens before the body is read.
        var size = 0
        return try {
            // A null clientLastGetTime is passed on as a null seconds value.
            val folders = apiClient.getFolders(clientLastGetTime?.seconds)
            reportDownloadEvent("get_folder", folders.getTraceId())
            if (!folders.isSuccessful) {
                return when (val errorType = apiClient.convertFolderDownloadErrorType(folders.code())) {
                    is ScheduleApi.FolderDownloadErrorType.Api -> {
                        val errorResponse = apiClient.convertErrorResponse(folders)
                        throw SyncException(
                            SyncException.ErrorType.Api(errorType.statusCode, errorResponse?.errorCode),
                            errorResponse?.message
                        )
                    }
                    is ScheduleApi.FolderDownloadErrorType.Ignored -> DownloadFolderResult.Ignored
                }
            }
            val response = folders.body()
                ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
            size = response.results.size
            val currentFolderId = Ref.ObjectRef<Int?>()
            val savedFolders = ArrayList<Folder.InternalFolder>()
            eventStore.runInTransaction(
                SaveFoldersTransaction(
                    response,
                    savedFolders,
                    currentFolderId,
                    this,
                    deletedCount,
                    addedCount,
                    updatedCount
                )
            )
            // The transaction fills currentFolderId, so the position is updated only after it has
            // run, and only when a value was set.
            currentFolderId.element?.let { updateFolderPosition(guid, it) }
            // The folders are already saved by this point, so a missing meta gives a Failure after
            // the store has changed.
            val meta = folders.body()?.meta
                ?: throw SyncException(SyncException.ErrorType.Api(), "clientLastGetTime is null")
            DownloadFolderResult.Success(
                savedFolders,
                Unixtime.fromSeconds(meta.clientLastGetTime),
                DownloadFolderResult.Success.Summary(
                    size,
                    addedCount.element,
                    updatedCount.element,
                    deletedCount.element
                ),
                addedCount.element != 0 || updatedCount.element != 0 || deletedCount.element != 0
            )
        } catch (e: Exception) {
            DownloadFolderResult.Failure(
                e,
                DownloadFolderResult.Failure.Summary(
                    size,
                    updatedCount.element,
                    addedCount.element,
                    deletedCount.element
                )
            )
        }
    }

    fun getErrorEvents(
        guid: Guid,
        errorCodes: List<String>,
        end: Unixtime
    ): List<Schedule.Internal> {
        // This cache is shared by both build passes so each folder is resolved at most once per
        // call.
        val foldersCache = LinkedHashMap<Int, Folder.InternalFolder>()
        val dataModels = eventStore.findEventsByErrorCodes(guid.value, errorCodes)
        val recurringModels = dataModels.filter { it.eventData.isRecurring }
        val singleModels = dataModels.filterNot { it.eventData.isRecurring }
        val singleEvents = singleModels.mapNotNull { buildEventOrNull(it, foldersCache) }
        val recurringEvents = groupByFamily(recurringModels).mapNotNull { (parent, children) ->
            val recurrenceTimes = children
                .filter { it.eventData.recurrenceId != -1L }
                .map { Unixtime.fromSeconds(it.eventData.recurrenceId) }
            // A parent that cannot be built drops its whole family, and expansion errors are
            // logged under the parent's event id.
            buildEventOrNull(parent, foldersCache)?.expandRecurrence(end, recurrenceTimes) {
                logError(parent.eventData.eventId, it)
            }
        }
        // Expanded recurring events come first in the result, followed by single events.
        return recurringEvents + singleEvents
    }

    companion object {
        private const val LOCAL_EVENT_ID_KEY = "ad-"
    }

    private fun applyEventResponses(
        apiResponse: Response<MultiEventGetResponse>,
        id: Folder.InternalFolder.InternalId
    ) {
        // A null body or null results list applies nothing, without raising an error.
        apiResponse.body()?.results?.forEach { response ->
            val current = eventStore.getEventById(
                guid = id.guid.value,
                ownerGuid = response.ownerGuid,
                eventId = response.eventId,
                recurId = response.recurId
            )
            when {
                // Deleted responses are checked before the dirty check. A stored row is marked
                // SYNCED with the server's update time unless it is both dirty and already SYNCED.
                // A deleted response with no stored row changes nothing.
                response.deleted -> if (current != null && (!current.eventData.isDirty || current.eventData.syncStatus != SyncStatus.SYNCED)) {
                    eventStore.updateEventStatus(
                        calendarId = id.guid.value,
                        ownerGuid = response.ownerGuid,
                        eventId = response.eventId,
                        statusCode = SyncStatus.SYNCED.code,
                        updateTime = response.clientUpdatedTime
                    )
                }
                // A dirty local row keeps its pending edit, and a non-deleted server copy never
                // overwrites it.
                current != null && current.eventData.isDirty -> return@forEach
                current == null -> {
                    val (eventDataModel, attendantDataModels) = response.toDataModelPair(id.guid.value)
                    eventStore.saveEvents((listOf(eventDataModel) + attendantDataModels))
                }
                // Only a strictly newer server time replaces the row. An equal or older time
                // leaves it as stored.
                response.clientUpdatedTime > current.eventData.updateTime -> {
                    val (eventDataModel, attendantDataModels) = response.toDataModelPair(id.guid.value)
                    // This delete takes no recurrence id, so it clears what is stored under the
                    // event id before the event and its attendants are saved again.
                    eventStore.deleteEventById(
                        eventDataModel.eventData.calendarId,
                        eventDataModel.eventData.ownerGuid,
                        eventDataModel.eventData.eventId
                    )
                    eventStore.saveEvents((listOf(eventDataModel) + attendantDataModels))
                }
            }
        }
    }

    override fun getFolderById(id: Folder.InternalFolder.InternalId): j_2<Folder.InternalFolder> {
        return j_2.i { fetchFolderEvent(this, id, it) }
    }

    override fun saveSchedule(
        originalEvent: Schedule.Internal,
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): b_2 {
        return b_2.i { emitter ->
            saveDraftAsync(this, eventDraft, originalEvent, currentTimeZone, emitter)
        }
    }

    override fun updateSchedule(
        originalEventId: Schedule.Internal.InternalId,
        event: Schedule.Internal,
        currentTimeZone: TimeZone
    ): b_2 {
        return b_2.i { emitter ->
            saveEventInBackground(this, event, currentTimeZone, emitter)
        }
    }

    override fun getFolderAggregateCount(guid: Guid): u_2<Int> {
        return u_2.c { emitter -> findFolderAggregate(this, guid, emitter) }
    }

    override fun getFolderEntryCount(guid: Guid): u_2<Int> {
        return u_2.c { emitter -> countFolderEntries(this, guid, emitter) }
    }

    override fun getSchedulesByGuid(guid: Guid): o_2<SyncResult> {
        return uploadFolder(guid).n(uploadEvent(guid))
    }

    override fun getSchedulesByIds(ids: List<EventCalendarServiceMaster.ServiceId>): o_2<SyncResult> {
        return o_2.o { emitter ->
            downloadEventCalendarMaster(this, ids, emitter)
        }
    }

    override fun getSchedulesByDraftIds(ids: List<Schedule.Internal.InternalId.ParentId>): o_2<SyncResult> {
        return o_2.o { emitter ->
            uploadEventsByIds(ids, this, emitter)
        }
    }

    override fun getEventsInRange(
        guid: Guid,
        start: Unixtime,
        end: Unixtime
    ): j_2<List<Schedule.Internal>> {
        return j_2.i { emitter ->
            fetchEventsInRange(this, guid, start, end, emitter)
        }
    }

    override fun searchSchedules(
        guid: Guid,
        keyword: String,
        start: Unixtime,
        end: Unixtime
    ): j_2<List<Schedule.Internal>> {
        return j_2.i { emitter ->
            searchEventsByKeyword(this, guid, keyword, start, end, emitter)
        }
    }

    override fun isScheduleValid(event: Schedule.Internal): Boolean {
        val calendarId = event.id.parentId.guid.value
        val ownerGuid = event.id.parentId.ownerGuid.value
        val eventId = event.id.parentId.eventId
        // An event without a child id is looked up with recurrenceId -1, the same marker used for
        // non-instance rows.
        val recurrenceId = event.id.childId?.recurrenceId?.seconds ?: -1L

        val current = eventStore.findEvent(calendarId, ownerGuid, eventId, recurrenceId)
        // The event counts as valid when nothing is stored for it or the stored row still has
        // unsynced local edits.
        return current == null || current.eventData.isDirty
    }

    // Draws new random ids until one is not yet used in the folder.
    override fun getEventIdOf(folder: Folder.InternalFolder): Schedule.Internal.InternalId {
        // Every id drawn here carries the LOCAL_EVENT_ID_KEY prefix.
        val eventId = LOCAL_EVENT_ID_KEY + UUID.randomUUID()
        val snapshot = folder.id.guid.value.let {
            eventStore.getEventInstances(
                calendarId = it,
                ownerGuid = folder.guid.value,
                eventId = eventId
            )
        }
        return if (snapshot.isEmpty()) {
            Schedule.Internal.InternalId(
                parentId = Schedule.Internal.InternalId.ParentId(
                    eventId = eventId, guid = folder.id.guid, ownerGuid = folder.guid
                ), childId = null
            )
        } else {
            // The recursion runs again only when the drawn id already has stored instances in this
            // folder.
            getEventIdOf(folder)
        }
    }
}
