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
    fun updateEvent(originalEvent: Schedule.External, eventDraft: Schedule.External.Draft, currentTime: Unixtime?, currentTimeZone: TimeZone?): f5.b_2
    fun deleteEvent(eventDraft: Schedule.External.Draft, deleteEventId: Schedule.External.Id?, currentTime: Unixtime?, currentTimeZone: TimeZone?): f5.b_2
    fun getFolderCount(folderId: Folder.External.Id?): f5.u_2<Int>
    /**
     * Both the f5.j_2 and the event may be null, unlike getEventById, whose wrapper is non-null.
     */
    fun getEvent(eventId: Schedule.External.Id?, startTime: Unixtime?): f5.j_2<Schedule.External?>?
    fun showEvent(event: Schedule.External): f5.b_2
    fun getFolders(): f5.j_2<List<Folder.External>>
    fun removeEvent(event: Schedule.External): f5.b_2
    fun saveEvent(originalEvent: Schedule.External, eventDraft: Schedule.External.Draft, currentTime: Unixtime?, currentTimeZone: TimeZone?): f5.b_2
    fun moveEvent(event: Schedule.External, currentTime: Unixtime?, currentTimeZone: TimeZone?): f5.b_2
    fun hideEvent(event: Schedule.External): f5.b_2
    /**
     * The only write here that returns the created event rather than f5.b_2.
     */
    fun createEvent(eventDraft: Schedule.External.Draft, currentTime: Unixtime?, currentTimeZone: TimeZone?): f5.u_2<Schedule.External>
    fun getEventById(eventId: Schedule.External.Id?): f5.j_2<Schedule.External?>
    /**
     * Like getEvent, both the wrapper and the folder may be null.
     */
    fun getFolder(id: Folder.External.Id?): f5.j_2<Folder.External?>?
    fun getEventsBetween(start: Unixtime?, end: Unixtime?): f5.j_2<List<Schedule.External>>
}
