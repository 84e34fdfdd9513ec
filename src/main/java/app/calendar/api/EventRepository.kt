/*
 * Declares asynchronous operations on external schedules and their folders. Reads return
 * io.reactivex.Maybe, so a missing event or folder completes empty instead of failing. Writes
 * return io.reactivex.Completable and report only success or error. Each write that takes a draft
 * or moves an event also takes the current Unixtime and TimeZone, so the caller supplies the clock
 * and the zone.
 */
package app.calendar.api

import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.calendar.model.Unixtime

interface EventRepository {
    /**
     * updateEvent and saveEvent take the same parameters: the original, the draft, the time and
     * the zone.
     */
    fun updateEvent(originalEvent: Schedule.External, eventDraft: Schedule.External.ExternalDraft, currentTime: Unixtime, currentTimeZone: TimeZone): io.reactivex.Completable
    /**
     * Takes a draft together with the id to delete, plus the current time and zone.
     */
    fun deleteEvent(eventDraft: Schedule.External.ExternalDraft, deleteEventId: Schedule.External.ExternalId, currentTime: Unixtime, currentTimeZone: TimeZone): io.reactivex.Completable
    /**
     * Returns a Single, so it gives exactly one count or an error and never completes empty.
     */
    fun getFolderCount(folderId: Folder.ExternalFolder.ExternalId): io.reactivex.Single<Int>
    /**
     * Unlike getEventById, this lookup also takes a startTime alongside the id.
     */
    fun getEvent(eventId: Schedule.External.ExternalId, startTime: Unixtime): io.reactivex.Maybe<Schedule.External>
    fun showEvent(event: Schedule.External): io.reactivex.Completable
    fun getFolders(): io.reactivex.Maybe<List<Folder.ExternalFolder>>
    fun removeEvent(event: Schedule.External): io.reactivex.Completable
    fun saveEvent(originalEvent: Schedule.External, eventDraft: Schedule.External.ExternalDraft, currentTime: Unixtime, currentTimeZone: TimeZone): io.reactivex.Completable
    /**
     * Takes the event itself rather than a draft, along with the current time and zone.
     */
    fun moveEvent(event: Schedule.External, currentTime: Unixtime, currentTimeZone: TimeZone): io.reactivex.Completable
    fun hideEvent(event: Schedule.External): io.reactivex.Completable
    /**
     * The only write here that returns the created event rather than io.reactivex.Completable.
     */
    fun createEvent(eventDraft: Schedule.External.ExternalDraft, currentTime: Unixtime, currentTimeZone: TimeZone): io.reactivex.Single<Schedule.External>
    fun getEventById(eventId: Schedule.External.ExternalId): io.reactivex.Maybe<Schedule.External>
    fun getFolder(id: Folder.ExternalFolder.ExternalId): io.reactivex.Maybe<Folder.ExternalFolder>
    /**
     * The signature does not fix any order between start and end.
     */
    fun getEventsBetween(start: Unixtime, end: Unixtime): io.reactivex.Maybe<List<Schedule.External>>
}
