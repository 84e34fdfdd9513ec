/*
 * Keeps the local calendar database in step with the schedule server and builds domain schedules
 * from the stored rows. Uploads go folders first: getSchedulesByGuid runs the pending-folder
 * upload and then the per-folder event upload, which is chunked by sync status. Downloads apply
 * folder changes in one DAO transaction, then fetch each folder's events, and store the server's
 * clientLastGetTime values in preferences as cursors for the next run. The event-editing methods
 * (create, save, replace, split, hide, remove) only rewrite rows with a pending SyncStatus for a
 * later upload, and upload results or error codes are written back per event family. Most public
 * methods wrap a private worker in an Rx create call, and most steps send EventLogger checkpoints.
 */
package app.calendar.sync3

import app.calendar.api.ScheduleRepository
import app.calendar.data.CalendarRepository
import app.calendar.data2.CalendarDao
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.calendar.model.UnixtimeZoneComparator
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import app.datamodel.EventHistoryDataModel
import app.datamodel.FolderAggregateDataModel
import app.datamodel.FolderDataModel
import app.datamodel.RecurrenceDataModel
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.master.EventCalendarGroupMasterDataModel
import app.master.EventCalendarMasterDataModel
import app.normal.prefs.ScheduleSettingsStore
import app.schedule.ScheduleApi
import app.secure.prefs.AppPreferences
import folder.FolderStore
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventCalendarPostRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventDeleteRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.EventRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderPutRequest
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiEventGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiFolderGetResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultErrorInfoResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import jp.co.weltalin.android.ycalendar.domain.common.exception.ConstraintTypes
import jp.co.weltalin.android.ycalendar.domain.common.exception.EventExpandException
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import retrofit2.Response
import sync.SyncStatus
import sync.state.FirstSyncStatus
import sync.state.SyncResult
import sync.status.RecoveryStatus
import util.DateUtils

class EventSyncRepository(
    private val calendarDao: CalendarDao,
    private val calendarRepository: CalendarRepository,
    private val scheduleApi: ScheduleApi,
    private val scheduleSettingsStore: ScheduleSettingsStore,
    private val appPreferences: AppPreferences,
    private val folderStore: FolderStore
) : ScheduleRepository {
    // ---- piece main ----
    class DayComparator : Comparator<EventCalendarMasterDataModel> {
        /**
         * Orders calendar masters by ascending sort value; equal values compare as 0.
         */
        override fun compare(o1: EventCalendarMasterDataModel, o2: EventCalendarMasterDataModel): Int {
            return compareValues(o1.sort, o2.sort)
        }
    }

    class ItemComparator : Comparator<EventCalendarGroupMasterDataModel> {
        /**
         * Orders group masters by ascending sort value, in the same way as DayComparator.
         */
        override fun compare(o1: EventCalendarGroupMasterDataModel, o2: EventCalendarGroupMasterDataModel): Int {
            return compareValues(o1.sort, o2.sort)
        }
    }

    class TypeComparator : Comparator<EventCalendarServiceMaster> {
        /**
         * Compares the enum ordinal of serviceId, so reordering the ServiceId constants changes
         * the result. loadAllEventsGrouped sorts by serviceId.order instead.
         */
        override fun compare(o1: EventCalendarServiceMaster, o2: EventCalendarServiceMaster): Int {
            return compareValues(o1.serviceId.ordinal, o2.serviceId.ordinal)
        }

    }

    class RankComparator : Comparator<SyncStatus> {
        /**
         * Used with toSortedMap in uploadEventsByGuid, so status groups upload from the lowest
         * rank upward. That map treats two statuses of equal rank as a single key.
         */
        override fun compare(o1: SyncStatus, o2: SyncStatus): Int {
            val rankOne = o1.rank
            val rankTwo = o2.rank
            return compareValues(rankOne, rankTwo)
        }
    }

    class StartTimeComparator : Comparator<Unixtime> {
        /**
         * Compares only the seconds property of the two times.
         */
        override fun compare(left: Unixtime, right: Unixtime): Int {
            return compareValues(left.seconds, right.seconds)
        }
    }

    class EndTimeComparator : Comparator<Unixtime> {
        /**
         * Gives the same ordering as StartTimeComparator, by seconds.
         */
        override fun compare(l: Unixtime, r: Unixtime): Int {
            return compareValues(l.seconds, r.seconds)
        }
    }

    class ScoreComparator : Comparator<FolderDataModel> {
        /**
         * Orders folder models by folderId alone; every other field is ignored.
         */
        override fun compare(left: FolderDataModel, right: FolderDataModel): Int {
            return compareValues(left.folderId, right.folderId)
        }
    }

    /**
     * Adapts reportEventError to the Function1 error callback that findEarliestOccurrence takes.
     * It captures the event id of the aggregate being resolved, and searchEventsByKeyword builds
     * one per search hit.
     */
    private class SaveErrorHandler(
        private val outer: EventSyncRepository,
        private val eventAggregate: EventAggregateDataModel
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            onSaveError(throwable)
        }

        private fun onSaveError(error: Throwable) {
            val eventId = eventAggregate.eventData.eventId
            outer.reportEventError(eventId, error)
        }

    }

    /**
     * Has the same callback shape, but takes the event id from a domain Schedule.Internal's parent
     * id. emitDownloadedEvent passes it to expandOccurrencesSafely.
     */
    private class DeleteErrorHandler(
        private val outer: EventSyncRepository,
        private val schedule: Schedule.Internal
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            onDeleteError(throwable)
        }

        private fun onDeleteError(error: Throwable) {
            val id = schedule.id.parentId.eventId
            outer.reportEventError(id, error)
        }

    }

    /**
     * fetchEventsInRange hands this to expandOccurrencesSafely. It reports errors under the stored
     * aggregate's event id, as SaveErrorHandler does.
     */
    private class UpdateErrorHandler(
        private val outer: EventSyncRepository,
        private val eventAggregate: EventAggregateDataModel
    ) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            onUpdateError(throwable)
        }

        private fun onUpdateError(error: Throwable) {
            val eventId = eventAggregate.eventData.eventId
            outer.reportEventError(eventId, error)
        }
    }

    /**
     * Maps a service id to its string id, the same transform that downloadEventCalendarMaster
     * applies inline when joining ids.
     */
    private object TitleMapper : Function1<EventCalendarServiceMaster.ServiceId, CharSequence> {
        override fun invoke(serviceId: EventCalendarServiceMaster.ServiceId): CharSequence {
            return serviceId.id
        }
    }

    /**
     * Downloads the event-calendar masters for the given service ids, sent comma-joined: ids a and
     * b go out as "a,b". On success the masters are stored only when newer. An Abend error type
     * fails the stream, while a Continue type emits SyncResult.ApiError and completes. Every
     * exception, including the SyncException thrown here, is logged and passed to onError.
     */
    private fun downloadEventCalendarMaster(
        repository: EventSyncRepository,
        ids: List<EventCalendarServiceMaster.ServiceId>,
        emitter: ObservableEmitter<SyncResult>
    ) {
        repository.reportDownloadEventCalendarStart()
        try {
            val eventCalendarMaster = repository.scheduleApi.getEventCalendarMaster(ids.joinToString(",") { it.id })
            repository.logEventCalendarTrace(eventCalendarMaster.getTraceId())
            if (eventCalendarMaster.isSuccessful) {
                // currentTimeKey is the millisecond time saved by the last successful store. With
                // a stored 1000 and a server 2000, the masters are saved and the key moves to
                // 2000. A server 1000 leaves the database untouched.
                val lastUpdatedTime = repository.currentTimeKey()
                val response = eventCalendarMaster.body()
                    ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
                // Only store the master when the server copy is newer than the local one.
                if (lastUpdatedTime.millis < response.lastUpdatedTime) {
                    repository.calendarRepository.saveCalendars(response.toDataModel())
                    // Saving the response's time rather than the device clock keeps the next
                    // comparison on the server's own values.
                    repository.setScheduleDate(Unixtime.fromMillis(response.lastUpdatedTime))
                }
                repository.logDownloadEventCalendarEnd()
                emitter.onComplete()
            } else {
                // The error body is parsed before the HTTP code is classified, so that both the
                // Abend exception and the Continue result can carry the server's errorCode and
                // message.
                val response = repository.scheduleApi.convertErrorResponse(eventCalendarMaster)
                val errorType = repository.scheduleApi.convertErrorType(eventCalendarMaster.code())
                if (errorType is ScheduleApi.ErrorType.Abend) {
                    throw SyncException(
                        SyncException.ErrorType.Api(errorType.errorCode, response?.errorCode),
                        response?.message
                    )
                }
                if (errorType is ScheduleApi.ErrorType.Continue) {
                    emitter.onNext(SyncResult.ApiError(errorType.errorCode, response?.errorCode, response?.message))
                    repository.reportSkippedEventCalendarError(response)
                    emitter.onComplete()
                }
            }
        } catch (e: Exception) {
            repository.reportDownloadError(e)
            emitter.onError(e)
        }
    }

    /**
     * Logs the trace id of the events download made while subscribing. A null trace id just leaves
     * out the EXTRA entry.
     */
    private fun reportSubscribeTrace(traceId: String?) {
        val actionCode = EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "get_event_calendar"
        if (traceId != null) {
            map[EventKey.EXTRA] = "X-B3-TraceId=$traceId"
        }
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Sends the error through EventLogger's due check and forwards it to ErrorReporter only when
     * that call returns true, so an error that is not logged is not reported either.
     */
    private fun reportSyncError(code: EventCode, checkPoint: String?, e: Throwable, extra: String?) {
        if (EventLogger.logEventIfDueOrDefault(scheduleSettingsStore, code, checkPoint, throwable = e, extra = extra)) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Logs a Continue-type error from the calendar master download. The message and the error code
     * are each added only when both the response and that field are non-null.
     */
    private fun reportSkippedEventCalendarError(response: ErrorResponse?) {
        val actionCode = EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "skip_err"
        map[EventKey.ERROR_NAME] = "event_calendar_api_error"
        if (response != null) {
            val message = response.message
            if (message != null) {
                map[EventKey.ERROR_MESSAGE] = message
            }
        }
        if (response != null) {
            val errorCode = response.errorCode
            if (errorCode != null) {
                map[EventKey.ERROR_CODE] = errorCode
            }
        }
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Builds the three-level service tree. Account-level masters are grouped by groupName and
     * nested into group masters. The group masters are grouped by serviceId and nested into the
     * services from getCalendars. Inner lists are sorted by their sort field and services by
     * serviceId.order. A group or service with no matching entries gets null from the map lookup.
     */
    private fun loadAllEventsGrouped(repository: EventSyncRepository, emitter: SingleEmitter<List<EventCalendarServiceMaster>>) {
        val mastersByGroup = HashMap<String, MutableList<EventCalendarMasterDataModel>>()
        for (master in repository.calendarRepository.getAccounts()) {
            mastersByGroup.getOrPut(master.groupName) { ArrayList() }.add(master)
        }
        val calendarsByGroup = mastersByGroup.entries.map { (key, value) ->
            if (value.size > 1) {
                value.sortWith(compareBy { it.sort })
            }
            key to value.map { it.toScheduleEventCalendarMaster() }
        }.toMap()
        val groupMastersByService = HashMap<String, MutableList<EventCalendarGroupMasterDataModel>>()
        for (groupMaster in repository.calendarRepository.getFolders()) {
            groupMastersByService.getOrPut(groupMaster.serviceId) { ArrayList() }.add(groupMaster)
        }
        val groupsByService = groupMastersByService.entries.map { (key, value) ->
            if (value.size > 1) {
                value.sortWith(compareBy { it.sort })
            }
            // calendarsByGroup is keyed by groupName, so each group master is linked to the
            // masters whose groupName equals its own.
            key to value.map { it.toScheduleEventCalendarService(calendarsByGroup[it.groupName]) }
        }.toMap()
        val services = repository.calendarRepository.getCalendars().map {
            it.toScheduleEventCalendarGroup(groupsByService[it.serviceId])
        }
        emitter.onSuccess(services.sortedWith(compareBy { it.serviceId.order }))
    }

    /**
     * Logged when a folder's event download returns a Continue error type. downloadEventsInFolder
     * then reports that folder as not successful.
     */
    private fun reportSkippedDownloadError(response: ErrorResponse?) {
        val actionCode = EventCode.ActionCode.REP_DOWNLOAD
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "skip_err"
        map[EventKey.ERROR_NAME] = "event_api_error"
        if (response != null) {
            val message = response.message
            if (message != null) {
                map[EventKey.ERROR_MESSAGE] = message
            }
        }
        if (response != null) {
            val errorCode = response.errorCode
            if (errorCode != null) {
                map[EventKey.ERROR_CODE] = errorCode
            }
        }
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Emits a domain folder for each row that getVisibleFolders returns. An empty list is still
     * emitted through onSuccess, never as completion.
     */
    private fun loadFolderEntities(repository: EventSyncRepository, guid: Guid, emitter: MaybeEmitter<List<Folder.InternalFolder>>) {
        val folders = repository.calendarDao.getVisibleFolders(guid.value)
        // toFolder is a member extension, so repository.run gives it the repository as receiver
        // for the color lookup and the hidden-folder check.
        val collection = folders.map { folder -> repository.run { folder.toFolder(guid) } }
        emitter.onSuccess(collection)
    }

    /**
     * Logs a Continue error from a chunked event upload. extra carries the status code and chunk
     * size text built by the caller.
     */
    private fun reportUploadEventError(response: ErrorResponse?, extra: String) {
        val actionCode = EventCode.ActionCode.REP_UPLOAD
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "skip_err_event"
        map[EventKey.ERROR_NAME] = "event_api_error"
        if (response != null) {
            val message = response.message
            if (message != null) {
                map[EventKey.ERROR_MESSAGE] = message
            }
        }
        if (response != null) {
            val errorCode = response.errorCode
            if (errorCode != null) {
                map[EventKey.ERROR_CODE] = errorCode
            }
        }
        map[EventKey.EXTRA] = extra
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Exception instances are left out. The result keeps the input order and holds only the
     * children's original occurrence times, for example two children originally at 1000 and 2000 ms
     * give [1000, 2000].
     */
    private fun collectChildEventIds(eventAggregateDataModelList: List<EventAggregateDataModel>, parentId: String): List<Unixtime> {
        val children = ArrayList<EventAggregateDataModel>()
        for (event in eventAggregateDataModelList) {
            // Only the given list is scanned; unlike getOriginalStartTimes, this makes no DAO
            // query.
            if (event.eventData.eventId == parentId && !event.eventData.isMaster) {
                children.add(event)
            }
        }
        val startTimes = ArrayList<Unixtime>(children.size)
        for (child in children) {
            startTimes.add(Unixtime.fromSeconds(child.eventData.recurId))
        }
        return startTimes
    }

    /**
     * Logged for a Continue error in uploadFolders. sendFolderApiErrorLog sends the same fields
     * under REP_UPLOAD_FOLDER for the single-folder path.
     */
    private fun reportFolderUploadError(response: ErrorResponse?) {
        val actionCode = EventCode.ActionCode.REP_UPLOAD
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "skip_err_folder"
        map[EventKey.ERROR_NAME] = "folder_api_error"
        if (response != null) {
            val message = response.message
            if (message != null) {
                map[EventKey.ERROR_MESSAGE] = message
            }
        }
        if (response != null) {
            val errorCode = response.errorCode
            if (errorCode != null) {
                map[EventKey.ERROR_CODE] = errorCode
            }
        }
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Returns null for events whose mapping throws IllegalConstraintException; mapEventAggregate
     * has already reported that error before rethrowing it. Other exceptions, such as a missing
     * folder, still propagate.
     */
    private fun buildEventOrNull(eventAggregateDataModel: EventAggregateDataModel, foldersCache: MutableMap<Int, Folder.InternalFolder>): Schedule.Internal? {
        var event: Schedule.Internal? = null
        try {
            event = mapEventAggregate(eventAggregateDataModel, foldersCache)
        } catch (e: IllegalConstraintException) {
            // Events that break a domain constraint are skipped.
        }
        return event
    }

    /**
     * Start checkpoint of deleteFolder's dispose flow. logDisposeEventEnd or reportDisposeError
     * closes it.
     */
    private fun reportDisposeStart() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_DISPOSE_EVENT_CALENDAR, "start")
    }

    /**
     * Counts what getErrorEvents builds, so events dropped because of constraint errors are not
     * counted.
     */
    private fun emitEventCount(repository: EventSyncRepository, guid: Guid, errorCodes: List<String>, end: Unixtime, emitter: SingleEmitter<Int>) {
        emitter.onSuccess(repository.getErrorEvents(guid, errorCodes, end).size)
    }

    /**
     * Start checkpoint paired with logDownloadEventCalendarEnd or reportDownloadError.
     */
    private fun reportDownloadEventCalendarStart() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR, "start")
    }

    /**
     * Follows Maybe semantics: an empty list completes without a value instead of succeeding with
     * an empty list.
     */
    private fun emitEventsOrComplete(repository: EventSyncRepository, guid: Guid, errorCodes: List<String>, end: Unixtime, emitter: MaybeEmitter<List<Schedule.Internal>>) {
        val list = repository.getErrorEvents(guid, errorCodes, end)
        if (list.isEmpty()) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(list)
        }
    }

    /**
     * Start checkpoint of addEventCalendar, closed by reportSubscribeEnd or reportSubscribeError.
     */
    private fun reportSubscribeStart() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR, "start")
    }

    /**
     * Records how many unsynced folders uploadFolders is about to put.
     */
    private fun reportUploadFolderStart(folderCount: Int) {
        val actionCode = EventCode.ActionCode.REP_UPLOAD
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "start_upload_folder"
        map[EventKey.EXTRA] = "upload_folder_count=$folderCount"
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Looks up one stored row by guid, owner, parent event id and recurId. extractChildId converts
     * the optional child id into the stored recurId key. A fresh folder cache is used because only
     * one event is mapped.
     */
    private fun loadEventById(repository: EventSyncRepository, eventId: Schedule.Internal.InternalId, emitter: MaybeEmitter<Schedule.Internal>) {
        val dao = repository.calendarDao
        val guid = eventId.parentId.guid.value
        val ownerGuid = eventId.parentId.ownerGuid.value
        val parentEventId = eventId.parentId.eventId
        val recurId: Long = EventDataModel.extractChildId(eventId.childId)
        val eventAggregate = dao.findInstance(guid, ownerGuid, parentEventId, recurId)
        if (eventAggregate != null) {
            emitter.onSuccess(repository.mapEventAggregate(eventAggregate, LinkedHashMap()))
        } else {
            emitter.onComplete()
        }
    }

    /**
     * Logs the trace of the postEventCalendar request in addEventCalendar.
     */
    private fun reportSubscribeCalendarTrace(traceId: String?) {
        val actionCode = EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "subscribe_event_calendar"
        if (traceId != null) {
            map[EventKey.EXTRA] = "X-B3-TraceId=$traceId"
        }
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Resolves one occurrence for getScheduleAt. With no child id, it takes the first recurring
     * row of the event, expands it over the window from startTime to startTime plus duration, and
     * emits the occurrence starting exactly at startTime. With a child id, it loads that stored
     * instance. Events in folders that listFolderIds returns, which toFolder treats as hidden,
     * complete empty.
     */
    private fun emitDownloadedEvent(
            eventId: Schedule.Internal.InternalId,
            repository: EventSyncRepository,
            startTime: Unixtime,
            emitter: MaybeEmitter<Schedule.Internal>
    ) {
        val guid = eventId.parentId.guid
        val ownerGuid = eventId.parentId.ownerGuid
        var aggregate: EventAggregateDataModel?

        if (eventId.childId == null) {
            val instances = repository.calendarDao.getEventInstances(guid.value, ownerGuid.value, eventId.parentId.eventId)
            val recurringEvent = instances.firstOrNull { it.eventData.isRecurring }
            if (recurringEvent == null) {
                emitter.onComplete()
            } else {
                val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
                // A folder id found in the hidden list completes the Maybe; any other folder lets
                // the event through.
                if (folderIds?.contains(recurringEvent.eventData.folderId) != true) {
                    val childIds = repository.collectChildEventIds(instances, recurringEvent.eventData.eventId)
                    val event = repository.mapEventAggregate(recurringEvent, mutableMapOf())
                    // With startTime 1000 s and a duration of 3600, the window is 1000 to 4600,
                    // which contains an occurrence starting at 1000.
                    val endTime = startTime.plusSeconds(event.time.duration)
                    val occurrences = event.expandOccurrencesSafely(
                            startTime = startTime,
                            endTime = endTime,
                            childIds = childIds,
                            onError = DeleteErrorHandler(repository, event)
                    )
                    // Exact equality is required. An occurrence whose start differs by any amount
                    // leads to completion, not to a near match.
                    val occurrence = occurrences.firstOrNull { it.time.startTime == startTime }
                    occurrence?.let(emitter::onSuccess) ?: emitter.onComplete()
                } else {
                    emitter.onComplete()
                }
            }
        } else {
            aggregate =
                    repository.calendarDao.findInstance(
                            guid.value,
                            ownerGuid.value,
                            eventId.parentId.eventId,
                            eventId.childId.recurId.seconds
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

    /**
     * Builds the checkpoint map with an optional X-B3-TraceId extra. plus returns a new map, and
     * the HashMap copy gives EventLogger a HashMap in both cases.
     */
    private fun reportDownloadEvent(checkPoint: String, traceId: String?) {
        EventLogger.sendEvent(EventCode.ActionCode.REP_DOWNLOAD,
                HashMap(mapOf(
                        EventKey.CHECK_POINT to checkPoint
                ).run {
                    traceId?.let { plus(Pair(EventKey.EXTRA, "X-B3-TraceId=$it")) } ?: this
                })
        )
    }

    /**
     * Millisecond time of the last stored calendar master, written by setScheduleDate.
     */
    private fun currentTimeKey(): Unixtime {
        return Unixtime.fromMillis(
                    scheduleSettingsStore.getEventCalendarLastUpdatedTime()
        )
    }

    /**
     * Builds the same map shape as reportDownloadEvent, but under REP_UPLOAD. It is called after
     * each folder put and each chunked event request.
     */
    private fun reportUploadStart(checkPoint: String, traceId: String?) {
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD,
                HashMap(mapOf(
                        EventKey.CHECK_POINT to checkPoint
                ).run {
                    traceId?.let { plus(Pair(EventKey.EXTRA, "X-B3-TraceId=$it")) } ?: this
                })
        )
    }

    /**
     * Per-folder timestamps are stored in seconds (the server's clientLastGetTime), keyed by guid and folder id.
     */
    private fun eventTimeKey(guid: Guid, folderId: Folder.InternalFolder.InternalId): Unixtime {
        return Unixtime.fromSeconds(
                this.appPreferences.getFolderTimestamp(
                    guid.value,
                    folderId.id
                )
        )
    }

    /**
     * Logs each per-event error of a chunked upload; reportResultErrors sends nothing for SYNCED
     * or NONE.
     */
    private fun reportUploadFailure(status: SyncStatus, errors: List<ResultErrorInfoResponse>) {
        this.reportResultErrors(EventCode.ActionCode.REP_UPLOAD, status, errors);
    }

    /**
     * Emits a map from each visible folder id to its event count, ordered by ascending folder id
     * because LinkedHashMap keeps insertion order. Folders 5 and 2 give {2=a, 5=b}.
     */
    private fun fetchFolderEventCounts(repository: EventSyncRepository, guid: Guid, emitter: SingleEmitter<LinkedHashMap<Int, Int>>) {
        val folders = repository.calendarDao.getVisibleFolders(guid.value)
        val counts = linkedMapOf<Int, Int>()

        folders.sortedBy { it.folderId }.forEach {
            counts[it.folderId] = repository.calendarDao.countFolderEvents(guid.value, it.folderId)
        }

        emitter.onSuccess(counts)
    }

    /**
     * Closing checkpoint of uploadEventsByIds with the requested and successful counts. Three ids
     * with two error-free responses give upload_event_count=3 and request_event_success_count=2.
     */
    private fun reportUploadEventsEnd(uploadCount: Int, successCount: Int) {
        val extras = mapOf(
                "upload_event_count" to uploadCount.toString(),
                "request_event_success_count" to successCount.toString()
        )
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS,
                HashMap(mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_END,
                        EventKey.EXTRA to EventLogger.formatParams(extras)
                ))
        )
    }

    /**
     * Searches stored events, then maps each hit to its earliest occurrence before end. For
     * recurring hits, the child times come only from the same result list. Hits that fail a
     * constraint or have no occurrence drop out through filterNotNull, and an empty result
     * completes the Maybe.
     */
    private fun searchEventsByKeyword(
            repository: EventSyncRepository,
            guid: Guid,
            keyword: String,
            start: Unixtime,
            end: Unixtime,
            emitter: MaybeEmitter<List<Schedule.Internal>>
    ) {
        val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
        // One folder cache is shared by all hits, so each folder is loaded and converted once per
        // call.
        val foldersCache = mutableMapOf<Int, Folder.InternalFolder>()
        val results =
                repository.calendarDao.searchEvents(
                        guid.value,
                        keyword,
                        start.seconds,
                        end.seconds,
                        folderIds
                )
        val mapped = results.map { aggregate ->
            val overrideIds =
                    if (aggregate.eventData.isRecurring) {
                        repository.collectChildEventIds(results, aggregate.eventData.eventId)
                    } else {
                        emptyList()
                    }
            val eventOrNull =
                    repository.buildEventOrNull(
                            aggregate,
                            foldersCache
                    )
            eventOrNull?.findEarliestOccurrence(
                    end,
                    overrideIds,
                    SaveErrorHandler(repository, aggregate)
            )
        }.filterNotNull()

        mapped.takeIf { it.isNotEmpty() }?.let(emitter::onSuccess) ?: emitter.onComplete()
    }

    /**
     * Error checkpoint of uploadEventsByIds, sent on Abend or on any exception with the counts
     * reached so far.
     */
    private fun reportUploadEventsError(uploadCount: Int, successCount: Int) {
        val extras = mapOf(
                "upload_event_count" to uploadCount.toString(),
                "request_event_success_count" to successCount.toString()
        )
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS,
                HashMap(mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_END_ERR,
                        EventKey.EXTRA to EventLogger.formatParams(extras)
                ))
        )
    }

    /**
     * Lists occurrences between start and end. listFolderIds is passed to the DAO range query.
     * Each recurring event gets the original start times of its stored child rows, from a fresh
     * getOriginalStartTimes query, as childIds, so children outside the range are included too.
     * Every event is expanded with expandOccurrencesSafely and the per-event lists are flattened;
     * an empty result completes the Maybe.
     */
    private fun fetchEventsInRange(
            repository: EventSyncRepository,
            guid: Guid,
            start: Unixtime,
            end: Unixtime,
            emitter: MaybeEmitter<List<Schedule.Internal>>
    ) {
        val folderIds = repository.listFolderIds(guid).map(Folder.InternalFolder.InternalId::id)
        // As in the search, one cache serves every event in the range.
        val foldersCache = mutableMapOf<Int, Folder.InternalFolder>()
        val events =
                repository.calendarDao.getEventsInRange(
                        guid.value,
                        start.seconds,
                        end.seconds,
                        folderIds
                )
        val mapped = events.map { aggregate ->
            val overrideIds =
                    if (aggregate.eventData.isRecurring) {
                        repository.getOriginalStartTimes(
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
            // Expansion errors go to UpdateErrorHandler, which reports them under the aggregate's
            // event id.
            eventOrNull?.expandOccurrencesSafely(
                    endTime = end,
                    startTime = start,
                    childIds = overrideIds,
                    onError = UpdateErrorHandler(repository, aggregate)
            )
        }.filterNotNull().flatten()

        mapped.takeIf { it.isNotEmpty() }?.let(emitter::onSuccess) ?: emitter.onComplete()
    }

    /**
     * Logs per-event errors for single-event uploads, under REP_UPLOAD_EVENTS.
     */
    private fun reportUploadEventsFailure(status: SyncStatus, errors: List<ResultErrorInfoResponse>) {
        this.reportResultErrors(EventCode.ActionCode.REP_UPLOAD_EVENTS, status, errors);
    }

    /**
     * Applies an edited draft and its history row in one transaction and completes only after the
     * transaction returns. An exception inside escapes into Completable.create and reaches the
     * subscriber as an error.
     */
    private fun saveDraftAsync(
            repository: EventSyncRepository,
            eventDraft: Schedule.Internal.InternalDraft,
            originalEvent: Schedule.Internal,
            currentTimeZone: TimeZone,
            emitter: CompletableEmitter
    ) {
        repository.calendarDao.runInTransaction {
            repository.applyDraftUpdate(eventDraft, originalEvent, repository, currentTimeZone)
        }
        emitter.onComplete()
    }

    /**
     * Reads the stored folder id strings for the guid. Each is parsed with toInt, so a non-numeric
     * entry throws NumberFormatException. toFolder treats folders in this list as hidden.
     */
    private fun listFolderIds(guid: Guid): List<Folder.InternalFolder.InternalId> {
        return this.appPreferences.getFolderIds(guid.value)
            .map { Folder.InternalFolder.InternalId(it.toInt(), guid) }
    }

    /**
     * Logs a Continue error for uploadEventsByIds; unlike reportUploadEventError, it carries no
     * extra field.
     */
    private fun reportSkipErrorEvent(response: ErrorResponse?) {
        val dataMap = mutableMapOf<EventKey, String>()
        dataMap[EventKey.CHECK_POINT] = SKIP_CHECK_POINT_UPLOAD_EVENT_ERR
        dataMap[EventKey.ERROR_NAME] = "event_api_error"
        response?.message?.let { dataMap.put(EventKey.ERROR_MESSAGE, it) }
        response?.errorCode?.let { dataMap.put(EventKey.ERROR_CODE, it) }
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS, HashMap(dataMap))
    }

    /**
     * The edited event keeps the original parent id and takes the original occurrence's start time
     * as its child id. replaceEventsForFolder then writes it and re-stamps the rest of the family.
     */
    private fun applyDraftUpdate(eventDraft: Schedule.Internal.InternalDraft, originalEvent: Schedule.Internal,
        repository: EventSyncRepository, currentTimeZone: TimeZone) {
        val id = Schedule.Internal.InternalId(
                originalEvent.id.parentId,
                Schedule.Internal.InternalId.ChildId(originalEvent.time.startTime)
        )
        val event = eventDraft.toInternal(id)
        repository.replaceEventsForFolder(event)
        repository.calendarDao.insertCalendar(EventHistoryDataModel.fromStoredEvent(event, currentTimeZone))
    }

    /**
     * Loads one folder aggregate by guid and folder id and converts it using the repository's
     * color and visibility rules. A missing row completes the Maybe empty.
     */
    private fun fetchFolderEvent(
            repository: EventSyncRepository,
            id: Folder.InternalFolder.InternalId,
            emitter: MaybeEmitter<Folder.InternalFolder>
    ) {
        val aggregate = repository.calendarDao.getSyncItem(id.guid.value, id.id)
        if (aggregate != null) {
            val folder = repository.run { aggregate.folder.toFolder(id.guid) }

            emitter.onSuccess(folder)
        } else {
            emitter.onComplete()
        }
    }

    /**
     * linkedMapOf keeps sync_status ahead of the trace id in the formatted extra; the trace id is
     * left out when absent.
     */
    private fun reportUploadEvent(status: SyncStatus, traceId: String?) {
        val extras = linkedMapOf("sync_status" to status.code.toString()).apply {
            traceId?.let { put("X-B3-TraceId", it) }
        }
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_EVENTS,
                HashMap(mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_UPLOAD_EVENT,
                        EventKey.EXTRA to EventLogger.formatParams(extras)
                ))
        )
    }

    /**
     * Assigns an unused event id in the draft's folder, builds the event and stores it with its
     * history row in one transaction. The emitted value is the event built before saving.
     */
    private fun createEventAsync(
            repository: EventSyncRepository,
            eventDraft: Schedule.Internal.InternalDraft,
            currentTimeZone: TimeZone,
            emitter: SingleEmitter<Schedule.Internal>
    ) {
        val id = repository.getEventIdOf(eventDraft.folder)
        val event = eventDraft.toInternal(id)
        repository.calendarDao.runInTransaction { repository.saveEventAndNotify(repository, event, currentTimeZone) }
        emitter.onSuccess(event)
    }

    /**
     * Reads the per-guid folder download cursor from preferences as milliseconds. downloadFolders
     * sends it to getFolders as seconds.
     */
    private fun folderTimeKey(guid: Guid): Unixtime {
        return Unixtime.fromMillis(
                    appPreferences.getTimestamp(
                        guid.value
                )
        )
    }

    /**
     * Adds the EXTRA entry only when a trace id exists; otherwise the empty map makes the plus
     * leave the map unchanged.
     */
    private fun reportUploadFolder(traceId: String?) {
        EventLogger.sendEvent(EventCode.ActionCode.REP_UPLOAD_FOLDER,
                HashMap(mapOf(
                        EventKey.CHECK_POINT to CHECK_POINT_UPLOAD_FOLDER
                ) + (traceId?.let { Pair(EventKey.EXTRA,
                        EventLogger.formatParams(linkedMapOf("X-B3-TraceId" to it)))
                }?.let { mapOf(it) } ?: mapOf()))
        )
    }

    /**
     * Passes the event's aggregate model to calendarDao.deleteEvent, then records a history row in
     * the given time zone. createEventAsync runs both inside one transaction.
     */
    private fun saveEventAndNotify(repository: EventSyncRepository, event: Schedule.Internal, currentTimeZone: TimeZone) {
        repository.calendarDao.deleteEvent(EventAggregateDataModel.fromEvent(event))
        repository.calendarDao.insertCalendar(EventHistoryDataModel.fromStoredEvent(event, currentTimeZone))
    }

    /**
     * Counts visible folders for the guid, and getCreatedCount exposes that number.
     */
    private fun countFolderEvents(repository: EventSyncRepository, guid: Guid, emitter: SingleEmitter<Int>) {
        val count = repository.calendarDao.getVisibleFolders(guid.value).size
        emitter.onSuccess(count)
    }

    /**
     * Error checkpoint of updateFolder, sent on Abend, on a missing row or on any exception.
     */
    private fun reportUploadFolderFailure() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD_FOLDER, CHECK_POINT_END_ERR)
    }

    // Adds the given time to the recurrence's exception dates and returns them joined, or null without a recurrence.
    private fun buildRecurrenceWithException(
            recurrence: RecurrenceDataModel?,
            exceptId: Long
    ): String? {
        // exceptId is in milliseconds because callers multiply seconds by 1000: recurId 1700
        // arrives as 1700000. The list is sorted by seconds again before being joined.
        val updated = recurrence?.getExceptDates()?.toMutableList()?.apply {
            this.add(Unixtime.fromMillis(exceptId))
            this.sortBy { it.seconds }
        }
        return updated?.let { RecurrenceDataModel.joinExceptIds(it) }
    }

    /**
     * Counts the getFolders rows for the guid; getDeletedCount exposes this number.
     */
    private fun countFolderEntries(repository: EventSyncRepository, guid: Guid, emitter: SingleEmitter<Int>) {
        val count = repository.calendarDao.getFolders(guid.value).size
        emitter.onSuccess(count)
    }

    private fun reportUploadFolderEnd() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD_FOLDER, CHECK_POINT_END)
    }

    /**
     * Counts folders across every guid.
     */
    private fun countAllFolders(repository: EventSyncRepository, emitter: SingleEmitter<Int>) {
        val count = repository.calendarDao.getAllFolders().size
        emitter.onSuccess(count)
    }

    /**
     * Folder APIのエラーをログに送る
     */
    private fun sendFolderApiErrorLog(response: ErrorResponse?) {
        // Called by updateFolder for a Continue error. The message and code are added only when
        // present.
        val params = HashMap<EventKey, String>()
        params[EventKey.CHECK_POINT] = "skip_err_folder"
        params[EventKey.ERROR_NAME] = "folder_api_error"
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
        // Only LinkageDelivery folders whose subType equals one of these two values are counted;
        // other delivery subtypes are ignored.
        val companies = listOf(
            FolderDataModel.MainType.LinkageDelivery.LinkageDeliverySubType.YAMATO.value,
            FolderDataModel.MainType.LinkageDelivery.LinkageDeliverySubType.SAGAWA.value
        )
        val folders = calendarDao.getSyncItemsByType(guid.value, FolderDataModel.MainType.LinkageDelivery)
            .filter { companies.contains(it.folder.subType) }
        emitter.onSuccess(folders.size)
    }

    private fun sendUploadFolderStartLog() {
        EventLogger.sendCheckPoint(EventCode.ActionCode.REP_UPLOAD_FOLDER, "start")
    }

    /**
     * Counts sync items of the Normal main type; getUpdatedCount exposes this number.
     */
    private fun countNormalFolders(guid: Guid, emitter: SingleEmitter<Int>) {
        emitter.onSuccess(calendarDao.getSyncItemsByType(guid.value, FolderDataModel.MainType.Normal).size)
    }

    /**
     * サービスのイベントカレンダーをサーバーに登録し、そのイベントを取得して保存する
     */
    private fun addEventCalendar(remoteId: Int, serviceId: EventCalendarServiceMaster.ServiceId, emitter: CompletableEmitter) {
        // The steps run in order: resolve the owner guid from the service id, post the
        // subscription, then fetch all of the new folder's events with no cursor. The folder and
        // its events are saved in one transaction, and only after that is the folder's cursor
        // stored, so a failed save leaves no cursor behind.
        reportSubscribeStart()
        try {
            // A service id with no calendar entry fails early with CalendarAppException, before
            // any request is made.
            val ownerGuid = calendarRepository.getCalendars()
                .firstOrNull { it.serviceId == serviceId.id }
                ?.remoteGuid
                ?: throw CalendarAppException("Not supported serviceId")
            val request = EventCalendarPostRequest.convert(
                Folder.InternalFolder.InternalId(remoteId, Guid(ownerGuid))
            )
            val folderResponse = scheduleApi.postEventCalendar(request)
            reportSubscribeCalendarTrace(folderResponse.getTraceId())
            if (!folderResponse.isSuccessful) {
                val error = scheduleApi.convertErrorResponse(folderResponse)
                throw SyncException(
                    SyncException.ErrorType.Api(folderResponse.code(), error?.errorCode),
                    error?.message
                )
            }
            val folderBody = folderResponse.body()
                ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
            val folderAggregate = folderBody.toDataModel()
            val folderId = folderAggregate.folder.folderId
            val folderGuid = Guid(folderAggregate.folder.guid)

            val eventsResponse = scheduleApi.getEvents(folderId, null)
            reportSubscribeTrace(eventsResponse.getTraceId())
            if (!eventsResponse.isSuccessful) {
                val error = scheduleApi.convertErrorResponse(eventsResponse)
                throw SyncException(
                    SyncException.ErrorType.Api(eventsResponse.code(), error?.errorCode),
                    error?.message
                )
            }
            val eventsBody = eventsResponse.body()
                ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
            // Each event response can become several rows, hence the flatten. Rows are keyed under
            // the folder guid from the post response.
            val events = eventsBody.results.map { it.toDataModels(folderGuid.value) }.flatten()
            calendarDao.runInTransaction {
                calendarDao.updateSyncItem(folderAggregate)
                calendarDao.saveEvents(events)
            }
            saveLastGetTime(Folder.InternalFolder.InternalId(folderId, folderGuid), eventsBody.meta.clientLastGetTime)
            reportSubscribeEnd()
            emitter.onComplete()
        } catch (e: Exception) {
            // The error log records the requested service and remote id; the exception itself goes
            // to onError.
            reportSubscribeError(serviceId, remoteId)
            emitter.onError(e)
        }
    }

    /**
     * Number of stored events for the guid from calendarDao.countEvents; getUnsyncedCount exposes
     * it.
     */
    private fun countEvents(guid: Guid, emitter: SingleEmitter<Int>) {
        emitter.onSuccess(calendarDao.countEvents(guid.value))
    }

    /**
     * 繰り返しの子イベントの元の開始日時一覧を返す
     */
    private fun getOriginalStartTimes(guid: String, ownerGuid: String, eventId: String): List<Unixtime> {
        return calendarDao.getEventsById(guid, ownerGuid, eventId).map {
            Unixtime.fromSeconds(it.eventData.recurId)
        }
    }

    /**
     * Only clientUpdatedTime changes. Rows before the split stay under the shortened parent and
     * take its update time.
     */
    private fun updatePrecedingEvents(events: List<EventAggregateDataModel>, parent: EventAggregateDataModel) {
        calendarDao.updateEvents(events.map { it.updateFields(clientUpdatedTime = parent.eventData.clientUpdatedTime) })
    }

    private fun FolderDataModel.toFolder(guid: Guid): Folder.InternalFolder {
        // A missing color falls back to color id 2, re-tagged with the folder's own colorId. If
        // both lookups fail, the folder cannot be built and IllegalStateException is thrown.
        val color = calendarRepository.getStampByColorId(colorId)?.toScheduleColorMaster()
            // 2はデフォルト色
            ?: (calendarRepository.getStampByColorId(2)
                ?: throw IllegalStateException("Neither Folder color nor default color exist."))
                .toScheduleColorMaster(colorId)
        // Folders listed in preferences are hidden, so the domain folder is built with visible set
        // to false for them.
        val isHidden = listFolderIds(guid).any { folderId == it.id }
        return toFolder(color, !isHidden)
    }

    /**
     * Lists Event-type folders that have both remoteId and remoteGuid and whose calendar master
     * still exists. Folders that fail either check are dropped by mapNotNull.
     */
    private fun getSubscribedCalendars(guid: Guid): List<SubscribedEventCalendarInfo> {
        return calendarDao.getSyncItemsByType(guid.value, FolderDataModel.MainType.Event).mapNotNull { aggregate ->
            val folder = aggregate.folder
            val calendarId = folder.remoteId
            val serviceKey = folder.remoteGuid
            if (calendarId != null && serviceKey != null) {
                calendarRepository.findCalendar(serviceKey, calendarId)?.let { master ->
                    SubscribedEventCalendarInfo(
                        Folder.InternalFolder.InternalId(folder.folderId, guid),
                        EventCalendarServiceMaster.ServiceId.fromId(master.serviceId),
                        master.toScheduleEventCalendarMaster()
                    )
                }
            } else {
                null
            }
        }
    }

    /**
     * The event's own id decides which rows replaceEventsForFolder rewrites. The history row is
     * written in the same transaction.
     */
    private fun saveEventInTransaction(event: Schedule.Internal, currentTimeZone: TimeZone, emitter: CompletableEmitter) {
        calendarDao.runInTransaction {
            replaceEventsForFolder(event)
            calendarDao.insertCalendar(EventHistoryDataModel.fromStoredEvent(event, currentTimeZone))
        }
        emitter.onComplete()
    }

    /**
     * 子イベントを新しい親イベントに付け替える
     */
    private fun reparentEvent(event: EventAggregateDataModel, parent: EventAggregateDataModel) {
        // Every key column, plus the folder and the update time, is copied from the parent, so the
        // child moves to the parent's guid, owner, folder and event id while keeping its recurId.
        calendarDao.saveEvent(
            event.updateFields(
                guid = parent.eventData.guid,
                ownerGuid = parent.eventData.ownerGuid,
                folderId = parent.eventData.folderId,
                eventId = parent.eventData.eventId,
                clientUpdatedTime = parent.eventData.clientUpdatedTime
            )
        )
    }

    /**
     * An empty list completes the Maybe without a value.
     */
    private fun emitSubscribedCalendars(guid: Guid, emitter: MaybeEmitter<List<SubscribedEventCalendarInfo>>) {
        val calendars = getSubscribedCalendars(guid)
        if (calendars.isEmpty()) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(calendars)
        }
    }

    /**
     * Saves each child one at a time; splitRecurrenceEvent calls this inside its transaction.
     */
    private fun reparentEvents(events: List<EventAggregateDataModel>, parent: EventAggregateDataModel) {
        for (event in events) {
            reparentEvent(event, parent)
        }
    }

    /**
     * Stores the server's clientLastGetTime as the folder's next download cursor, which
     * eventTimeKey reads back.
     */
    private fun saveLastGetTime(folderId: Folder.InternalFolder.InternalId, lastGetTime: Long) {
        appPreferences.setFolderTimestamp(folderId.guid.value, folderId.id, lastGetTime)
    }

    /**
     * LinkedHashMap keeps the four keys in this order for the formatted log extra.
     */
    private fun createFolderCountParams(total: Int, add: Int, update: Int, delete: Int): Map<String, String> {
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
        eventDraft: Schedule.Internal.InternalDraft,
        originalEventId: Schedule.Internal.InternalId,
        currentTimeZone: TimeZone,
        emitter: SingleEmitter<Schedule.Internal>
    ) {
        // The new series gets a fresh event id and is saved before the old series is read. Both
        // happen inside one transaction together with the history row.
        val event = eventDraft.toInternal(getEventIdOf(eventDraft.folder))
        val newParentEvent = EventAggregateDataModel.fromEvent(event)
        calendarDao.runInTransaction {
            calendarDao.saveEvent(newParentEvent)
            val eventKey = originalEventId.parentId
            val seriesEvents = calendarDao.getEventInstances(
                eventKey.guid.value,
                eventKey.ownerGuid.value,
                eventKey.eventId
            )
            // A series with no master row aborts with IllegalStateException.
            val parent = seriesEvents.firstOrNull { it.eventData.isMaster }
                ?: throw IllegalStateException("Parent is nothing")
            val children = seriesEvents.filter { !it.eventData.isMaster }

            val parentStart = Pair(Unixtime.fromSeconds(parent.eventData.startTime), parent.eventData.startTz)
            val newParentStart = Pair(
                Unixtime.fromSeconds(newParentEvent.eventData.startTime),
                newParentEvent.eventData.startTz
            )
            // The comparison uses time together with zone. With the old parent at 1000, a split at
            // 1000 or earlier takes the first branch, and a split at 5000 takes the second.
            if (UnixtimeZoneComparator.compare(parentStart, newParentStart) >= 0) {
                // 元の親より前から分割する場合は元の親を削除する
                reparentEvents(children, newParentEvent)
                calendarDao.updateEventStatus(
                    parent.eventData.guid,
                    parent.eventData.ownerGuid,
                    parent.eventData.eventId,
                    SyncStatus.DELETE.value,
                    newParentEvent.eventData.clientUpdatedTime
                )
            } else {
                // 元の親の繰り返しを分割日の前で終わらせる
                val recurrence = parent.recurrenceData?.let {
                    // count is cleared so that untilTime alone bounds the shortened series.
                    // Exception dates at or after the split are dropped along with it.
                    it.copy(
                        count = null,
                        untilTime = toUntilTimeZone(newParentEvent.eventData.startTime, parent.eventData.startTz).seconds,
                        exceptIds = createExceptDates(Unixtime.fromSeconds(newParentEvent.eventData.startTime), it)
                    )
                }
                val updatedParent = parent.updateFields(
                    syncStatus = resolveSyncStatus(parent.eventData),
                    clientUpdatedTime = newParentEvent.eventData.clientUpdatedTime,
                    recurrenceDataModel = recurrence
                )
                calendarDao.updateEvents(listOf(updatedParent))
                // Children starting at or after the new parent's start move to it. With a split at
                // 5000, a child at 5000 moves and a child at 4000 stays.
                children.groupBy { it.eventData.startTime >= newParentEvent.eventData.startTime }
                    .forEach { (isFollowing, events) ->
                        if (isFollowing) {
                            reparentEvents(events, newParentEvent)
                        } else {
                            updatePrecedingEvents(events, updatedParent)
                        }
                    }
            }
            calendarDao.insertCalendar(EventHistoryDataModel.fromStoredEvent(event, currentTimeZone))
        }
        emitter.onSuccess(event)
    }

    /**
     * filterTimeより前の除外日だけを残した除外日文字列を作る
     */
    private fun createExceptDates(filterTime: Unixtime, originalRecurrenceDataModel: RecurrenceDataModel): String? {
        // compareSeconds(it) > 0 keeps only dates strictly earlier than filterTime. With filter
        // 5000 and exceptions at 4000 and 5000, only 4000 remains.
        val exceptDates = originalRecurrenceDataModel.getExceptDates()
            .filter { filterTime.compareSeconds(it) > 0 }
            .sortedBy { it.millis }
        return RecurrenceDataModel.joinExceptIds(exceptDates)
    }

    /**
     * Deletes each given instance row and saves it again, re-keyed under parent through
     * reparentEvent.
     */
    private fun updateFamilySyncStatus(
        list: List<EventAggregateDataModel>,
        parent: EventAggregateDataModel,
    ) {

        list.forEach {
            calendarDao.deleteInstance(
                it.eventData.guid,
                it.eventData.ownerGuid,
                it.eventData.eventId,
                it.eventData.recurId
            )
            reparentEvent(it, parent)
        }
    }

    /**
     * Sends a plain checkpoint on REP_DOWNLOAD; downloadEvents uses it for the start and
     * event_start markers.
     */
    private fun logDownloadError(message: String) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_DOWNLOAD, message)
    }

    /**
     * Saves the data model built from the given domain folder. This makes no server call and does
     * no event cleanup.
     */
    private fun deleteFolderAsync(
        folder: Folder.InternalFolder,
        emitter: CompletableEmitter
    ) {
        calendarDao.saveFolder(FolderDataModel.fromFolder(folder))
        emitter.onComplete()
    }

    /**
     * Removes the account's stored data through calendarDao.deleteAccount.
     */
    private fun deleteEventsByGuid(
        guid: Guid,
        emitter: CompletableEmitter
    ) {
        calendarDao.deleteAccount(guid.value)
        emitter.onComplete()
    }

    /**
     * Sends a plain checkpoint on REP_UPLOAD, used for the start of uploadFolders and the end of
     * uploadEventsByGuid.
     */
    private fun logUploadError(message: String) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD, message)
    }

    /**
     * Stores the folder download cursor for the guid in seconds. downloadEvents calls this only
     * when no folder's event download was skipped.
     */
    private fun setGuidValue(guid: Guid, value: Unixtime) {
        appPreferences.setLastUpdated(guid.value, value.seconds)
    }

    /**
     * The replaceSchedule path: the draft gets a new parent id, and the old event is replaced by
     * it in one transaction.
     */
    private fun createEventAsync(
        eventDraft: Schedule.Internal.InternalDraft,
        deleteEventId: Schedule.Internal.InternalId,
        currentTimeZone: TimeZone,
        emitter: SingleEmitter<Schedule.Internal>
    ) {
        val insertEvent = eventDraft.toInternal(getEventIdOf(eventDraft.folder))

        calendarDao.runInTransaction {
            replaceEvent(
                deleteEventId,
                insertEvent,
                currentTimeZone
            )
        }

        emitter.onSuccess(insertEvent)
    }

    /**
     * Logs the size of one sync-status group before it is split into requests of up to 100
     * families.
     */
    private fun logUploadChunk(count: Int) {
        EventLogger.sendEvent(
            EventCode.ActionCode.REP_UPLOAD,
            hashMapOf(
                EventKey.CHECK_POINT to "chunk_event",
                EventKey.EXTRA to "upload_event_count=$count"
            )
        )
    }

    /**
     * Cached rows move to the new parent first, then the history row for the new event is added,
     * both within the caller's transaction.
     */
    private fun replaceEvent(
        deleteEventId: Schedule.Internal.InternalId,
        insertEvent: Schedule.Internal,
        currentTimeZone: TimeZone
    ) {
        replaceCachedEvent(deleteEventId, insertEvent)
        calendarDao.insertCalendar(
            EventHistoryDataModel.fromStoredEvent(
                insertEvent,
                currentTimeZone
            )
        )
    }

    /**
     * Logs the trace of the deleteEventCalendar request.
     */
    private fun logDisposeEventCalendar(traceId: String?) {
        val data = hashMapOf<EventKey, String>()
        data[EventKey.CHECK_POINT] = "dispose_event_calendar"
        if (traceId != null) {
            data[EventKey.EXTRA] = "X-B3-TraceId=$traceId"
        }
        EventLogger.sendEvent(EventCode.ActionCode.REP_DISPOSE_EVENT_CALENDAR, data)
    }

    /**
     * Uploads pending events folder by folder. Each folder's pending rows are grouped by sync
     * status in rank order, expanded into families of a parent plus its instances, and sent in
     * chunks of up to 100 families: 250 families go as 100, 100 and 50. Successful chunks write
     * back per-row error codes and status. Continue errors are logged and the loop goes on. Abend,
     * an unexpected status or an exception ends the stream with an error. One progress item is
     * emitted per folder.
     */
    private fun uploadEventsByGuid(
        guid: Guid,
        emitter: ObservableEmitter<SyncResult>
    ) {

        // These three variables describe only the latest chunk and feed the end_err log when the
        // upload fails.
        var statusCode = SyncStatus.NONE.code
        var uploadChunkedEventCount = 0
        var requestEventSuccessCount = 0

        try {
            val folders = calendarDao.getFolders(guid.value)
            folders
                .forEachIndexed { index, folderAggregate ->

                    calendarDao.getEventsByFolderAndStatus(
                        guid.value,
                        folderAggregate.folderId,
                        SyncStatus.pendingCodes()
                    )
                        .groupBy { it.eventData.syncStatus }
                        .toSortedMap(RankComparator())
                        .forEach { entry ->

                            val syncStatus = entry.key
                            statusCode = syncStatus.code
                            val list = entry.value

                            logUploadChunk(list.size)

                            // groupByFamily requires every row in the list to be a master. Its
                            // check throws otherwise, and the outer catch turns that into onError.
                            val groupBy = groupByFamily(list)

                            // partialWindows set to true keeps the final short chunk.
                            groupBy.windowed(100, 100, true)
                                .forEach { chunkedGroups ->

                                    uploadChunkedEventCount = chunkedGroups.size

                                    val asyncResult = when (syncStatus) {
                                        SyncStatus.NEW -> {
                                            scheduleApi.createEvents(chunkedGroups.map {
                                                EventRequest.convert(it.first, it.second)
                                            })
                                        }

                                        SyncStatus.UPDATE -> {
                                            scheduleApi.updateEvents(chunkedGroups.map {
                                                EventRequest.convert(it.first, it.second)
                                            })
                                        }

                                        SyncStatus.DELETE -> {
                                            scheduleApi.deleteEvents(chunkedGroups.map {
                                                EventDeleteRequest.convert(it.first)
                                            })
                                        }

                                        else -> {
                                            reportUploadFailure(
                                                statusCode,
                                                uploadChunkedEventCount,
                                                requestEventSuccessCount
                                            )
                                            // SYNCED and NONE are not expected here
                                            emitter.onError(IllegalStateException("Sync status error (Status $syncStatus)"))
                                            // return inside these inline lambdas leaves
                                            // uploadEventsByGuid itself, so no further folder is
                                            // processed after onError.
                                            return
                                        }
                                    }

                                    reportUploadStart("upload_event", asyncResult.getTraceId())

                                    if (asyncResult.isSuccessful) {

                                        val resultResponse =
                                            asyncResult.body() ?: throw SyncException(
                                                SyncException.ErrorType.Api(),
                                                "response body is null."
                                            )
                                        // A chunk of 100 families with 3 reported errors gives 97.
                                        // The counter is reset after the chunk's log.
                                        requestEventSuccessCount =
                                            chunkedGroups.size - resultResponse.errors.size

                                        if (resultResponse.errors.isNotEmpty()) {
                                            reportUploadFailure(syncStatus, resultResponse.errors)
                                        }

                                        // Every row of the chunk is written back, which also
                                        // clears old error codes on rows the server accepted.
                                        val applyResultToFamilies = applyResultToFamilies(
                                            chunkedGroups,
                                            resultResponse
                                        )
                                        calendarDao.updateEvents(applyResultToFamilies)

                                        reportUploadChunkedEnd("sync_status=$statusCode,upload_chunked_event_count=$uploadChunkedEventCount,request_event_success_count=$requestEventSuccessCount")
                                        requestEventSuccessCount = 0

                                    } else {

                                        val errorResponse =
                                            scheduleApi.convertErrorResponse(asyncResult)

                                        // When convertErrorResponse yields null, nothing is
                                        // written back and the rows keep their previous error
                                        // codes.
                                        errorResponse?.let {
                                            val applyErrorToFamilies = applyErrorToFamilies(
                                                chunkedGroups,
                                                errorResponse
                                            )
                                            calendarDao.updateEvents(applyErrorToFamilies)
                                        }

                                        when (val api = scheduleApi.convertErrorType(asyncResult.code())) {

                                            is ScheduleApi.ErrorType.Continue -> {
                                                reportUploadEventError(
                                                    errorResponse,
                                                    "sync_status=$statusCode,upload_chunked_event_count=$uploadChunkedEventCount"
                                                )
                                            }

                                            is ScheduleApi.ErrorType.Abend -> {
                                                reportUploadFailure(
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
                    // Progress counts folders: Event(2, 5) after the second of five folders,
                    // whatever that folder's chunks returned.
                    emitter.onNext(
                        SyncResult.Progress.ActiveProgress.Counted.Sized.Event(
                            index + 1,
                            folders.size
                        )
                    )
                }
            logUploadError("end")
            emitter.onComplete()
        } catch (e: Exception) {
            reportUploadFailure(statusCode, uploadChunkedEventCount, requestEventSuccessCount)
            emitter.onError(e)
        }
    }

    private fun updateSyncStatusAsync(
        event: Schedule.Internal,
        emitter: CompletableEmitter
    ) {
        val eventData = EventAggregateDataModel.fromEvent(event).eventData
        calendarDao.updateEventStatus(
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

    /**
     * Uploads the given events with one request per id. Ids with no row in a pending status are
     * skipped silently, while SYNCED or NONE rows throw and end the stream. On success the
     * family's result is written back. On a Continue error the code is stored and the loop moves
     * on. On Abend, the counts are logged and the stream stops with onError.
     */
    private fun uploadEventsByIds(
        ids: List<Schedule.Internal.InternalId.ParentId>,
        emitter: ObservableEmitter<SyncResult>
    ) {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_UPLOAD_EVENTS, "start")

        val size = ids.size
        var requestEventSuccessCount = 0

        try {
            ids.forEach { id ->

                val childEvent = calendarDao.getEventByStatus(
                    id.guid.value,
                    id.ownerGuid.value,
                    id.eventId,
                    SyncStatus.pendingCodes()
                ) ?: return@forEach

                // instances are all rows sharing the event id; they are sent along with the row
                // for create and update.
                val instances = calendarDao.getEventsById(id.guid.value, id.ownerGuid.value, id.eventId)

                val syncStatus = childEvent.eventData.syncStatus

                val asyncResult = when (syncStatus) {

                    SyncStatus.SYNCED -> {
                        throw IllegalStateException("Sync status error (Status SYNCED)")
                    }

                    SyncStatus.NONE -> {
                        throw IllegalStateException("Sync status error (Status NONE)")
                    }

                    SyncStatus.NEW -> {
                        scheduleApi.createEvent(EventRequest.convert(childEvent, instances))
                    }

                    SyncStatus.UPDATE -> {
                        scheduleApi.updateEvent(EventRequest.convert(childEvent, instances))
                    }

                    SyncStatus.DELETE -> {
                        scheduleApi.deleteEvent(
                            EventDeleteRequest.convert(
                                childEvent
                            )
                        )
                    }
                }

                if (asyncResult.isSuccessful) {

                    val resultResponse = asyncResult.body()
                        ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")

                    reportUploadEvent(syncStatus, asyncResult.getTraceId())

                    if (resultResponse.errors.isNotEmpty()) {
                        reportUploadEventsFailure(syncStatus, resultResponse.errors)
                    }

                    val applyResultToFamily = applyResultToFamily(
                        childEvent,
                        instances,
                        resultResponse
                    )
                    calendarDao.updateEvents(applyResultToFamily)

                    if (resultResponse.errors.isEmpty()) {
                        // Counted only when the server reported no per-event error, so this can be
                        // lower than the number of successful responses.
                        requestEventSuccessCount += 1
                    }

                } else {

                    val errorResponse = scheduleApi.convertErrorResponse(asyncResult)

                    errorResponse?.let {
                        val applyErrorToFamily = applyErrorToFamily(
                            childEvent,
                            instances,
                            errorResponse
                        )
                        calendarDao.updateEvents(applyErrorToFamily)
                    }

                    when (val api = scheduleApi.convertErrorType(asyncResult.code())) {

                        is ScheduleApi.ErrorType.Continue -> {
                            reportSkipErrorEvent(errorResponse)
                        }

                        is ScheduleApi.ErrorType.Abend -> {

                            reportUploadEventsError(size, requestEventSuccessCount)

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

            reportUploadEventsEnd(size, requestEventSuccessCount)
            emitter.onComplete()

        } catch (e: Exception) {
            reportUploadEventsError(size, requestEventSuccessCount)
            emitter.onError(e)
        }
    }

    private fun deleteChildEvent(
        event: Schedule.Internal,
        emitter: CompletableEmitter
    ) {
        // Only a single occurrence can be removed this way; a parent event fails with
        // IllegalStateException from error().
        if (event.id.childId == null) {
            error("Child Id is required.")
        }

        val dataModel = EventAggregateDataModel.fromEvent(event)
        calendarDao.runInTransaction {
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

    /**
     * Removes one occurrence. Its instance row is deleted, its recurId is added to the master's
     * exception list in milliseconds, and the master's status goes through resolveSyncStatus. The
     * remaining instances only take the new update time. recurId 1700 adds an exception at 1700000
     * ms.
     */
    private fun updateChildEvents(event: EventAggregateDataModel) {
        calendarDao.deleteInstance(
            event.eventData.guid,
            event.eventData.ownerGuid,
            event.eventData.eventId,
            event.eventData.recurId
        )
        calendarDao.getEventInstances(
            event.eventData.guid,
            event.eventData.ownerGuid,
            event.eventData.eventId,
        ).map { instance ->
            if (instance.eventData.isMaster) {
                val newRecurrence = instance.recurrenceData?.copy(
                    exceptIds = buildRecurrenceWithException(
                        instance.recurrenceData, event.eventData.recurId * 1000
                    )
                )
                instance.updateFields(
                    syncStatus = resolveSyncStatus(instance.eventData),
                    clientUpdatedTime = event.eventData.clientUpdatedTime,
                    recurrenceDataModel = newRecurrence)
            } else {
                instance.updateFields(
                    clientUpdatedTime = event.eventData.clientUpdatedTime,
                )
            }
        }.let { events ->
            if (events.isNotEmpty()) {
                // The DAO is called only when the series still has rows.
                calendarDao.updateEvents(events)
            }
        }
    }

    /**
     * The four numbers fill the total, add, update and delete keys, in that order.
     */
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
                EventKey.EXTRA to EventLogger.formatParams(createFolderCountParams(total, created, skipped,error))
            )
        )
    }

    /**
     * Puts every folder with an unsynced status, one request at a time. Success marks the folder
     * SYNCED and clears its error code; a failure stores the server's error code on the folder.
     * Continue errors are logged and the loop goes on, while Abend or any exception stops the
     * stream.
     */
    private fun uploadFolders(guid: Guid,
            emitter: ObservableEmitter<SyncResult>
    ) {
        try {

            logUploadError("start")

            val folders = calendarDao
                .selectFolders(guid.value, SyncStatus.unsyncedValues())

            reportUploadFolderStart(folders.size)

            folders.forEachIndexed { i, folderDataModel ->

                val request = FolderPutRequest
                    .convert(folderDataModel.folder)

                val result = scheduleApi.putFolder(request)

                val traceId = result.getTraceId()

                reportUploadStart("upload_folder", traceId)

                if (result.isSuccessful()) {
                    calendarDao
                        .saveSyncItem(folderDataModel
                            .updateSyncStatus(SyncStatus.SYNCED, null))
                } else {

                    val resultError = scheduleApi
                        .convertErrorResponse(result)

                    if (resultError != null) {
                        // save error to folder
                        val errorModel = applyErrorToFolder(folderDataModel, resultError)

                        calendarDao
                            .saveSyncItem(errorModel)
                    }

                    when (val errorType = scheduleApi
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
                            return
                        }
                    }
                }

                // Progress is emitted after each folder, whether it succeeded or hit a Continue
                // error, e.g. Folder(2, 5).
                emitter.onNext(
                    SyncResult.Progress.ActiveProgress.Counted.Sized
                        .Folder(i + 1, folders.size)
                )
            }

            emitter.onComplete()

        } catch (e: Exception) {

            reportUploadError()
            emitter.onError(e)
        }
    }

    /**
     * Ends a recurring series at the target occurrence; this is the showSchedule path. If the
     * target starts exactly at the master's start, the whole series is marked DELETE. Otherwise,
     * instances at or after the target are deleted, the master's recurrence ends before it, and
     * the remaining rows take the target's update time. All of this runs in one transaction.
     */
    private fun submitParentEvent(
        event: Schedule.Internal,
        emitter: CompletableEmitter
    ) {
        if (event.id.childId != null) {
            throw IllegalStateException("It must be parent.")
        }

        val target = EventAggregateDataModel.fromEvent(event)

        calendarDao.runInTransaction {
            val instanceList = calendarDao
                .getEventInstances(
                    target.eventData.guid,
                    target.eventData.ownerGuid,
                    target.eventData.eventId
                )

            // first throws NoSuchElementException when the series has no master row.
            instanceList.first {
                it.eventData.isMaster
            }.also { parent ->
                if (parent.eventData.startTime == target.eventData.startTime) {

                    // delete parent
                    calendarDao.updateEventStatus(
                        parent.eventData.guid,
                        parent.eventData.ownerGuid,
                        parent.eventData.eventId,
                        SyncStatus.DELETE.value,
                        target.eventData.clientUpdatedTime
                    )

                    return@runInTransaction
                }

                // Key true holds children at or after the target start. With a target at 5000,
                // children at 5000 and 6000 fall under true, while a child at 4000 and the master
                // fall under false.
                val lists = instanceList.groupBy {
                    !it.eventData.isMaster &&
                        it.eventData.startTime >=
                        target.eventData.startTime
                }

                lists[true]?.forEach {

                    // delete instances from the target onward
                    calendarDao.deleteInstance(
                        it.eventData.guid,
                        it.eventData.ownerGuid,
                        it.eventData.eventId,
                        it.eventData.recurId
                    )
                }

                lists[false]?.map {
                    when (it.eventData.isMaster) {
                        true -> {
                            // end the recurrence just before the target
                            it.updateFields(
                                syncStatus = target.eventData.syncStatus,
                                clientUpdatedTime = target.eventData.clientUpdatedTime,
                                recurrenceDataModel =
                                it.recurrenceData?.copy(
                                    count = null,
                                    untilTime = toUntilTimeZone(
                                        target.eventData.startTime,
                                        target.eventData.startTz
                                    ).seconds,
                                    exceptIds =
                                    createExceptDates(
                                        Unixtime.fromSeconds(target.eventData.startTime),
                                        it.recurrenceData
                                    )
                                )
                            )
                        }
                        false -> {
                            it.updateFields(
                                clientUpdatedTime = target.eventData.clientUpdatedTime
                            )
                        }
                    }
                }?.let {
                    calendarDao.updateEvents(it)
                }
            }
        }

        emitter.onComplete()
    }

    /**
     * end_err log of a failed download with the folder counts reached. toExtraString formats the
     * same kind of map that logDownloadEnd sends.
     */
    private fun reportSyncResult(total: Int, add: Int, update: Int, delete: Int) {
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "end_err"
        map[EventKey.EXTRA] = EventLogger.toExtraString(createFolderCountParams(total, add, update, delete))
        EventLogger.sendEvent(EventCode.ActionCode.REP_DOWNLOAD, map)
    }

    /**
     * Uploads one stored folder; the deleteFolder override uses this. Success marks it SYNCED. A
     * Continue error stores the code, logs it and still completes. Abend, a missing row or any
     * exception logs end_err and fails.
     */
    private fun updateFolder(
        id: Folder.InternalFolder.InternalId,
        emitter: CompletableEmitter
    ) {

        sendUploadFolderStartLog()

        try {

            val folderDataModel =
                calendarDao
                    .getSyncItem(id.guid.value, id.id)

            if (folderDataModel != null) {

                val request = FolderPutRequest.convert(folderDataModel.folder)

                val result = scheduleApi.putFolder(request)

                reportUploadFolder(result.getTraceId())

                if (result.isSuccessful()) {
                    calendarDao
                        .saveSyncItem(
                            folderDataModel
                                .updateSyncStatus(SyncStatus.SYNCED, null)
                        )

                    reportUploadFolderEnd()

                    emitter.onComplete()
                } else {

                    val resultError = scheduleApi
                        .convertErrorResponse(result)

                    if (resultError != null) {
                        // save error to folder
                        calendarDao
                            .saveSyncItem(
                                applyErrorToFolder(folderDataModel, resultError))
                    }

                    when (val errorType = scheduleApi
                        .convertErrorType(result.code())) {
                        is ScheduleApi.ErrorType.Continue -> {

                            sendFolderApiErrorLog(resultError)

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

    /**
     * Hides one occurrence of a series, on the hideSchedule path, by adding its start time to the
     * master's exception list. Start seconds are converted to milliseconds, so 1700 becomes
     * 1700000. No row is deleted. Every row takes the target's update time, and the master also
     * takes the target's sync status.
     */
    private fun submitEventRecurrence(
        event: Schedule.Internal,
        emitter: CompletableEmitter
    ) {
        if (event.id.childId != null) {
            throw IllegalStateException("It must be parent.")
        }

        val target = EventAggregateDataModel.fromEvent(event)

        calendarDao.runInTransaction {

            val instanceList = calendarDao
                .getEventInstances(
                    target.eventData.guid,
                    target.eventData.ownerGuid,
                    target.eventData.eventId
                )

            instanceList
                .map {
                    when (it.eventData.isMaster) {
                        true -> {
                            // add the target as an exception of the recurrence
                            it.updateFields(
                                syncStatus = target.eventData.syncStatus,
                                clientUpdatedTime = target.eventData.clientUpdatedTime,
                                recurrenceDataModel =
                                it.recurrenceData?.copy(
                                    exceptIds =
                                    buildRecurrenceWithException(
                                        it.recurrenceData,
                                        target.eventData.startTime * 1000
                                    )
                                )
                            )
                        }
                        false -> {
                            it.updateFields(
                                clientUpdatedTime = target.eventData.clientUpdatedTime
                            )
                        }
                    }
                }.also {
                    if (it.isNotEmpty()) {
                        calendarDao.updateEvents(it)
                    }
                }
        }

        emitter.onComplete()
    }

    /**
     * Error checkpoint of downloadEventCalendarMaster, with the exception attached.
     */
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

    /**
     * Builds the end_err extra from three numbers in a fixed key order. uploadEventsByGuid passes
     * the status code, the chunk size and the success count.
     */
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

    /**
     * Unsubscribes an event-calendar folder on the server first. The folder is cleared locally
     * only after a successful response, so a failed request leaves local state as it was.
     */
    private fun deleteFolder(
        folderId: Folder.InternalFolder.InternalId,
        emitter: CompletableEmitter
    ) {

        reportDisposeStart()

        try {

            val request = EventCalendarDeleteRequest
                .convert(folderId)

            val result = scheduleApi
                .deleteEventCalendar(request)

            logDisposeEventCalendar(result.getTraceId())

            if (!result.isSuccessful()) {

                val resultError = scheduleApi.convertErrorResponse(result)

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

    /**
     * Runs a full or incremental download: with allDownload no cursors are sent, and otherwise the
     * guid's folder cursor and each folder's own cursor are used. Folder changes come first, then
     * each returned folder's events, with one progress item per folder. The guid cursor advances
     * only when every folder succeeded, so the next incremental run asks for folders from the old
     * cursor again. An Abend thrown by an event download lands in the catch with the folder counts
     * already set.
     */
    private fun downloadEvents(
        guid: Guid,
        allDownload: Boolean,
        emitter: ObservableEmitter<SyncResult>
    ) {
        logDownloadError("start")

        var totalCount = 0
        var addCount = 0
        var updateCount = 0
        var deleteCount = 0

        try {

            val lastGetTime = when (allDownload) {
                true -> null
                false -> folderTimeKey(guid)
            }

            val result = downloadFolders(guid, lastGetTime)

            when(result) {
                is FolderSyncResult.Normal -> {
                    totalCount = result.log.total
                    addCount = result.log.add
                    updateCount = result.log.update
                    deleteCount = result.log.delete

                    logDownloadError("event_start")

                    result.folderIds.mapIndexed { i, folderId ->

                        val eventResult = downloadEventsInFolder(
                            folderId,
                            when (allDownload) {
                                true -> null
                                false -> eventTimeKey(folderId.guid, folderId)
                            }
                        )

                        emitter.onNext(
                            SyncResult.Progress.ActiveProgress.Counted
                                .Download(
                                    i + 1,
                                    result.folderIds.size
                                )
                        )

                        eventResult
                    }.also {

                        // it.isEmpty() lets a run with no folders to fetch still advance the
                        // cursor.
                        if (it.isEmpty() || it.all { it.isSuccess }) {
                            // success

                            setGuidValue(guid, result.clientLastGetTime)
                        }
                    }

                    // SyncResult.Empty is emitted only when the folder sync added, updated or
                    // deleted something.
                    if (result.shouldEventUpdate) {
                        emitter.onNext(SyncResult.Empty)
                    }

                    logDownloadEnd(totalCount, addCount, updateCount, deleteCount)

                    emitter.onComplete()
                }
                FolderSyncResult.NoOp -> {

                    logDownloadEnd(0, 0, 0, 0)

                    emitter.onComplete()
                }
                is FolderSyncResult.Error -> {
                    reportSyncResult(
                        result.count.total,
                        result.count.add,
                        result.count.update,
                        result.count.delete
                    )

                    emitter.onError(result.exception)
                }
            }
        } catch (e: Exception) {

            reportSyncResult(totalCount, addCount, updateCount, deleteCount)

            emitter.onError(e)
        }
    }

    /**
     * Sends one log per error item, with an error name chosen from the upload status: UPDATE gives
     * put_error. SYNCED or NONE send nothing.
     */
    private fun reportResultErrors(
        eventCode: EventCode,
        status: SyncStatus,
        errors: List<ResultErrorInfoResponse>
    ) {

        val errorName = when (status) {
            SyncStatus.SYNCED,
            SyncStatus.NONE -> return
            SyncStatus.NEW -> "post_error"
            SyncStatus.UPDATE -> "put_error"
            SyncStatus.DELETE -> "delete_error"
        }

        errors.forEach {
            val map = HashMap<EventKey, String>()
            map[EventKey.CHECK_POINT] = "found_err_event"
            map[EventKey.ERROR_NAME] = errorName
            map[EventKey.ERROR_CODE] = it.errorCode
            map[EventKey.ERROR_MESSAGE] = it.message
            EventLogger.sendEvent(eventCode, map)
        }
    }

    /**
     * Decodes the stored first-sync status code.
     */
    override fun getScheduleStore(): FirstSyncStatus =
        FirstSyncStatus.fromCode(scheduleSettingsStore.getAppFirstSyncStatus())

    override fun getCreatedCount(guid: Guid): Single<Int> {
        return Single.create { emitter -> countFolderEvents(this, guid, emitter) }
    }

    override fun getUpdatedCount(guid: Guid): Single<Int> {
        return Single.create { emitter -> countNormalFolders(guid, emitter) }
    }

    override fun getFailedCount(guid: Guid): Single<Int> {
        return Single.create { emitter -> countDeliveryFolders(guid, emitter) }
    }

    /**
     * Readiness comes from folderStore, not from the database.
     */
    override fun getScheduleLoading(): Boolean = folderStore.isReady()

    override fun setScheduleState(secureDbAvailability: RecoveryStatus) {
        scheduleSettingsStore.setSecureDbRecoveryStatus(secureDbAvailability.value)
    }

    override fun setScheduleDate(currentTime: Unixtime) {
        scheduleSettingsStore.setEventCalendarLastUpdatedTime(currentTime.millis)
    }

    private fun logEventCalendarTrace(xB3TraceId: String?) {
        val checkPoint = "get_event_calendar"
        EventLogger.send(
            EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR,
            hashMapOf<EventKey, String?>(EventKey.CHECK_POINT to checkPoint).apply {
                xB3TraceId?.let { put(EventKey.EXTRA, "X-B3-TraceId=$it") }
            }
        )
    }

    /**
     * Downloads folder changes since the cursor, or all folders for null, and applies them in one
     * transaction through SchedulePostTask. Any Exception is returned as FolderSyncResult.Error
     * with the counts reached so far, and an Ignored error type becomes NoOp. Normal carries the
     * folder ids whose events should be fetched, the server's next cursor, and whether anything
     * changed.
     */
    fun downloadFolders(guid: Guid, clientLastGetTime: Unixtime?): FolderSyncResult {
        // Ref boxes let syncFolders, running inside the Runnable, update counts that both result
        // branches read afterwards.
        val addedCount = IntRef()
        val updatedCount = IntRef()
        val deletedCount = IntRef()
        var size = 0
        return try {
            val folders = scheduleApi.getFolders(clientLastGetTime?.seconds)
            reportDownloadEvent("get_folder", folders.getTraceId())
            if (!folders.isSuccessful) {
                return when (val errorType = scheduleApi.convertFolderDownloadErrorType(folders.code())) {
                    is ScheduleApi.FolderDownloadErrorType.Api -> {
                        val errorResponse = scheduleApi.convertErrorResponse(folders)
                        throw SyncException(
                            SyncException.ErrorType.Api(errorType.statusCode, errorResponse?.errorCode),
                            errorResponse?.message
                        )
                    }
                    is ScheduleApi.FolderDownloadErrorType.Ignored -> FolderSyncResult.NoOp
                }
            }
            val response = folders.body()
                ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
            size = response.results.size
            val currentFolderId = ObjectRef<Int?>()
            val savedFolders = ArrayList<Folder.InternalFolder.InternalId>()
            calendarDao.runInTransaction(
                SchedulePostTask(
                    response,
                    savedFolders,
                    currentFolderId,
                    this,
                    deletedCount,
                    updatedCount,
                    addedCount
                )
            )
            // Set only when some folder in the response is flagged defaulted. A default folder 7
            // stores 7 through updateFolderPosition.
            currentFolderId.element?.let { updateFolderPosition(guid, it) }
            // The meta is read from the body again. A missing meta here turns the run into an
            // Error even though the folder changes have already been written.
            val meta = folders.body()?.meta
                ?: throw SyncException(SyncException.ErrorType.Api(), "clientLastGetTime is null")
            FolderSyncResult.Normal(
                savedFolders,
                Unixtime.fromSeconds(meta.clientLastGetTime),
                FolderSyncResult.Normal.Log(
                    total = size,
                    update = updatedCount.element,
                    add = addedCount.element,
                    delete = deletedCount.element
                ),
                addedCount.element != 0 || updatedCount.element != 0 || deletedCount.element != 0
            )
        } catch (e: Exception) {
            FolderSyncResult.Error(
                e,
                FolderSyncResult.Error.Count(
                    total = size,
                    add = addedCount.element,
                    update = updatedCount.element,
                    delete = deletedCount.element
                )
            )
        }
    }

    /**
     * Builds domain events for rows that carry any of the error codes. Non-recurring rows map
     * directly. Recurring rows are grouped into families: child rows whose recurId is not -1
     * supply exception times, and each parent yields its earliest occurrence before end. Rows that
     * fail constraints are dropped, and recurring results come before single ones.
     */
    fun getErrorEvents(
        guid: Guid,
        errorCodes: List<String>,
        end: Unixtime
    ): List<Schedule.Internal> {
        val foldersCache = LinkedHashMap<Int, Folder.InternalFolder>()
        val dataModels = calendarDao.findEventsByErrorCodes(guid.value, errorCodes)
        val recurringModels = dataModels.filter { it.eventData.isRecurring }
        val singleModels = dataModels.filterNot { it.eventData.isRecurring }
        val singleEvents = singleModels.mapNotNull { buildEventOrNull(it, foldersCache) }
        val recurringEvents = groupByFamily(recurringModels).mapNotNull { (parent, children) ->
            val recurrenceTimes = children
                .filter { it.eventData.recurId != -1L }
                .map { Unixtime.fromSeconds(it.eventData.recurId) }
            buildEventOrNull(parent, foldersCache)?.findEarliestOccurrence(end, recurrenceTimes) {
                reportEventError(parent.eventData.eventId, it)
            }
        }
        return recurringEvents + singleEvents
    }

    companion object {
        private const val CHECK_POINT_END = "end"
        private const val CHECK_POINT_END_ERR = "end_err"

        private const val CHECK_POINT_UPLOAD_EVENT = "upload_event"
        private const val CHECK_POINT_UPLOAD_FOLDER = "upload_folder"
        private const val SKIP_CHECK_POINT_UPLOAD_EVENT_ERR = "skip_err_event"
        /**
         * Prefix of locally generated event ids; getEventIdOf appends a random UUID to it.
         */
        private const val LOCAL_EVENT_ID_KEY = "ad-"

        /**
         * Applies one folder response list to the database and fills downloadFolderIds with the
         * folders whose events are fetched next. Each id is added first and removed again in the
         * skip cases: deleted locally, deleted on the server, or share revoked. Locally stored
         * folders in the last two cases are cleared, or saved, marked synced and dropped from
         * folderStore. A stored folder is saved only when the server copy is newer. A folder not
         * yet stored goes to deleteSyncItem and is counted as an add.
         */
        @JvmStatic
        fun syncFolders(
            body: MultiFolderGetResponse,
            downloadFolderIds: MutableList<Folder.InternalFolder.InternalId>,
            defaultFolderId: ObjectRef<Int?>,
            repository: EventSyncRepository,
            countDelete: IntRef,
            countUpdate: IntRef,
            countAdd: IntRef
        ) {
            for (response: FolderResponse in body.results) {
                val folderId = Folder.InternalFolder.InternalId(response.folderId, Guid(response.guid))
                downloadFolderIds.add(folderId)
                // The default id is taken before any skip, so a deleted or revoked folder flagged
                // defaulted still sets it.
                if (response.defaulted) {
                    defaultFolderId.element = response.folderId
                }
                val folder = repository.calendarDao.getFolder(response.guid, response.folderId)
                if (folder != null && folder.isDeleted) {
                    downloadFolderIds.remove(folderId)
                    continue
                }
                if (response.deleted) {
                    downloadFolderIds.remove(folderId)
                    if (folder != null) {
                        repository.clearFolder(Folder.InternalFolder.InternalId(response.folderId, Guid(response.guid)))
                        countDelete.element++
                    }
                    continue
                }
                if (response.isShareRevoked()) {
                    downloadFolderIds.remove(folderId)
                    if (folder != null) {
                        repository.calendarDao.saveSyncItem(response.toDataModel())
                        repository.calendarDao.setFolderSynced(response.guid, response.folderId)
                        repository.invalidateFolder(folderId)
                        countUpdate.element++
                        continue
                    }
                    repository.calendarDao.deleteSyncItem(response.toDataModel())
                    countAdd.element++
                    continue
                }
                if (folder != null) {
                    // With server 200 over local 100, the folder is saved and counted as an
                    // update. Equal times leave the row and the counts untouched, though the
                    // folder stays in the download list.
                    if (response.clientUpdatedTime > folder.clientUpdatedTime) {
                        repository.calendarDao.saveSyncItem(response.toDataModel())
                        countUpdate.element++
                    }
                    continue
                }
                repository.calendarDao.deleteSyncItem(response.toDataModel())
                countAdd.element++
            }
        }
    }

    /**
     * Merges one folder's event responses, looking up each row by guid, owner, event id and
     * recurId. For a server deletion, a stored row that passes the check below is set to SYNCED
     * with the server's update time. Apart from that, rows with pending local changes are kept as
     * they are. Rows not yet stored are inserted with their attendants, and stored rows are
     * replaced only when the server copy is newer. A null body applies nothing.
     */
    private fun applyEventResponses(
        apiResponse: Response<MultiEventGetResponse>,
        id: Folder.InternalFolder.InternalId
    ) {
        apiResponse.body()?.results?.forEach { response ->
            val current = calendarDao.getInstance(
                guid = id.guid.value,
                ownerGuid = response.ownerGuid,
                eventId = response.eventId,
                recurId = response.recurId
            )
            when {
                response.deleted -> if (current != null && (!current.eventData.isDirty || current.eventData.syncStatus != SyncStatus.SYNCED)) {
                    calendarDao.updateEventStatus(
                        id.guid.value,
                        response.ownerGuid,
                        response.eventId,
                        SyncStatus.SYNCED.code,
                        response.clientUpdatedTime
                    )
                }
                // return@forEach skips only this response, so local edits not yet sent are not
                // overwritten.
                current != null && current.eventData.isDirty -> return@forEach
                current == null -> {
                    val (eventDataModel, attendantDataModels) = response.toDataModelPair(id.guid.value)
                    calendarDao.saveEvents((listOf(eventDataModel) + attendantDataModels))
                }
                // With local 100 and server 150, the stored rows for that event id are deleted
                // through deleteEventById and the server rows are saved. A server time of 100 or
                // earlier leaves the local row.
                response.clientUpdatedTime > current.eventData.clientUpdatedTime -> {
                    val (eventDataModel, attendantDataModels) = response.toDataModelPair(id.guid.value)
                    calendarDao.deleteEventById(
                        eventDataModel.eventData.guid,
                        eventDataModel.eventData.ownerGuid,
                        eventDataModel.eventData.eventId
                    )
                    calendarDao.saveEvents((listOf(eventDataModel) + attendantDataModels))
                }
            }
        }
    }

    override fun getFolderById(id: Folder.InternalFolder.InternalId): Maybe<Folder.InternalFolder> {
        return Maybe.create { fetchFolderEvent(this, id, it) }
    }

    override fun saveSchedule(
        originalEvent: Schedule.Internal,
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Completable {
        return Completable.create { emitter ->
            saveDraftAsync(this, eventDraft, originalEvent, currentTimeZone, emitter)
        }
    }

    override fun updateSchedule(
        originalEventId: Schedule.Internal.InternalId,
        event: Schedule.Internal,
        currentTimeZone: TimeZone
    ): Completable {
        return Completable.create { emitter ->
            saveEventInTransaction(event, currentTimeZone, emitter)
        }
    }

    override fun getUnsyncedCount(guid: Guid): Single<Int> {
        return Single.create { emitter -> countEvents(guid, emitter) }
    }

    override fun getDeletedCount(guid: Guid): Single<Int> {
        return Single.create { emitter -> countFolderEntries(this, guid, emitter) }
    }

    /**
     * concatWith subscribes to the event upload only after the folder upload completes, so events
     * go after their folders. A folder Abend ends the chain before any event is sent.
     */
    override fun getSchedulesByGuid(guid: Guid): Observable<SyncResult> {
        return downloadEventsByGuid(guid).concatWith(subscribeFolder(guid))
    }

    override fun getSchedulesByIds(ids: List<EventCalendarServiceMaster.ServiceId>): Observable<SyncResult> {
        return Observable.create { emitter ->
            downloadEventCalendarMaster(this, ids, emitter)
        }
    }

    override fun getSchedulesByDraftIds(ids: List<Schedule.Internal.InternalId.ParentId>): Observable<SyncResult> {
        return Observable.create { emitter ->
            uploadEventsByIds(ids, emitter)
        }
    }

    override fun getSchedulesInRange(
        guid: Guid,
        start: Unixtime,
        end: Unixtime
    ): Maybe<List<Schedule.Internal>> {
        return Maybe.create { emitter ->
            fetchEventsInRange(this, guid, start, end, emitter)
        }
    }

    override fun searchSchedules(
        guid: Guid,
        keyword: String,
        start: Unixtime,
        end: Unixtime
    ): Maybe<List<Schedule.Internal>> {
        return Maybe.create { emitter ->
            searchEventsByKeyword(this, guid, keyword, start, end, emitter)
        }
    }

    /** A row with an upload still pending (NEW, UPDATE or DELETE). */
    private val EventDataModel.isDirty: Boolean
        get() = syncStatus in SyncStatus.unsyncedStatuses()

    override fun isScheduleValid(event: Schedule.Internal): Boolean {
        val calendarId = event.id.parentId.guid.value
        val ownerGuid = event.id.parentId.ownerGuid.value
        val eventId = event.id.parentId.eventId
        // A parent id has no child, so -1 is the recurId key looked up for it.
        val recurrenceId = event.id.childId?.recurId?.seconds ?: -1L

        val current = calendarDao.findInstance(calendarId, ownerGuid, eventId, recurrenceId)
        // True (the callers' "already deleted") when nothing is stored for the event or its row
        // is marked deleted.
        return current == null || current.eventData.isDeleted
    }

    // Draws new random ids until one is not yet used in the folder.
    override fun getEventIdOf(folder: Folder.InternalFolder): Schedule.Internal.InternalId {
        val eventId = LOCAL_EVENT_ID_KEY + UUID.randomUUID()
        // Instances are searched under the folder's guid and owner, so collisions are checked only
        // within that pair.
        val snapshot = folder.id.guid.value.let {
            calendarDao.getEventInstances(
                guid = it,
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
            getEventIdOf(folder)
        }
    }

    /**
     * false means incremental: the stored cursors are used.
     */
    override fun getSchedulesByGuidAll(
        guid: Guid
    ): Observable<SyncResult> = downloadGuidEvents(guid, false)

    override fun getSchedulesWithErrors(
        guid: Guid,
        errorCodes: List<String>,
        end: Unixtime
    ): Maybe<List<Schedule.Internal>> = Maybe.create {
        emitEventsOrComplete(this, guid, errorCodes, end, it)
    }

    override fun getScheduleAt(
        eventId: Schedule.Internal.InternalId,
        startTime: Unixtime
    ): Maybe<Schedule.Internal> = Maybe.create {
        emitDownloadedEvent(eventId, this, startTime, it)
    }

    /**
     * Returns the folder with the server's error code recorded through updateSyncStatus; the
     * caller saves it.
     */
    fun applyErrorToFolder(
        folderDataModel: FolderAggregateDataModel,
        errorResponse: ErrorResponse
    ): FolderAggregateDataModel = folderDataModel.updateSyncStatus(
        errorCode = errorResponse.errorCode
    )

    /**
     * A request-level error is pinned on the parent row only, and every child row has its error
     * code cleared. No status changes, so the family stays pending.
     */
    fun applyErrorToFamily(
        parent: EventAggregateDataModel,
        children: List<EventAggregateDataModel>,
        errorResponse: ErrorResponse
    ): List<EventAggregateDataModel> = listOf(
        parent.updateFields(
            errorCode = errorResponse.errorCode
        )
    ) + children.map {
        it.updateFields(
            errorCode = null
        )
    }

    /**
     * Concatenates applyErrorToFamily over the families, in order, so the result can go to a
     * single updateEvents call.
     */
    fun applyErrorToFamilies(
        familyList: List<Pair<EventAggregateDataModel, List<EventAggregateDataModel>>>,
        errorResponse: ErrorResponse
    ): List<EventAggregateDataModel> = familyList.fold(ArrayList<EventAggregateDataModel>()) { dst, (event, instances) ->
        dst.also {
            it.addAll(applyErrorToFamily(event, instances, errorResponse))
        }
    }

    /**
     * Matches each per-event error to a row by folder id, event id and recurId. Rows with a match
     * store its code and the others have the code cleared. The parent becomes SYNCED only if no
     * row matched. For a parent and two children with one child error, that child gets the code
     * and the parent keeps its pending status.
     */
    fun applyResultToFamily(
        parent: EventAggregateDataModel,
        children: List<EventAggregateDataModel>,
        resultResponse: ResultResponse
    ): List<EventAggregateDataModel> {
        // Stays true only when neither the parent nor any child has an error
        var success = true
        val updatedParent = run {
            val error = resultResponse.errors.find {
                it.folderId == parent.eventData.folderId
                    && it.eventId == parent.eventData.eventId
                    && it.recurId == parent.eventData.recurId
            }
            if (error == null) {
                parent.updateFields(
                    errorCode = null
                )
            } else {
                success = false
                parent.updateFields(
                    errorCode = error.errorCode
                )
            }
        }
        val updatedChildren = children.map {
            val error = resultResponse.errors.find { error ->
                error.folderId == it.eventData.folderId
                    && error.eventId == it.eventData.eventId
                    && error.recurId == it.eventData.recurId
            }
            if (error == null) {
                it.updateFields(
                    errorCode = null
                )
            } else {
                success = false
                it.updateFields(
                    errorCode = error.errorCode
                )
            }
        }
        return listOf(
            if (success) {
                updatedParent.updateFields(
                    syncStatus = SyncStatus.SYNCED
                )
            } else {
                updatedParent
            }
        ) + updatedChildren
    }

    /**
     * Concatenates applyResultToFamily over the families, in order, for one updateEvents call.
     */
    fun applyResultToFamilies(
        familyList: List<Pair<EventAggregateDataModel, List<EventAggregateDataModel>>>,
        resultResponse: ResultResponse
    ): List<EventAggregateDataModel> = familyList.fold(ArrayList<EventAggregateDataModel>()) { dst, (event, instances) ->
        dst.also {
            it.addAll(applyResultToFamily(event, instances, resultResponse))
        }
    }

    override fun deleteScheduleByRemoteId(
        serviceId: EventCalendarServiceMaster.ServiceId,
        remoteId: Int
    ): Completable = Completable.create {
        addEventCalendar(remoteId, serviceId, it)
    }

    override fun deleteFolderSchedules(
        folderId: Folder.InternalFolder.InternalId
    ): Completable = Completable.create {
        deleteFolder(folderId, it)
    }

    /**
     * Converts a stored event to a domain schedule. The folder is looked up once per folder id
     * through foldersCache, and a missing folder throws IllegalStateException. A constraint
     * violation is reported here and rethrown, and buildEventOrNull turns it into null.
     */
    fun mapEventAggregate(
        eventAggregateDataModel: EventAggregateDataModel,
        foldersCache: MutableMap<Int, Folder.InternalFolder>
    ): Schedule.Internal {
        val guid = Guid(eventAggregateDataModel.eventData.guid)
        val id = eventAggregateDataModel.eventData.folderId
        val folder = foldersCache[id] ?: calendarDao.getFolder(guid.value, id)?.let { folder ->
            folder.toFolder(guid).also { foldersCache[id] = it }
        } ?: throw IllegalStateException("This event's folder does not exist.")
        return try {
            val stamp = calendarRepository.getStampByColorId(eventAggregateDataModel.eventData.colorId)
            eventAggregateDataModel.toDomainEvent(
                colorMasterDataModel = stamp,
                folder = folder,
                webStamp = resolveEventUrl(folder)
            )
        } catch (error: IllegalConstraintException) {
            reportEventError(eventAggregateDataModel.eventData.eventId, error)
            throw error
        }
    }

    /**
     * Returns every stored row sharing the parent key, master and instances alike.
     */
    fun findCachedEvents(
        id: Schedule.Internal.InternalId.ParentId
    ): List<EventAggregateDataModel> = calendarDao.getEventInstances(
        id.guid.value,
        id.ownerGuid.value,
        id.eventId
    )

    fun updateFolderPosition(guid: Guid, count: Int) = appPreferences.setCount(guid.value, count)

    override fun deleteSchedules(guid: Guid): Completable = Completable.create {
        deleteEventsByGuid(guid, it)
    }

    /**
     * The sync completion time is stored in seconds and read back as seconds by getScheduleTime.
     */
    override fun setScheduleTime(value: Unixtime) =
        scheduleSettingsStore.setSyncCompletionTime(value.seconds)

    override fun getScheduleTime(): Unixtime =
        Unixtime.fromSeconds(scheduleSettingsStore.getSyncCompletionTime())

    /**
     * Gives the status for a row rewritten by a local edit. A master that was SYNCED becomes
     * UPDATE, a master in any other status keeps it, and a non-master row gets NONE.
     */
    fun resolveSyncStatus(eventDataModel: EventDataModel): SyncStatus {
        return if (eventDataModel.isMaster) {
            val old = eventDataModel.syncStatus
            if (old == SyncStatus.SYNCED) {
                SyncStatus.UPDATE
            } else {
                old
            }
        } else SyncStatus.NONE
    }

    override fun addSchedule(event: Schedule.Internal): Completable = Completable.create {
        updateSyncStatusAsync(event, it)
    }

    /**
     * Pairs each master row with all rows that getEventsById returns for its event, using one DAO
     * query per master. A non-master input fails the check with IllegalStateException.
     */
    fun groupByFamily(
        dataModels: List<EventAggregateDataModel>
    ): List<Pair<EventAggregateDataModel, List<EventAggregateDataModel>>> {
        return dataModels.fold(ArrayList<Pair<EventAggregateDataModel, List<EventAggregateDataModel>>>()) { dst, parentModel ->
            check(parentModel.eventData.isMaster) { "It must be parent." }
            dst.also {
                val instanceModels = calendarDao.getEventsById(
                    parentModel.eventData.guid,
                    parentModel.eventData.ownerGuid,
                    parentModel.eventData.eventId
                )
                it.add(Pair(parentModel, instanceModels))
            }
        }
    }

    override fun getScheduleKinds(guid: Guid): Maybe<List<SubscribedEventCalendarInfo>> = Maybe.create {
        emitSubscribedCalendars(guid, it)
    }

    /**
     * Removes the first matching id from folderStore's list and writes the list back; an absent id
     * leaves the list unchanged.
     */
    fun invalidateFolder(folderId: Folder.InternalFolder.InternalId) {
        val list = folderStore.getFolders().toMutableList()
        list.remove(folderId)
        folderStore.setFolders(list.toList())
    }

    override fun loadSchedule(
        originalEventId: Schedule.Internal.InternalId,
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Single<Schedule.Internal> = Single.create {
        splitRecurrenceEvent(eventDraft, originalEventId, currentTimeZone, it)
    }

    /**
     * Takes seconds, moves a calendar in zone tz to the boundary that
     * DateUtils.adjustToDayBoundary picks, then steps back one millisecond. A boundary at 86400000
     * ms gives 86399999 ms.
     */
    fun toUntilTimeZone(
        time: Long,
        tz: TimeZone
    ): Unixtime {
        val cal = Calendar.getInstance(tz)
        cal.timeInMillis = time * 1000
        DateUtils.adjustToDayBoundary(cal)
        cal.timeInMillis = cal.timeInMillis - 1
        return Unixtime.fromMillis(cal.timeInMillis)
    }

    /**
     * Writes the edited event and re-stamps the rest of its family. Every other row with the same
     * parent key gets the event's folder id, its update time in seconds and resolveSyncStatus's
     * result. The event's own row is filtered out because the parent model built from the event is
     * written in the same updateEvents batch.
     */
    fun replaceEventsForFolder(event: Schedule.Internal) {
        val parentId = event.id.parentId
        val cache = findCachedEvents(parentId).filter { model ->
            model.eventData.guid != event.id.parentId.guid.value
                || model.eventData.ownerGuid != event.id.parentId.ownerGuid.value
                || model.eventData.eventId != event.id.parentId.eventId
                || model.eventData.recurId != EventDataModel.extractChildId(event.id.childId)
        }.map { model ->
            model.updateFields(
                folderId = event.folder.id.id,
                syncStatus = resolveSyncStatus(model.eventData),
                clientUpdatedTime = event.updateTime.seconds
            )
        }
        val parentModel = EventAggregateDataModel.fromEvent(event)
        calendarDao.updateEvents(listOf(parentModel) + cache)
    }

    override fun setScheduleLoading(loading: Boolean) {
        folderStore.setSyncing(loading)
    }

    /**
     * Picks an event's image from its folder. Event folders use their calendar master's imageUrl,
     * and a missing master or a malformed URL gives null. The two supported delivery subtypes each
     * map to a fixed icon, and other folders get none.
     */
    fun resolveEventUrl(folder: Folder.InternalFolder): Schedule.Image.UrlImage? {
        return when (val type = folder.mainType) {
            is Folder.MainType.Event -> {
                val reminderService = folder.remoteId
                if (reminderService != null) {
                    val master = calendarRepository.findCalendar(reminderService.guid.value, reminderService.id)
                    if (master != null) {
                        try {
                            Schedule.Image.UrlImage.EventCalendar(URL(master.imageUrl))
                        } catch (error: MalformedURLException) {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            is Folder.MainType.LinkageDelivery -> when (type.subType) {
                Folder.MainType.LinkageDelivery.SubType.Yamato -> Schedule.Image.UrlImage.DeliverIconNoText
                Folder.MainType.LinkageDelivery.SubType.Sagawa -> Schedule.Image.UrlImage.DeliverIconLarge
                is Folder.MainType.LinkageDelivery.SubType.Unsupported -> null
            }
            else -> null
        }
    }

    override fun getTotalCount(): Single<Int> =
        Single.create {
            countAllFolders(this, it)
        }

    override fun deleteFolder(id: Folder.InternalFolder.InternalId): Completable = Completable.create {
        updateFolder(id, it)
    }

    fun subscribeFolder(guid: Guid): Observable<SyncResult> = Observable.create {
        uploadEventsByGuid(guid, it)
    }

    /**
     * true forces a full download with no cursors.
     */
    override fun getScheduleCount(guid: Guid): Observable<SyncResult> = downloadGuidEvents(guid, true)

    override fun getScheduleIndex(guid: Guid): Int {
        return calendarDao.countEvents(guid.value)
    }

    override fun getScheduleById(eventId: Schedule.Internal.InternalId): Maybe<Schedule.Internal> {
        return Maybe.create { loadEventById(this, eventId, it) }
    }

    fun downloadEventsByGuid(guid: Guid): Observable<SyncResult> {
        return Observable.create { uploadFolders(guid, it) }
    }

    fun downloadGuidEvents(guid: Guid, isAllDownload: Boolean): Observable<SyncResult> {
        return Observable.create { downloadEvents(guid, isAllDownload, it) }
    }

    /**
     * Downloads one folder's events since its cursor, or all of them for null, and merges them in
     * a transaction. The folder's cursor is saved afterwards, but only when meta is present. The
     * result is false only for a Continue error; an Abend throws SyncException to the caller, and
     * any other error type counts as success.
     */
    fun downloadEventsInFolder(
        id: Folder.InternalFolder.InternalId,
        clientLastGetTime: Unixtime?
    ): DownloadEventResult {
        val response = scheduleApi.getEvents(id.id, clientLastGetTime?.seconds)
        reportDownloadEvent("get_event", response.getTraceId())

        return if (response.isSuccessful) {
            calendarDao.runInTransaction {
                applyEventResponses(response, id)
            }
            // 取得した単一フォルダの同期時刻を保存
            response.body()?.meta?.let { meta ->
                saveLastGetTime(id, meta.clientLastGetTime)
            }
            DownloadEventResult(true)
        } else {
            val retryErrorResponse = scheduleApi.convertErrorResponse(response)
            val errorType = scheduleApi.convertErrorType(response.code())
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

    /**
     * Routes event errors. Time-constraint violations use a code per constraint kind and expansion
     * failures a general code; both carry the time description in the extra and pass the due
     * check. Anything else goes straight to ErrorReporter.
     */
    fun reportEventError(id: String, t: Throwable) {
        if (t is IllegalConstraintException && t.type is ConstraintTypes.Time) {
            val code = when (t.type as ConstraintTypes.Time) {
                is ConstraintTypes.Time.InvalidEventTime -> EventCode.ActionCode.EVENT_CONSTRAINT_INVALID_EVENT_TIME_ERR
                is ConstraintTypes.Time.UnsupportedEventTime -> EventCode.ActionCode.EVENT_CONSTRAINT_UNSUPPORTED_EVENT_TIME_ERR
            }
            reportSyncError(code, id, t, "folder=internal," + (t.type as ConstraintTypes.Time).time.description)
            return
        }
        if (t is EventExpandException) {
            reportSyncError(EventCode.ErrorCode.EVENT_EXPAND_GENERAL_ERR, id, t, "folder=internal," + t.time.description)
        } else {
            ErrorReporter.report(t)
        }
    }

    /**
     * Calls setFolderVisible for the folder, then removes it from folderStore. It is used after a
     * server unsubscribe and for folders deleted on the server.
     */
    fun clearFolder(folderId: Folder.InternalFolder.InternalId) {
        calendarDao.setFolderVisible(folderId.guid.value, folderId.id)
        invalidateFolder(folderId)
    }

    override fun setScheduleSource(firstSyncStatus: FirstSyncStatus) {
        scheduleSettingsStore.setAppFirstSyncStatus(firstSyncStatus.value)
    }

    override fun showSchedule(event: Schedule.Internal): Completable {
        return Completable.create { submitParentEvent(event, it) }
    }

    override fun getScheduleTotal(guid: Guid): Int {
        return calendarDao.getFolders(guid.value).size
    }

    override fun getFolderMap(guid: Guid): Single<LinkedHashMap<Int, Int>> {
        return Single.create { fetchFolderEventCounts(this, guid, it) }
    }

    override fun hideSchedule(event: Schedule.Internal): Completable {
        return Completable.create { submitEventRecurrence(event, it) }
    }

    override fun replaceSchedule(
        deleteEventId: Schedule.Internal.InternalId,
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Single<Schedule.Internal> {
        return Single.create { createEventAsync(eventDraft, deleteEventId, currentTimeZone, it) }
    }

    override fun getScheduleErrors(guid: Guid, errorCodes: List<String>, end: Unixtime): Single<Int> {
        return Single.create { emitEventCount(this, guid, errorCodes, end, it) }
    }

    /**
     * Moves a family to a new parent. The other rows of the original series are re-keyed to the
     * new event's guid, owner, folder and id, and the original key is set to DELETE. The new
     * parent is saved as NEW together with the moved rows. The original occurrence's own row is
     * left out of the move.
     */
    fun replaceCachedEvent(
        originalEventId: Schedule.Internal.InternalId,
        insertEvent: Schedule.Internal
    ) {
        require(insertEvent.id.childId == null) { "InsertEvent childId must be null" }

        // 置き換え対象以外のキャッシュを新しいイベントに付け替える
        val movedEvents = findCachedEvents(originalEventId.parentId)
            .filterNot {
                it.eventData.guid == originalEventId.parentId.guid.value &&
                    it.eventData.ownerGuid == originalEventId.parentId.ownerGuid.value &&
                    it.eventData.eventId == originalEventId.parentId.eventId &&
                    it.eventData.recurId == EventDataModel.extractChildId(originalEventId.childId)
            }
            .map {
                it.updateFields(
                    guid = insertEvent.id.parentId.guid.value,
                    ownerGuid = insertEvent.id.parentId.ownerGuid.value,
                    folderId = insertEvent.folder.id.id,
                    eventId = insertEvent.id.parentId.eventId,
                    clientUpdatedTime = insertEvent.updateTime.seconds
                )
            }
        calendarDao.updateEventStatus(
            originalEventId.parentId.guid.value,
            originalEventId.parentId.ownerGuid.value,
            originalEventId.parentId.eventId,
            SyncStatus.DELETE.code,
            insertEvent.updateTime.seconds
        )
        val insertDataModel = EventAggregateDataModel.fromEvent(insertEvent).updateFields(syncStatus = SyncStatus.NEW)
        calendarDao.saveEvents(listOf(insertDataModel) + movedEvents)
    }

    override fun createSchedule(
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Single<Schedule.Internal> {
        return Single.create { createEventAsync(this, eventDraft, currentTimeZone, it) }
    }

    override fun getFolders(guid: Guid): Maybe<List<Folder.InternalFolder>> {
        return Maybe.create { loadFolderEntities(this, guid, it) }
    }

    override fun getScheduleList(): Single<List<EventCalendarServiceMaster>> {
        return Single.create { loadAllEventsGrouped(this, it) }
    }

    override fun deleteFolderAll(folder: Folder.InternalFolder): Completable {
        return Completable.create { deleteFolderAsync(folder, it) }
    }

    override fun removeSchedule(event: Schedule.Internal): Completable {
        return Completable.create { deleteChildEvent(event, it) }
    }

    /**
     * isSuccess is false only for a Continue-type skip. downloadEvents needs every result to be
     * true before it advances the guid cursor.
     */
    data class DownloadEventResult(
        val isSuccess: Boolean
    )

    /**
     * Outcome of downloadFolders: NoOp for an ignored error type, Normal for applied changes, and
     * Error with the counts reached so far.
     */
    sealed class FolderSyncResult {
        object NoOp : FolderSyncResult()

        data class Normal(
            val folderIds: List<Folder.InternalFolder.InternalId>,
            val clientLastGetTime: Unixtime,
            val log: Log,
            val shouldEventUpdate: Boolean
        ) : FolderSyncResult() {
            data class Log(val total: Int, val update: Int, val add: Int, val delete: Int)
        }

        data class Error(
            val exception: Exception,
            val count: Count
        ) : FolderSyncResult() {
            data class Count(val total: Int, val add: Int, val update: Int, val delete: Int)
        }
    }
}
