/*
 * Declares storage access for external calendars and their events: inserting, fetching by id,
 * range lookup, counting, saving, deleting and listing summaries. getEvent, getCalendar and
 * findEventInRange return nullable types, so an absent result comes back as null rather than an
 * exception.
 */
package calendar.data

import app.calendar.external.ExternalCalendarDataModel
import app.calendar.external.ExternalEventAggregateDataModel
import calendar.event.DevelopExternalEventDataModel

interface CalendarDao {
    fun insertExternalEvent(externalEventAggregateDataModel: ExternalEventAggregateDataModel): Long

    fun getEvent(eventId: Long): ExternalEventAggregateDataModel?

    fun getAllCalendars(): List<ExternalCalendarDataModel>

    fun getCalendar(calendarId: Long): ExternalCalendarDataModel?

    fun findEventInRange(eventId: Long, start: Long, end: Long): ExternalEventAggregateDataModel?

    fun countEvents(calendarId: Long): Int

    fun saveEvent(event: ExternalEventAggregateDataModel)

    fun getEventsBetween(start: Long, end: Long, exceptFolderIds: List<Long>): List<ExternalEventAggregateDataModel>

    fun deleteEvent(eventId: Long)

    fun getCalendarSummaries(): List<DevelopExternalEventDataModel>
}
