package app.calendar.sync3

import app.calendar.api.ScheduleRepository
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import app.log2.ErrorReporter
import app.log2.EventCode
import app.normal.prefs.ScheduleSettingsStore
import app.schedule.ScheduleApi
import app.secure.prefs.AppPreferences
import app.sync.SyncStatus
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.domain.common.exception.ConstraintTypes
import jp.co.weltalin.android.ycalendar.domain.common.exception.EventExpandException
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import sync.state.FirstSyncStatus
import sync.state.SyncResult
import java.util.TimeZone

// This excerpt is the last of several parts of the repository class. It holds the
// schedule, folder and download operations that end this class, together with the
// result types those operations produce.
// Members used here but declared in other parts:
// private fun reportSyncError(code: EventCode, id: String, throwable: Throwable, message: String)
// private fun reportSkippedDownloadError(response: ErrorResponse?)
// private fun loadAllEventsGrouped(emitter: SingleEmitter<List<EventCalendarServiceMaster>>)
// private fun loadFolderEntities(guid: Guid, emitter: MaybeEmitter<List<Folder.InternalFolder>>)
// private fun emitEventCount(guid: Guid, errorCodes: List<String>, end: Unixtime, emitter: SingleEmitter<Int>)
// private fun loadEventById(eventId: Schedule.Internal.InternalId, emitter: MaybeEmitter<Schedule.Internal>)
// private fun reportDownloadEvent(eventName: String, traceId: String)
// private fun fetchFolderEventCounts(guid: Guid, emitter: SingleEmitter<LinkedHashMap<Int, Int>>)
// private fun createEventAsync(eventDraft: Schedule.Internal.InternalDraft, currentTimeZone: TimeZone, emitter: SingleEmitter<Schedule.Internal>)
// private fun createEventAsync(eventDraft: Schedule.Internal.InternalDraft, deleteEventId: Schedule.Internal.InternalId, currentTimeZone: TimeZone, emitter: SingleEmitter<Schedule.Internal>)
// private fun saveFolderSyncTime(folderId: Folder.InternalFolder.InternalId, time: Long)
// private fun deleteFolderAsync(folder: Folder.InternalFolder, emitter: CompletableEmitter)
// private fun deleteChildEvent(event: Schedule.Internal, emitter: CompletableEmitter)
// private fun submitParentEvent(event: Schedule.Internal, emitter: CompletableEmitter)
// private fun submitEventRecurrence(event: Schedule.Internal, emitter: CompletableEmitter)
// private fun downloadEvents(guid: Guid, isAllDownload: Boolean, emitter: ObservableEmitter<SyncResult>)
// private fun saveDownloadedEvents(events: Response<*>, id: Folder.InternalFolder.InternalId)
// private fun uploadFolders(guid: Guid, emitter: ObservableEmitter<SyncResult>)
// fun findCachedEvents(id: Schedule.Internal.InternalId.ParentId): List<EventAggregateDataModel>
// fun invalidateFolder(folderId: Folder.InternalFolder.InternalId)
class EventSyncRepository(
    private val eventStore: CalendarDao,
    private val calendarStore: CalendarRepository,
    private val apiClient: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val preferenceStore: AppPreferences,
) : ScheduleRepository {

    override fun findEvent(eventId: Schedule.Internal.InternalId): Maybe<Schedule.Internal> {
        // Like the other create-based wrappers here, the work starts only on subscribe and runs
        // again for each new subscriber.
        return Maybe.create { loadEventById(eventId, it) }
    }

    fun downloadEventsByGuid(guid: Guid): Observable<SyncResult> {
        return Observable.create { uploadFolders(guid, it) }
    }

    fun downloadGuidEvents(guid: Guid, isAllDownload: Boolean): Observable<SyncResult> {
        return Observable.create { downloadEvents(guid, isAllDownload, it) }
    }

    fun downloadEventsInFolder(
        id: Folder.InternalFolder.InternalId,
        clientLastGetTime: Unixtime?
    ): DownloadEventResult {
        // A null clientLastGetTime sends no seconds value to getEvents.
        val response = apiClient.getEvents(id.id, clientLastGetTime?.seconds)
        reportDownloadEvent("get_event", response.getTraceId())

        return if (response.isSuccessful) {
            // All rows from the response are saved in one transaction, so a failure part-way does
            // not leave the folder half-written.
            eventStore.runInTransaction {
                saveDownloadedEvents(response, id)
            }
            // 取得した単一フォルダの同期時刻を保存
            response.body()?.meta?.let { meta ->
                saveFolderSyncTime(id, meta.clientLastGetTime)
            }
            DownloadEventResult(true)
        } else {
            val retryErrorResponse = apiClient.convertErrorResponse(response)
            val errorType = apiClient.convertErrorType(response.code())
            // Abend aborts the whole sync by throwing. Continue logs the error and returns a
            // failed result so the caller can go on. Any other error type is treated like a
            // success.
            when (errorType) {
                is ScheduleApi.ErrorType.Abend -> {
                    throw SyncException(
                        SyncException.ErrorType.Api(
                            errorType.errorCode,
                            retryErrorResponse?.errorCode
                        ),
                        retryErrorResponse?.message
                    )
                }
                is ScheduleApi.ErrorType.Continue -> {
                    reportSkippedDownloadError(retryErrorResponse)
                    DownloadEventResult(false)
                }
                else -> DownloadEventResult(true)
            }
        }
    }

    fun reportEventError(id: String, t: Throwable) {
        // The time subtype picks the event code. The early return keeps this error from also
        // reaching the generic reporter below.
        if (t is IllegalConstraintException && t.type is ConstraintTypes.Time) {
            val code = when (t.type as ConstraintTypes.Time) {
                is ConstraintTypes.Time.InvalidEventTime -> EventCode.Constraint.EVENT_CONSTRAINT_INVALID_EVENT_TIME_ERR
                is ConstraintTypes.Time.UnsupportedEventTime -> EventCode.Constraint.EVENT_CONSTRAINT_UNSUPPORTED_EVENT_TIME_ERR
            }
            reportSyncError(code, id, t, "folder=internal," + (t.type as ConstraintTypes.Time).eventTime.toLogString())
            return
        }
        if (t is EventExpandException) {
            reportSyncError(EventCode.Expand.EVENT_EXPAND_GENERAL_ERR, id, t, "folder=internal," + t.eventTime.toLogString())
        } else {
            // Anything that is neither a time constraint nor an expand error is reported without
            // an event code or event-time detail.
            ErrorReporter.report(t)
        }
    }

    /**
     * The folder is marked visible first, then invalidated.
     */
    fun clearFolder(folderId: Folder.InternalFolder.InternalId) {
        eventStore.setFolderVisible(folderId.guid.value, folderId.id)
        invalidateFolder(folderId)
    }

    override fun setScheduleSource(firstSyncStatus: FirstSyncStatus) {
        normalPreferences.changeCalnedarFontSize(firstSyncStatus.code)
    }

    override fun showSchedule(event: Schedule.Internal): Completable {
        return Completable.create { submitParentEvent(event, it) }
    }

    override fun getFolderCount(guid: Guid): Int {
        return eventStore.getFolderCount(guid.value)
    }

    override fun getEventCounts(guid: Guid): Single<LinkedHashMap<Int, Int>> {
        return Single.create { fetchFolderEventCounts(guid, it) }
    }

    override fun hideSchedule(event: Schedule.Internal): Completable {
        return Completable.create { submitEventRecurrence(event, it) }
    }

    override fun replaceEvent(
        deleteEventId: Schedule.Internal.InternalId,
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Single<Schedule.Internal> {
        return Single.create { createEventAsync(eventDraft, deleteEventId, currentTimeZone, it) }
    }

    override fun countErrorEvents(guid: Guid, errorCodes: List<String>, end: Unixtime): Single<Int> {
        return Single.create { emitEventCount(guid, errorCodes, end, it) }
    }

    fun replaceCachedEvent(
        originalEventId: Schedule.Internal.InternalId,
        insertEvent: Schedule.Internal
    ) {
        // The new event must be a parent with no child id, because every moved row is re-keyed to
        // its parent id below.
        require(insertEvent.id.childId == null) { "InsertEvent childId must be null" }

        // 置き換え対象以外のキャッシュを新しいイベントに付け替える
        val movedEvents = findCachedEvents(originalEventId.parentId)
            .filterNot {
                // Drops only the cached row that exactly matches the replaced id, including its
                // recurrence id. All other rows under the same parent are carried over to the new
                // event.
                it.eventData.guid == originalEventId.parentId.guid.value &&
                    it.eventData.calendarId == originalEventId.parentId.calendarId.value &&
                    it.eventData.eventId == originalEventId.parentId.eventId &&
                    it.eventData.recurrenceId == EventDataModel.toRecurrenceId(originalEventId.childId)
            }
            .map {
                // Only the ids, folder and update time are rewritten. Each moved row keeps its own
                // recurrence id and its current sync status.
                it.copy(
                    guid = insertEvent.id.parentId.guid.value,
                    calendarId = insertEvent.id.parentId.calendarId.value,
                    folderId = insertEvent.folder.id.id,
                    eventId = insertEvent.id.parentId.eventId,
                    updatedTime = insertEvent.updatedAt.seconds
                )
            }
        // Keyed by the parent id alone, with no recurrence id. It is stamped with the new event's
        // update time.
        eventStore.updateSyncStatus(
            originalEventId.parentId.guid.value,
            originalEventId.parentId.calendarId.value,
            originalEventId.parentId.eventId,
            SyncStatus.DELETE.code,
            insertEvent.updatedAt.seconds
        )
        // Only the inserted event is forced to NEW. The moved rows keep the status they already
        // had.
        val insertDataModel = EventAggregateDataModel.from(insertEvent).copy(syncStatus = SyncStatus.NEW)
        // The new event goes first in the list, followed by the moved rows, all in one insert
        // call.
        eventStore.insertEvents(listOf(insertDataModel) + movedEvents)
    }

    override fun createEvent(
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Single<Schedule.Internal> {
        return Single.create { createEventAsync(eventDraft, currentTimeZone, it) }
    }

    override fun findFolders(guid: Guid): Maybe<List<Folder.InternalFolder>> {
        return Maybe.create { loadFolderEntities(guid, it) }
    }

    override fun getServiceMasters(): Single<List<EventCalendarServiceMaster>> {
        return Single.create { loadAllEventsGrouped(it) }
    }

    override fun deleteFolder(folder: Folder.InternalFolder): Completable {
        return Completable.create { deleteFolderAsync(folder, it) }
    }

    override fun removeSchedule(event: Schedule.Internal): Completable {
        return Completable.create { deleteChildEvent(event, it) }
    }

    /**
     * False only for a skipped Continue error. Abend throws instead of returning.
     */
    data class DownloadEventResult(
        val isSuccess: Boolean
    )

    sealed class FolderSyncResult {
        /**
         * NoOp carries no folder ids, log or sync time.
         */
        object NoOp : FolderSyncResult()

        data class Normal(
            val folderIds: List<Folder.InternalFolder.InternalId>,
            val clientLastGetTime: Unixtime,
            val log: Log,
            val shouldEventUpdate: Boolean
        ) : FolderSyncResult() {
            /**
             * The field order is total, update, add, delete. This differs from Error.Count, so
             * construct both by name.
             */
            data class Log(val total: Int, val update: Int, val add: Int, val delete: Int)
        }

        data class Error(
            val exception: Exception,
            val count: Count
        ) : FolderSyncResult() {
            /**
             * The field order is total, add, update, delete, unlike Normal.Log.
             */
            data class Count(val total: Int, val add: Int, val update: Int, val delete: Int)
        }
    }
}
