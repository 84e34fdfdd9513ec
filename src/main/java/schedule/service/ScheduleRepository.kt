/*
 * Declares the schedule data layer, mostly as RxJava calls. Completable is used for writes and
 * syncs that return no result, Single for exactly one value, Maybe for lookups that may yield
 * nothing, and Observable for streams of SyncResult.Progress. Events, folders, calendars and
 * alarms all go through it. Range queries take Unixtime bounds, or a year and month, plus a
 * folder-filter flag. A few members stay synchronous: the folder update and visibility setters and
 * the offline and pending-sync checks.
 */
package schedule.service

import alarm.Alarm
import app.calendar.model.Guid
import app.calendar.model.Unixtime
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventReference
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import sync.state.SyncResult

interface ScheduleRepository {
  fun syncAll(): Completable

  /**
   * Returns a stream, so callers get a series of progress values rather than one final result.
   */
  fun downloadAll(isAllDownload: Boolean): Observable<SyncResult.Progress>

  fun cleanUp(): Completable

  fun getCalendars(): Single<List<EventCalendarServiceMaster>>

  fun getFolders(): Maybe<List<Folder>>

  fun getFolderSummaries(): Maybe<List<Folder.InternalFolder>>

  fun updateFolder(folderId: Folder.FolderId)

  fun setFolderVisible(folderId: Folder.FolderId, visible: Boolean)

  fun addEvent(event: Schedule): Completable

  /**
   * Takes a Draft and yields the resulting Schedule, unlike addEvent, which takes a finished
   * Schedule and returns no value.
   */
  fun createEvent(eventDraft: Schedule.Draft): Single<Schedule>

  fun updateSingleEvent(originalEvent: Schedule, event: Schedule): Completable

  fun updateRecurrence(originalEvent: Schedule, event: Schedule): Completable

  fun updateRecurring(
    originalEvent: Schedule,
    eventDraft: Schedule.Draft,
  ): Completable

  fun updateEventFromDraft(
    originalEvent: Schedule,
    eventDraft: Schedule.Draft,
  ): Completable

  fun removeEvent(event: Schedule): Completable

  fun replaceEvent(
    originalEvent: Schedule,
    event: Schedule,
  ): Completable

  fun deleteEvent(event: Schedule): Completable

  fun deleteByRemoteId(serviceId: EventCalendarServiceMaster.ServiceId, remoteId: Int): Completable

  fun restoreEvent(event: Schedule): Completable

  fun getEventsBetween(
    start: Unixtime,
    end: Unixtime,
    shouldFilterFolder: Boolean,
  ): Maybe<List<Schedule>>

  fun getMonthlyEvents(
    year: Int,
    month: Int,
    shouldFilterFolder: Boolean,
  ): Maybe<List<Schedule>>

  fun getEventsOnDate(
    selectedDate: Unixtime,
    shouldFilterFolder: Boolean,
  ): Maybe<List<Schedule>>

  fun getEventById(id: Schedule.Id): Maybe<Schedule>

  fun getEventByKey(eventUniqueKey: EventReference): Maybe<Schedule>

  /**
   * Returns Schedule.Internal items, a narrower type than the Schedule lists the other range
   * queries return.
   */
  fun getEventsBefore(end: Unixtime): Maybe<List<Schedule.Internal>>

  fun getEventCountUntil(end: Unixtime): Single<Int>

  fun deleteFolder(folderId: Folder.InternalFolder.InternalId): Completable

  fun saveFolder(folder: Folder): Completable

  fun saveAlarm(alarm: Alarm): Completable

  fun saveEvent(event: Schedule): Completable

  fun clearEvents(): Completable

  /**
   * Declared as a property rather than a function, so it is read through its getter each time it
   * is accessed.
   */
  val eventCount: Single<Int>

  fun observeSyncStatus(): Single<Boolean>

  fun getFolder(): Single<Folder>

  fun fetchRemoteEvent(guid: Guid): Observable<SyncResult.Progress>

  /**
   * This and isSyncPending answer synchronously, unlike the Rx-based members.
   */
  fun isOffline(): Boolean

  fun isSyncPending(): Boolean
}
