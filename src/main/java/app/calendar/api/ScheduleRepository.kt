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
    fun getScheduleKinds(guid: Guid?): f5.j_2<List<SubscribedEventCalendarInfo?>?>
    fun getScheduleTotal(guid: Guid?): Int
    fun getFolders(guid: Guid?): f5.j_2<List<Folder.Internal>>
    fun showSchedule(event: Schedule.Internal): f5.b_2
    fun getTotalCount(): f5.u_2<Int>
    /**
     * replaceSchedule, loadSchedule and createSchedule may all yield a null schedule inside a
     * non-null wrapper.
     */
    fun replaceSchedule(originalEventId: Schedule.Internal.Id?, eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): f5.u_2<Schedule.Internal?>
    fun getFolderById(id: Folder.Internal.Id?): f5.j_2<Folder.Internal?>
    fun getScheduleLoading(): Boolean
    /**
     * Takes the same arguments as getSchedulesWithErrors; errorCodes and its entries may be null.
     */
    fun getScheduleErrors(guid: Guid?, errorCodes: MutableList<String?>?, end: Unixtime?): f5.u_2<Int>
    fun deleteFolder(folderId: Folder.Internal.Id?): f5.b_2
    fun removeSchedule(event: Schedule.Internal): f5.b_2
    fun getDeletedCount(guid: Guid?): f5.u_2<Int>
    fun getScheduleIndex(guid: Guid?): Int
    fun getSchedulesInRange(guid: Guid?, start: Unixtime?, end: Unixtime?): f5.j_2<List<Schedule.Internal>>
    fun getSchedulesWithErrors(guid: Guid?, errorCodes: MutableList<String?>?, end: Unixtime?): f5.j_2<List<Schedule.Internal>>
    fun addSchedule(event: Schedule.Internal): f5.b_2
    /**
     * Must return a non-null id for every folder passed in.
     */
    fun getEventIdOf(folder: Folder.Internal): Schedule.Internal.Id
    fun saveSchedule(originalEvent: Schedule.Internal, eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): f5.b_2
    /**
     * LinkedHashMap iterates in insertion order; keys and values may both be null.
     */
    fun getFolderMap(guid: Guid?): f5.u_2<LinkedHashMap<Int?, Int?>?>
    fun getUpdatedCount(guid: Guid?): f5.u_2<Int>
    fun getCreatedCount(guid: Guid?): f5.u_2<Int>
    /**
     * These lookups all return f5.o_2 of SyncResult, unlike the f5.j_2 list queries.
     */
    fun getSchedulesByGuidAll(guid: Guid?): f5.o_2<SyncResult>
    fun getScheduleCount(guid: Guid?): f5.o_2<SyncResult>
    fun hideSchedule(event: Schedule.Internal): f5.b_2
    fun setScheduleSource(firstSyncStatus: FirstSyncStatus?)
    fun getScheduleStore(): FirstSyncStatus
    fun getScheduleList(): f5.u_2<MutableList<EventCalendarServiceMaster?>?>
    fun getScheduleTime(): Unixtime
    fun setScheduleTime(time: Unixtime?)
    fun getSchedulesByGuid(guid: Guid?): f5.o_2<SyncResult>
    /**
     * remoteId is a plain Int, so its range is not fixed by the type.
     */
    fun deleteScheduleByRemoteId(serviceId: EventCalendarServiceMaster.ServiceId?, remoteId: Int): f5.b_2
    fun getScheduleById(eventId: Schedule.Internal.Id?): f5.j_2<Schedule.Internal?>
    fun loadSchedule(deleteEventId: Schedule.Internal.Id?, eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): f5.u_2<Schedule.Internal?>
    fun searchSchedules(guid: Guid?, keyword: String?, start: Unixtime?, end: Unixtime?): f5.j_2<List<Schedule.Internal>>
    fun isScheduleValid(event: Schedule.Internal): Boolean
    fun setScheduleLoading(loading: Boolean)
    fun getFailedCount(guid: Guid?): f5.u_2<Int>
    fun deleteFolderAll(folder: Folder.Internal): f5.b_2
    fun getSchedulesByIds(ids: List<EventCalendarServiceMaster.ServiceId>?): f5.o_2<SyncResult>
    fun deleteSchedules(guid: Guid?): f5.b_2
    fun updateSchedule(originalEventId: Schedule.Internal.Id?, event: Schedule.Internal, currentTimeZone: TimeZone?): f5.b_2
    /**
     * Both the wrapper and the schedule may be null, unlike getScheduleById.
     */
    fun getScheduleAt(eventId: Schedule.Internal.Id?, startTime: Unixtime?): f5.j_2<Schedule.Internal?>?
    fun getUnsyncedCount(guid: Guid?): f5.u_2<Int>
    fun deleteFolderSchedules(id: Folder.Internal.Id?): f5.b_2
    fun createSchedule(eventDraft: Schedule.Internal.Draft?, currentTimeZone: TimeZone?): f5.u_2<Schedule.Internal?>
    /**
     * Both the id list and its entries may be null.
     */
    fun getSchedulesByDraftIds(ids: MutableList<Schedule.Internal.Id.ParentId?>?): f5.o_2<SyncResult>
    fun setScheduleDate(date: Unixtime?)
}
