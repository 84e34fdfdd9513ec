package app.calendar.sync3

import app.schedule.ScheduleApi
import folder.FolderStore
import app.datamodel.EventAggregateDataModel
import app.calendar.api.ScheduleRepository
import f5.k_2
import f5.p_2
import f5.v_2
import jp.co.weltalin.android.ycalendar.data.source.api.extension.getTraceId
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.FolderResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.MultiFolderGetResponse
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.sync.SyncException
import kotlin.jvm.internal.Ref.IntRef
import kotlin.jvm.internal.Ref.ObjectRef
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger
import app.master.EventCalendarGroupMasterDataModel
import app.master.EventCalendarMasterDataModel
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import app.calendar.data.CalendarRepository
import app.normal.prefs.ScheduleSettingsStore
import app.calendar.data2.CalendarDao
import app.secure.prefs.AppPreferences
import sync.SyncResult

class EventSyncRepository(
    private val secureDatabase: CalendarDao,
    private val normalDatabase: CalendarRepository,
    private val scheduleApi: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val securePreferences: AppPreferences,
    private val memoryCache: FolderStore
) : ScheduleRepository {

    data class DownloadEventResult(val isSuccess: Boolean)

    /**
     * Fetches the master for all given ids in one request. The ids are joined with commas, so
     * ["a","b"] is sent as "a,b".
     */
    private fun downloadEventCalendarMaster(
        repository: EventSyncRepository,
        ids: List<EventCalendarServiceMaster.ServiceId>,
        emitter: p_2<SyncResult>
    ) {
        repository.reportDownloadEventCalendarStart()
        try {
            val eventCalendarMaster = repository.scheduleApi.getEventCalendarMaster(ids.joinToString(",") { it.value })
            repository.logEventCalendarTrace(eventCalendarMaster.getTraceId())
            // A missing body and a Fatal error both throw inside this try, so they end up in the
            // catch below: logged and passed to emitter.a rather than completing.
            if (eventCalendarMaster.isSuccessful) {
                // The stored timestamp is read before saving so it can be compared with the
                // server's lastUpdatedTime. When the two are equal, nothing is written.
                val lastUpdatedTime = repository.currentTimeKey()
                val response = eventCalendarMaster.body()
                    ?: throw SyncException(SyncException.ErrorType.Api(), "response body is null.")
                // Only store the master when the server copy is newer than the local one.
                if (lastUpdatedTime.epochMillis < response.lastUpdatedTime) {
                    repository.normalDatabase.saveEventCalendarMaster(response.toDataModel())
                    // The stored time advances to the server's value only after the master is
                    // saved, so a failed save leaves the old time and the next run retries.
                    repository.setScheduleTime(Unixtime.fromMillis(response.lastUpdatedTime))
                }
                repository.logDownloadEventCalendarEnd()
                emitter.onComplete()
            } else {
                val response = repository.scheduleApi.convertErrorResponse(eventCalendarMaster)
                val errorType = repository.scheduleApi.convertErrorType(eventCalendarMaster.code())
                if (errorType is ScheduleApi.ErrorType.Fatal) {
                    throw SyncException(
                        SyncException.ErrorType.Api(errorType.code, response?.errorCode),
                        response?.message
                    )
                }
                // A Skippable error still completes the stream after emitting ApiError, so the
                // sync carries on past this step.
                if (errorType is ScheduleApi.ErrorType.Skippable) {
                    emitter.d(SyncResult.ApiError(errorType.code, response?.errorCode, response?.message))
                    repository.reportSkippedEventCalendarError(response)
                    emitter.onComplete()
                }
            }
        } catch (e: Exception) {
            repository.reportDownloadError(e)
            emitter.a(e)
        }
    }

    private fun reportSubscribeTrace(traceId: String?) {
        val actionCode = EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "get_event_calendar"
        if (traceId != null) {
            // The trace id is sent under the X-B3-TraceId name only when the response carried one.
            map[EventKey.EXTRA] = "X-B3-TraceId=$traceId"
        }
        EventLogger.sendEvent(actionCode, map)
    }

    private fun reportSyncError(code: EventCode, checkPoint: String?, e: Throwable, extra: String?) {
        // The exception goes to ErrorReporter only when logEventIfDueOrDefault returns true.
        if (EventLogger.logEventIfDueOrDefault(normalPreferences, code, checkPoint, throwable = e, extra = extra)) {
            ErrorReporter.report(e)
        }
    }

    /**
     * Counters and the default id are passed as Ref holders so the caller sees the totals after
     * the loop. Every id is added first and removed again for folders that are deleted locally,
     * deleted on the server, or share-revoked. Only the ids left over are downloaded.
     */
    private fun applyFolderResponses(
        body: MultiFolderGetResponse,
        downloadFolderIds: MutableList<Folder.InternalFolder.InternalId>,
        defaultFolderId: ObjectRef<String?>,
        repository: EventSyncRepository,
        countDelete: IntRef,
        countUpdate: IntRef,
        countAdd: IntRef
    ) {
        for (response: FolderResponse in body.results) {
            val folderId = Folder.InternalFolder.InternalId(response.folderId, Guid(response.guid))
            downloadFolderIds.add(folderId)
            // The default folder id is recorded before the skip checks, so it is set even when
            // that folder is skipped below.
            if (response.defaulted) {
                defaultFolderId.element = response.folderId
            }
            val folder = repository.secureDatabase.getFolder(response.guid, response.folderId)
            // A folder already deleted locally wins over anything the server sends, and it is not
            // counted.
            if (folder != null && folder.isDeleted()) {
                downloadFolderIds.remove(folderId)
                continue
            }
            if (response.deleted) {
                downloadFolderIds.remove(folderId)
                // A server deletion only counts when the folder existed locally.
                if (folder != null) {
                    repository.clearFolder(Folder.InternalFolder.InternalId(response.folderId, Guid(response.guid)))
                    countDelete.element++
                }
                continue
            }
            if (response.isShareRevoked) {
                downloadFolderIds.remove(folderId)
                if (folder != null) {
                    repository.secureDatabase.saveSyncItem(response.toDataModel())
                    repository.secureDatabase.setFolderSynced(response.guid, response.folderId)
                    // The cached entry for a share-revoked folder is dropped after it is saved and
                    // marked synced, so later reads rebuild it from the database.
                    repository.invalidateFolder(folderId)
                    countUpdate.element++
                    continue
                }
                repository.secureDatabase.deleteSyncItem(response.toDataModel())
                countAdd.element++
                continue
            }
            if (folder != null) {
                // A strictly newer client time is required. Equal times leave the local folder
                // untouched and uncounted.
                if (response.clientUpdatedTime > folder.clientUpdatedTime) {
                    repository.secureDatabase.saveSyncItem(response.toDataModel())
                    countUpdate.element++
                }
                continue
            }
            repository.secureDatabase.deleteSyncItem(response.toDataModel())
            countAdd.element++
        }
    }

    private fun reportSkippedEventCalendarError(response: ErrorResponse?) {
        val actionCode = EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "skip_err"
        map[EventKey.ERROR_NAME] = "event_calendar_api_error"
        // Message and error code are added only when present, because the map holds non-null
        // strings.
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
     * Builds three levels: masters grouped by groupName and sorted by dispOrder, then group
     * masters grouped by serviceId and sorted by dispOrder, then services sorted by dispOrder. A
     * group or service with no children gets null from the lookup map.
     */
    private fun loadAllEventsGrouped(repository: EventSyncRepository, emitter: v_2<List<EventCalendarServiceMaster>>) {
        val mastersByGroup = HashMap<String, MutableList<EventCalendarMasterDataModel>>()
        for (master in repository.normalDatabase.accounts) {
            mastersByGroup.getOrPut(master.groupName) { ArrayList() }.add(master)
        }
        val calendarsByGroup = mastersByGroup.entries.map { (key, value) ->
            if (value.size > 1) {
                // sortWith sorts the grouped list in place. Lists of size 0 or 1 are already
                // ordered.
                value.sortWith(compareBy { it.dispOrder })
            }
            key to value.map { it.toScheduleEventCalendarMaster() }
        }.toMap()
        val groupMastersByService = HashMap<String, MutableList<EventCalendarGroupMasterDataModel>>()
        for (groupMaster in repository.normalDatabase.folders) {
            groupMastersByService.getOrPut(groupMaster.serviceId) { ArrayList() }.add(groupMaster)
        }
        val groupsByService = groupMastersByService.entries.map { (key, value) ->
            if (value.size > 1) {
                value.sortWith(compareBy { it.dispOrder })
            }
            key to value.map { it.toScheduleEventCalendarService(calendarsByGroup[it.groupName]) }
        }.toMap()
        val services = repository.normalDatabase.calendars.map {
            it.toScheduleEventCalendarGroup(groupsByService[it.serviceId])
        }
        emitter.onSuccess(services.sortedWith(compareBy { it.dispOrder }))
    }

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
     * Only visible folders are returned, each built with the given guid.
     */
    private fun loadFolderEntities(repository: EventSyncRepository, guid: Guid, emitter: k_2<List<Folder.InternalFolder>>) {
        val folders = repository.secureDatabase.getVisibleFolders(guid.value)
        val collection = folders.map { folder -> repository.run { folder.buildFolder(guid) } }
        emitter.onSuccess(collection)
    }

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
        // extra is always sent, even when the response is null.
        map[EventKey.EXTRA] = extra
        EventLogger.sendEvent(actionCode, map)
    }

    /**
     * Exception instances are left out. The result keeps the input order and holds only start
     * times, for example two children starting at 1000 and 2000 ms give [1000, 2000].
     */
    private fun collectChildEventIds(eventAggregateDataModelList: List<EventAggregateDataModel>, parentId: String): List<Unixtime> {
        val children = ArrayList<EventAggregateDataModel>()
        for (event in eventAggregateDataModelList) {
            if (event.eventData.parentId == parentId && !event.eventData.isException) {
                children.add(event)
            }
        }
        val startTimes = ArrayList<Unixtime>(children.size)
        for (child in children) {
            startTimes.add(Unixtime.fromMillis(child.eventData.startMillis))
        }
        return startTimes
    }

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
     * Only IllegalConstraintException is swallowed and gives null. Any other exception reaches the
     * caller. foldersCache is shared across calls so folders are built once.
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

    private fun reportDisposeStart() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_DISPOSE_EVENT_CALENDAR, "start")
    }

    /**
     * Counts the same set that emitEventsOrComplete emits.
     */
    private fun emitEventCount(repository: EventSyncRepository, guid: Guid, errorCodes: List<String>, end: Unixtime, emitter: v_2<Int>) {
        emitter.onSuccess(repository.collectEventsToSync(guid, errorCodes, end).size)
    }

    private fun reportDownloadEventCalendarStart() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_DOWNLOAD_EVENT_CALENDAR, "start")
    }

    private fun emitEventsOrComplete(repository: EventSyncRepository, guid: Guid, errorCodes: List<String>, end: Unixtime, emitter: k_2<List<Schedule.Internal>>) {
        val list = repository.collectEventsToSync(guid, errorCodes, end)
        // An empty result completes without a value instead of emitting an empty list.
        if (list.isEmpty()) {
            emitter.onComplete()
        } else {
            emitter.onSuccess(list)
        }
    }

    private fun reportSubscribeStart() {
        EventLogger.sendCheckPointEventOrDefault(EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR, "start")
    }

    private fun reportUploadFolderStart(folderCount: Int) {
        val actionCode = EventCode.ActionCode.REP_UPLOAD
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "start_upload_folder"
        map[EventKey.EXTRA] = "upload_folder_count=$folderCount"
        EventLogger.sendEvent(actionCode, map)
    }

    private fun loadEventById(repository: EventSyncRepository, eventId: Schedule.Internal.InternalId, emitter: k_2<Schedule.Internal>) {
        val dao = repository.secureDatabase
        val guid = eventId.parentId.guid.value
        val folderId = eventId.parentId.folderId.value
        val recurrenceId = eventId.parentId.recurrenceId
        // -1 is passed when the id has no child recurrence, so the lookup targets the parent
        // instance.
        val recurrenceMillis: Long = eventId.childId?.recurrenceId?.millis ?: -1L
        val eventAggregate = dao.findInstance(guid, folderId, recurrenceId, recurrenceMillis)
        if (eventAggregate != null) {
            // Each single lookup uses its own empty folder cache.
            emitter.onSuccess(repository.mapEventAggregate(eventAggregate, LinkedHashMap()))
        } else {
            emitter.onComplete()
        }
    }

    private fun reportSubscribeCalendarTrace(traceId: String?) {
        val actionCode = EventCode.ActionCode.REP_SUBSCRIBE_EVENT_CALENDAR
        val map = HashMap<EventKey, String>()
        map[EventKey.CHECK_POINT] = "subscribe_event_calendar"
        if (traceId != null) {
            map[EventKey.EXTRA] = "X-B3-TraceId=$traceId"
        }
        EventLogger.sendEvent(actionCode, map)
    }
}
