package app.calendar.api

import java.util.LinkedHashMap
import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.SubscribedEventCalendarInfo
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import sync.status.RecoveryStatus
import sync.state.FirstSyncStatus
import sync.state.SyncResult

/**
 * Counts and lookups are keyed by a nullable Guid, so implementations must define what a null guid
 * selects.
 */
interface ScheduleRepository {
    fun setScheduleState(recoveryStatus: RecoveryStatus)
    fun getScheduleKinds(guid: Guid?): io.reactivex.Maybe<List<SubscribedEventCalendarInfo?>?>
    fun getScheduleTotal(guid: Guid?): Int
    fun getFolders(guid: Guid?): io.reactivex.Maybe<List<Folder.Internal>>
    fun showSchedule(event: Schedule.Internal): io.reactivex.Completable
    fun getTotalCount(): io.reactivex.Single<Int>
    /**
     * replaceSchedule, loadSchedule and createSchedule may all yield a null schedule inside a
     * non-null wrapper.
     */
    fun replaceSchedule(originalEventId: Schedule.Internal.Id?, eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): io.reactivex.Single<Schedule.Internal?>
    fun getFolderById(id: Folder.Internal.Id?): io.reactivex.Maybe<Folder.Internal?>
    fun getScheduleLoading(): Boolean
    /**
     * Takes the same arguments as getSchedulesWithErrors; errorCodes and its entries may be null.
     */
    fun getScheduleErrors(guid: Guid?, errorCodes: MutableList<String?>?, end: Unixtime?): io.reactivex.Single<Int>
    fun deleteFolder(folderId: Folder.Internal.Id?): io.reactivex.Completable
    fun removeSchedule(event: Schedule.Internal): io.reactivex.Completable
    fun getDeletedCount(guid: Guid?): io.reactivex.Single<Int>
    fun getScheduleIndex(guid: Guid?): Int
    fun getSchedulesInRange(guid: Guid?, start: Unixtime?, end: Unixtime?): io.reactivex.Maybe<List<Schedule.Internal>>
    fun getSchedulesWithErrors(guid: Guid?, errorCodes: MutableList<String?>?, end: Unixtime?): io.reactivex.Maybe<List<Schedule.Internal>>
    fun addSchedule(event: Schedule.Internal): io.reactivex.Completable
    /**
     * Must return a non-null id for every folder passed in.
     */
    fun getEventIdOf(folder: Folder.Internal): Schedule.Internal.Id
    fun saveSchedule(originalEvent: Schedule.Internal, eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): io.reactivex.Completable
    /**
     * LinkedHashMap iterates in insertion order; keys and values may both be null.
     */
    fun getFolderMap(guid: Guid?): io.reactivex.Single<LinkedHashMap<Int?, Int?>?>
    fun getUpdatedCount(guid: Guid?): io.reactivex.Single<Int>
    fun getCreatedCount(guid: Guid?): io.reactivex.Single<Int>
    /**
     * These lookups all return io.reactivex.Observable of SyncResult, unlike the io.reactivex.Maybe list queries.
     */
    fun getSchedulesByGuidAll(guid: Guid?): io.reactivex.Observable<SyncResult>
    fun getScheduleCount(guid: Guid?): io.reactivex.Observable<SyncResult>
    fun hideSchedule(event: Schedule.Internal): io.reactivex.Completable
    fun setScheduleSource(firstSyncStatus: FirstSyncStatus?)
    fun getScheduleStore(): FirstSyncStatus
    fun getScheduleList(): io.reactivex.Single<MutableList<EventCalendarServiceMaster?>?>
    fun getScheduleTime(): Unixtime
    fun setScheduleTime(time: Unixtime?)
    fun getSchedulesByGuid(guid: Guid?): io.reactivex.Observable<SyncResult>
    /**
     * remoteId is a plain Int, so its range is not fixed by the type.
     */
    fun deleteScheduleByRemoteId(serviceId: EventCalendarServiceMaster.ServiceId?, remoteId: Int): io.reactivex.Completable
    fun getScheduleById(eventId: Schedule.Internal.Id?): io.reactivex.Maybe<Schedule.Internal?>
    fun loadSchedule(deleteEventId: Schedule.Internal.Id?, eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): io.reactivex.Single<Schedule.Internal?>
    fun searchSchedules(guid: Guid?, keyword: String?, start: Unixtime?, end: Unixtime?): io.reactivex.Maybe<List<Schedule.Internal>>
    fun isScheduleValid(event: Schedule.Internal): Boolean
    fun setScheduleLoading(loading: Boolean)
    fun getFailedCount(guid: Guid?): io.reactivex.Single<Int>
    fun deleteFolderAll(folder: Folder.Internal): io.reactivex.Completable
    fun getSchedulesByIds(ids: List<EventCalendarServiceMaster.ServiceId>?): io.reactivex.Observable<SyncResult>
    fun deleteSchedules(guid: Guid?): io.reactivex.Completable
    fun updateSchedule(originalEventId: Schedule.Internal.Id?, event: Schedule.Internal, currentTimeZone: TimeZone?): io.reactivex.Completable
    /**
     * Both the wrapper and the schedule may be null, unlike getScheduleById.
     */
    fun getScheduleAt(eventId: Schedule.Internal.Id?, startTime: Unixtime?): io.reactivex.Maybe<Schedule.Internal?>?
    fun getUnsyncedCount(guid: Guid?): io.reactivex.Single<Int>
    fun deleteFolderSchedules(id: Folder.Internal.Id?): io.reactivex.Completable
    fun createSchedule(eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): io.reactivex.Single<Schedule.Internal?>
    /**
     * Both the id list and its entries may be null.
     */
    fun getSchedulesByDraftIds(ids: MutableList<Schedule.Internal.Id.ParentId?>?): io.reactivex.Observable<SyncResult>
    fun setScheduleDate(date: Unixtime?)
}
