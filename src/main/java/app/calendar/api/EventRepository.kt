package app.calendar.api

import java.util.TimeZone
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import app.calendar.model.Unixtime

interface EventRepository {
    /**
     * updateEvent and saveEvent take the same parameters: a non-null original and draft, and
     * nullable time and zone.
     */
    fun updateEvent(originalEvent: Schedule.External, eventDraft: Schedule.External.Draft, currentTime: Unixtime?, currentTimeZone: TimeZone?): io.reactivex.Completable
    fun deleteEvent(eventDraft: Schedule.External.Draft, deleteEventId: Schedule.External.Id?, currentTime: Unixtime?, currentTimeZone: TimeZone?): io.reactivex.Completable
    fun getFolderCount(folderId: Folder.External.Id?): io.reactivex.Single<Int>
    /**
     * Both the io.reactivex.Maybe and the event may be null, unlike getEventById, whose wrapper is non-null.
     */
    fun getEvent(eventId: Schedule.External.Id?, startTime: Unixtime?): io.reactivex.Maybe<Schedule.External?>?
    fun showEvent(event: Schedule.External): io.reactivex.Completable
    fun getFolders(): io.reactivex.Maybe<List<Folder.External>>
    fun removeEvent(event: Schedule.External): io.reactivex.Completable
    fun saveEvent(originalEvent: Schedule.External, eventDraft: Schedule.External.Draft, currentTime: Unixtime?, currentTimeZone: TimeZone?): io.reactivex.Completable
    fun moveEvent(event: Schedule.External, currentTime: Unixtime?, currentTimeZone: TimeZone?): io.reactivex.Completable
    fun hideEvent(event: Schedule.External): io.reactivex.Completable
    /**
     * The only write here that returns the created event rather than io.reactivex.Completable.
     */
    fun createEvent(eventDraft: Schedule.External.Draft, currentTime: Unixtime?, currentTimeZone: TimeZone?): io.reactivex.Single<Schedule.External>
    fun getEventById(eventId: Schedule.External.Id?): io.reactivex.Maybe<Schedule.External?>
    /**
     * Like getEvent, both the wrapper and the folder may be null.
     */
    fun getFolder(id: Folder.External.Id?): io.reactivex.Maybe<Folder.External?>?
    fun getEventsBetween(start: Unixtime?, end: Unixtime?): io.reactivex.Maybe<List<Schedule.External>>
}
