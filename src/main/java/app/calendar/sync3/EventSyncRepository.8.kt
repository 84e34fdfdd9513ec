package app.calendar.sync3

import app.schedule.ScheduleApi
import app.calendar.data.CalendarRepository
import app.datamodel.EventAggregateDataModel
import app.datamodel.EventDataModel
import app.datamodel.FolderAggregateDataModel
import app.calendar.data2.CalendarDao
import f5.Completable
import f5.Maybe
import f5.Observable
import f5.Single
import folder.FolderStore
import app.calendar.api.ScheduleRepository
import app.secure.prefs.AppPreferences
import app.normal.prefs.ScheduleSettingsStore
import syncstate.SyncResult
import syncstatus.SyncStatus
import tuple.Pair2
import util.DateUtils
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ErrorResponse
import jp.co.weltalin.android.ycalendar.data.source.api.schedule.datamodel.ResultResponse
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo

/**
 * Implements ScheduleRepository on top of the local DAO, the calendar repository, the schedule
 * API, two preference stores and the folder store. Most overrides wrap a helper call in an Rx
 * create block, so the work runs only on subscription.
 */
class EventSyncRepository(
    private val eventStore: CalendarDao,
    private val calendarStore: CalendarRepository,
    private val scheduleApi: ScheduleApi,
    private val normalPreferences: ScheduleSettingsStore,
    private val preferenceStore: AppPreferences,
    private val folderStore: FolderStore
) : ScheduleRepository {

    override fun getSchedulesByGuidAll(
        guid: Guid
    ): Observable<SyncResult> = downloadGuidEvents(guid, false)

    override fun getSchedulesWithErrors(
        guid: Guid,
        errorCodes: List<String>,
        end: Unixtime
    ): Maybe<List<Schedule.Internal>> = Maybe.create {
        emitEventsOrComplete(guid, errorCodes, end, it)
    }

    override fun getScheduleAt(
        eventId: Schedule.Internal.InternalId,
        startTime: Unixtime
    ): Maybe<Schedule.Internal> = Maybe.create {
        emitDownloadedEvent(eventId, startTime, it)
    }

    fun applyErrorToFolder(
        folderDataModel: FolderAggregateDataModel,
        errorResponse: ErrorResponse
    ): FolderAggregateDataModel = folderDataModel.updateSyncStatus(
        apiError = errorResponse.errorCode
    )

    /**
     * Only the parent carries the error code, and every child has its API error cleared. The
     * parent comes first in the result.
     */
    fun applyErrorToFamily(
        parent: EventAggregateDataModel,
        children: List<EventAggregateDataModel>,
        errorResponse: ErrorResponse
    ): List<EventAggregateDataModel> = listOf(
        parent.updateFields(
            apiError = errorResponse.errorCode
        )
    ) + children.map {
        it.updateFields(
            apiError = null
        )
    }

    /**
     * Concatenates each family's results in input order, so an empty list yields an empty result.
     */
    fun applyErrorToFamilies(
        familyList: List<Pair2<EventAggregateDataModel, List<EventAggregateDataModel>>>,
        errorResponse: ErrorResponse
    ): List<EventAggregateDataModel> = familyList.fold(ArrayList<EventAggregateDataModel>()) { dst, (event, instances) ->
        dst.also {
            it.addAll(applyErrorToFamily(event, instances, errorResponse))
        }
    }

    fun applyResultToFamily(
        parent: EventAggregateDataModel,
        children: List<EventAggregateDataModel>,
        resultResponse: ResultResponse
    ): List<EventAggregateDataModel> {
        // Stays true only when neither the parent nor any child has an error
        var success = true
        // An error applies only when folder id, event id and recurrence id all match. Only the
        // first match is used, and errors for other events are ignored.
        val updatedParent = run {
            val error = resultResponse.errors.find {
                it.folderId == parent.eventData.folderId
                    && it.eventId == parent.eventData.eventId
                    && it.recurId == parent.eventData.recurId
            }
            if (error == null) {
                parent.updateFields(
                    apiError = null
                )
            } else {
                success = false
                parent.updateFields(
                    apiError = error.errorCode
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
                    apiError = null
                )
            } else {
                success = false
                it.updateFields(
                    apiError = error.errorCode
                )
            }
        }
        // The parent is marked SYNCED only when neither it nor any child had an error. Otherwise
        // its sync status is left as it was. Children never have their sync status changed here.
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
     * Concatenates each family's results in input order, so an empty list yields an empty result.
     */
    fun applyResultToFamilies(
        familyList: List<Pair2<EventAggregateDataModel, List<EventAggregateDataModel>>>,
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
        uploadFolder2(remoteId, serviceId, it)
    }

    override fun deleteFolderSchedules(
        folderId: Folder.InternalFolder.InternalId
    ): Completable = Completable.create {
        deleteSchedulesInFolder(folderId, it)
    }

    fun mapEventAggregate(
        eventAggregateDataModel: EventAggregateDataModel,
        foldersCache: MutableMap<Int, Folder.InternalFolder>
    ): Schedule.Internal {
        val guid = Guid(eventAggregateDataModel.eventData.guid)
        val id = eventAggregateDataModel.eventData.folderId
        // The cache is shared across calls, so each folder id is read from the store at most once
        // per cache. A folder that cannot be found throws IllegalStateException.
        val folder = foldersCache[id] ?: eventStore.getFolder(guid.value, id)?.let { folder ->
            folder.folder.buildFolder(guid).also { foldersCache[id] = it }
        } ?: throw IllegalStateException("This event's folder does not exist.")
        return try {
            val stamp = calendarStore.getStampByColorId(eventAggregateDataModel.eventData.colorId)
            eventAggregateDataModel.toDomainEvent(
                stamp = stamp,
                folder = folder,
                eventImageUrl = resolveEventUrl(folder)
            )
        } catch (error: IllegalConstraintException) {
            // Logs the failing event id and then rethrows, so the caller still sees the failure.
            logError(eventAggregateDataModel.eventData.eventId, error)
            throw error
        }
    }

    fun findCachedEvents(
        id: Schedule.Internal.InternalId.ParentId
    ): List<EventAggregateDataModel> = eventStore.getEventInstances(
        id.guid.value,
        id.ownerGuid.value,
        id.eventId
    )

    fun updateFolderPosition(guid: Guid, count: Int) = preferenceStore.setCount(guid.value, count)

    override fun deleteSchedules(guid: Guid): Completable = Completable.create {
        deleteEventsByGuid(guid, it)
    }

    override fun setScheduleTime(value: Unixtime) =
        normalPreferences.setLimit(value.seconds)

    override fun getScheduleTime(): Unixtime =
        Unixtime.fromMillis(normalPreferences.count)

    /**
     * A master that was SYNCED becomes UPDATE. Any other master status is kept, and non-master
     * instances always get NONE.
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
        updateEventDetail(event, it)
    }

    fun groupByFamily(
        dataModels: List<EventAggregateDataModel>
    ): List<Pair2<EventAggregateDataModel, List<EventAggregateDataModel>>> {
        // Every input must be a master, otherwise check throws IllegalStateException. Each parent
        // costs one store query for its instances.
        return dataModels.fold(ArrayList<Pair2<EventAggregateDataModel, List<EventAggregateDataModel>>>()) { dst, parentModel ->
            check(parentModel.eventData.isMaster) { "It must be parent." }
            dst.also {
                val instanceModels = eventStore.getEventsById(
                    parentModel.eventData.guid,
                    parentModel.eventData.ownerGuid,
                    parentModel.eventData.eventId
                )
                it.add(Pair2(parentModel, instanceModels))
            }
        }
    }

    override fun getScheduleKinds(guid: Guid): Maybe<List<SubscribedEventCalendarInfo>> = Maybe.create {
        fetchFolderList(guid, it)
    }

    fun invalidateFolder(folderId: Folder.InternalFolder.InternalId) {
        // Works on a copy and assigns it back. remove drops only the first matching id, and an
        // absent id leaves the list unchanged.
        val list = folderStore.folders.toMutableList()
        list.remove(folderId)
        folderStore.folders = list.toList()
    }

    override fun loadSchedule(
        originalEventId: Schedule.Internal.InternalId,
        eventDraft: Schedule.Internal.InternalDraft,
        currentTimeZone: TimeZone
    ): Single<Schedule.Internal> = Single.create {
        updateEventDraft(eventDraft, originalEventId, currentTimeZone, it)
    }

    /**
     * Converts a seconds timestamp into an inclusive end time in the given time zone.
     */
    fun toUntilTimeZone(
        time: Long,
        tz: TimeZone
    ): Unixtime {
        val cal = Calendar.getInstance(tz)
        // The stored time is in seconds, while Calendar works in milliseconds.
        cal.timeInMillis = time * 1000
        DateUtils.adjustToDayBoundary(cal)
        // Steps back one millisecond from the adjusted boundary, so the result is the last
        // millisecond before it rather than the boundary itself.
        cal.timeInMillis = cal.timeInMillis - 1
        return Unixtime.fromMillis(cal.timeInMillis)
    }

    fun replaceEventsForFolder(event: Schedule.Internal) {
        val parentId = event.id.parentId
        // Keeps every cached instance except the one with the same guid, owner guid, event id and
        // recurrence id as the event. That one is replaced by the model built from the event, so
        // it is never written twice.
        val cache = findCachedEvents(parentId).filter { model ->
            model.eventData.guid != event.id.parentId.guid.value
                || model.eventData.ownerGuid != event.id.parentId.ownerGuid.value
                || model.eventData.eventId != event.id.parentId.eventId
                || model.eventData.recurId != EventDataModel.toRecurId(event.id.recurrenceId)
        }.map { model ->
            model.updateFields(
                folderId = event.folder.id.id,
                syncStatus = resolveSyncStatus(model.eventData),
                updateTime = event.updateTime.seconds
            )
        }
        val parentModel = EventAggregateDataModel.fromEvent(event)
        // The event's own model comes first, followed by the rest of its family moved into the
        // event's folder.
        eventStore.updateEvents(listOf(parentModel) + cache)
    }

    override fun setScheduleLoading(loading: Boolean) {
        folderStore.setSyncing(loading)
    }

    /**
     * An Event folder gets its calendar's image URL. The result is null when there is no remote
     * id, no matching calendar, or the URL is malformed. Delivery folders map to fixed icons, and
     * unsupported subtypes and other types get no image.
     */
    fun resolveEventUrl(folder: Folder.InternalFolder): Schedule.Image.UrlImage? {
        return when (val type = folder.mainType) {
            is Folder.MainType.Event -> {
                val reminderService = folder.remoteId
                if (reminderService != null) {
                    val master = calendarStore.findCalendar(reminderService.guid.value, reminderService.id)
                    if (master != null) {
                        try {
                            Schedule.Image.UrlImage.EventCalendarImage(URL(master.imageUrl))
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

    override val countF: Single<Int>
        get() = Single.create {
            countAllFolders(it)
        }

    override fun deleteFolder(id: Folder.InternalFolder.InternalId): Completable = Completable.create {
        updateFolder(id, it)
    }

    fun subscribeFolder(guid: Guid): Observable<SyncResult> = Observable.create {
        uploadEventsByGuid(guid, it)
    }

    override fun getScheduleCount(guid: Guid): Observable<SyncResult> = downloadGuidEvents(guid, true)

    override fun getScheduleIndex(guid: Guid): Int {
        return eventStore.getEventCount(guid.value)
    }

    data class DownloadEventResult(val isSuccess: Boolean)
}
