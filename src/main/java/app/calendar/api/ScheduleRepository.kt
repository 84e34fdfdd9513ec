/*
 * Declares the store of internal schedules and folders, with per-account queries keyed by Guid and
 * a few stored values. Single-item and list reads return Maybe, so no match completes empty.
 * Counts return Single and give a number or an error, while writes return Completable. The
 * sync-related lookups stream SyncResult values through Observable. A few synchronous getters and
 * setters hold shared state: the schedule time, the loading flag, the FirstSyncStatus and the
 * RecoveryStatus passed to setScheduleState.
 */
package app.calendar.api

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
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
 * Counts and lookups are keyed by the Guid of the synced account.
 */
interface ScheduleRepository {
    fun setScheduleState(secureDbAvailability: RecoveryStatus)
    fun getScheduleKinds(guid: Guid): Maybe<List<SubscribedEventCalendarInfo>>
    /**
     * Returns a plain Int synchronously for one guid, unlike the Single counts.
     */
    fun getScheduleTotal(guid: Guid): Int
    fun getFolders(guid: Guid): Maybe<List<Folder.InternalFolder>>
    fun showSchedule(event: Schedule.Internal): Completable
    fun getTotalCount(): Single<Int>
    /**
     * Takes the id to delete and a new draft, and gives the resulting schedule as a Single.
     */
    fun replaceSchedule(deleteEventId: Schedule.Internal.InternalId, eventDraft: Schedule.Internal.InternalDraft, currentTimeZone: TimeZone): Single<Schedule.Internal>
    fun getFolderById(id: Folder.InternalFolder.InternalId): Maybe<Folder.InternalFolder>
    fun getScheduleLoading(): Boolean
    /**
     * Takes the same guid, error-code list and end bound as getSchedulesWithErrors, but returns a
     * Single count instead of a Maybe list.
     */
    fun getScheduleErrors(guid: Guid, errorCodes: List<String>, end: Unixtime): Single<Int>
    fun deleteFolder(id: Folder.InternalFolder.InternalId): Completable
    fun removeSchedule(event: Schedule.Internal): Completable
    fun getDeletedCount(guid: Guid): Single<Int>
    fun getScheduleIndex(guid: Guid): Int
    fun getSchedulesInRange(guid: Guid, start: Unixtime, end: Unixtime): Maybe<List<Schedule.Internal>>
    fun getSchedulesWithErrors(guid: Guid, errorCodes: List<String>, end: Unixtime): Maybe<List<Schedule.Internal>>
    fun addSchedule(event: Schedule.Internal): Completable
    /**
     * Maps a folder to a Schedule.Internal.InternalId synchronously.
     */
    fun getEventIdOf(folder: Folder.InternalFolder): Schedule.Internal.InternalId
    fun saveSchedule(originalEvent: Schedule.Internal, eventDraft: Schedule.Internal.InternalDraft, currentTimeZone: TimeZone): Completable
    /**
     * Returns a LinkedHashMap, so iterating it follows the insertion order of its Int keys.
     */
    fun getFolderMap(guid: Guid): Single<LinkedHashMap<Int, Int>>
    fun getUpdatedCount(guid: Guid): Single<Int>
    fun getCreatedCount(guid: Guid): Single<Int>
    /**
     * These lookups all return io.reactivex.Observable of SyncResult, unlike the io.reactivex.Maybe list queries.
     */
    fun getSchedulesByGuidAll(guid: Guid): Observable<SyncResult>
    /**
     * Returns an Observable of SyncResult, not an Int like the other count methods.
     */
    fun getScheduleCount(guid: Guid): Observable<SyncResult>
    fun hideSchedule(event: Schedule.Internal): Completable
    /**
     * Takes the same FirstSyncStatus type that getScheduleStore returns.
     */
    fun setScheduleSource(firstSyncStatus: FirstSyncStatus)
    fun getScheduleStore(): FirstSyncStatus
    fun getScheduleList(): Single<List<EventCalendarServiceMaster>>
    /**
     * getScheduleTime and setScheduleTime share the Unixtime type, and setScheduleDate also takes
     * a Unixtime.
     */
    fun getScheduleTime(): Unixtime
    fun setScheduleTime(value: Unixtime)
    fun getSchedulesByGuid(guid: Guid): Observable<SyncResult>
    /**
     * Identifies the schedule by service id and a raw Int remote id, not by InternalId.
     */
    fun deleteScheduleByRemoteId(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int): Completable
    fun getScheduleById(eventId: Schedule.Internal.InternalId): Maybe<Schedule.Internal>
    /**
     * Has the same parameter types as replaceSchedule, but the id is named as the original event
     * rather than one to delete.
     */
    fun loadSchedule(originalEventId: Schedule.Internal.InternalId, eventDraft: Schedule.Internal.InternalDraft, currentTimeZone: TimeZone): Single<Schedule.Internal>
    /**
     * Searches one guid's schedules by keyword between start and end; the Maybe may complete
     * empty.
     */
    fun searchSchedules(guid: Guid, keyword: String, start: Unixtime, end: Unixtime): Maybe<List<Schedule.Internal>>
    fun isScheduleValid(event: Schedule.Internal): Boolean
    fun setScheduleLoading(loading: Boolean)
    fun getFailedCount(guid: Guid): Single<Int>
    fun deleteFolderAll(folder: Folder.InternalFolder): Completable
    fun getSchedulesByIds(ids: List<EventCalendarServiceMaster.ServiceId>): Observable<SyncResult>
    fun deleteSchedules(guid: Guid): Completable
    /**
     * Takes the original id plus a full Schedule.Internal rather than a draft, unlike
     * saveSchedule.
     */
    fun updateSchedule(originalEventId: Schedule.Internal.InternalId, event: Schedule.Internal, currentTimeZone: TimeZone): Completable
    /**
     * Works like getScheduleById but also takes a startTime.
     */
    fun getScheduleAt(eventId: Schedule.Internal.InternalId, startTime: Unixtime): Maybe<Schedule.Internal>
    fun getUnsyncedCount(guid: Guid): Single<Int>
    fun deleteFolderSchedules(folderId: Folder.InternalFolder.InternalId): Completable
    /**
     * Returns the created schedule as a Single, unlike the Completable writes.
     */
    fun createSchedule(eventDraft: Schedule.Internal.InternalDraft, currentTimeZone: TimeZone): Single<Schedule.Internal>
    /**
     * Takes ParentId values, whereas getSchedulesByIds takes service ids.
     */
    fun getSchedulesByDraftIds(ids: List<Schedule.Internal.InternalId.ParentId>): Observable<SyncResult>
    fun setScheduleDate(currentTime: Unixtime)
}
