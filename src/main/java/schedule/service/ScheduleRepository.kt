package schedule.service

import alarm.Alarm
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import f5.b_2
import f5.j_2
import f5.o_2
import f5.u_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import sync.state.SyncResult

interface ScheduleRepository {
  fun syncAll(): b_2

  fun downloadAll(isAllDownload: Boolean): o_2<SyncResult.Progress>

  fun cleanUp(): b_2

  fun calendars(): u_2<List<EventCalendarServiceMaster>>

  fun folders(): j_2<List<Folder>>

  fun folderSummaries(): j_2<List<Folder.InternalFolder>>

  /**
   * updateFolder and setFolderVisible return nothing, unlike the other writes here, so they cannot
   * be chained.
   */
  fun updateFolder(folderId: Folder.FolderId)

  fun setFolderVisible(folderId: Folder.FolderId, visible: Boolean)

  fun addEvent(event: Schedule): b_2

  fun createEvent(eventDraft: Schedule.Draft): u_2<Schedule>

  /**
   * Update methods take originalEvent together with the new value, so both versions reach the
   * store.
   */
  fun updateSingleEvent(originalEvent: Schedule, event: Schedule): b_2

  fun updateRecurrence(originalEvent: Schedule, event: Schedule): b_2

  fun updateRecurring(
    originalEvent: Schedule,
    eventDraft: Schedule.Draft,
  ): b_2

  fun updateEventFromDraft(
    originalEvent: Schedule,
    eventDraft: Schedule.Draft,
  ): b_2

  fun removeEvent(event: Schedule): b_2

  /**
   * event may be null here, unlike the other event writes.
   */
  fun replaceEvent(
    originalEvent: Schedule,
    event: Schedule?,
  ): b_2

  fun deleteEvent(event: Schedule): b_2

  /**
   * Keyed by ServiceId and an Int remoteId, not by Schedule.Id.
   */
  fun deleteByRemoteId(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int): b_2

  fun restoreEvent(event: Schedule): b_2

  /**
   * Event queries take shouldFilterFolder to choose between filtered and unfiltered results.
   */
  fun getEventsBetween(
    start: Unixtime,
    end: Unixtime,
    shouldFilterFolder: Boolean,
  ): j_2<List<Schedule>>

  /**
   * List elements may be null here, unlike getEventsBetween and getEventsOnDate.
   */
  fun getMonthlyEvents(
    year: Int,
    month: Int,
    shouldFilterFolder: Boolean,
  ): j_2<List<Schedule?>>

  fun getEventsOnDate(
    selectedDate: Unixtime,
    shouldFilterFolder: Boolean,
  ): j_2<List<Schedule>>

  fun getEventById(id: Schedule.Id): j_2<Schedule>

  fun getEventByKey(eventUniqueKey: EventReference): j_2<Schedule>

  fun getEventsBefore(end: Unixtime): j_2<List<Schedule.Entry>>

  fun getEventCountUntil(end: Unixtime): u_2<Int>

  fun deleteFolder(folderId: Folder.InternalFolder.Id): b_2

  fun saveFolder(folder: Folder): b_2

  fun saveAlarm(alarm: Alarm): b_2

  fun saveEvent(event: Schedule): b_2

  fun clearEvents(): b_2

  val eventCount: u_2<Int>

  fun observeSyncStatus(): u_2<Boolean>

  val folder: u_2<Folder>

  /**
   * Progress items may be null, unlike downloadAll.
   */
  fun fetchRemoteEvent(guid: Guid): o_2<SyncResult.Progress?>

  fun isOffline(): Boolean

  fun isSyncPending(): Boolean
}
