package jp.co.weltalin.android.ycalendar.develop.externaldb

import io.reactivex.Completable
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import schedule.service.ScheduleRepository as ScheduleService

/*
 * The external-calendar menu uses the service names of an older generation; each one here is the
 * ScheduleRepository member that does that work (see the log codes in ScheduleRepositoryImpl).
 */
internal fun ScheduleService.editEvent(original: Schedule, edited: Schedule): Completable = updateSingleEvent(original, edited)
internal fun ScheduleService.editRecurrenceAfter(original: Schedule, following: Schedule.Draft): Completable =
    updateRecurring(original, following)
internal fun ScheduleService.editRecurrencePartially(original: Schedule, occurrence: Schedule.Draft): Completable =
    updateEventFromDraft(original, occurrence)
internal fun ScheduleService.deleteRecurrenceAll(event: Schedule): Completable = removeEvent(event)
internal fun ScheduleService.deleteRecurrenceAfter(event: Schedule): Completable = restoreEvent(event)
internal fun ScheduleService.deleteRecurrencePartially(event: Schedule): Completable = deleteEvent(event)

/** The device calendar's calendars and its events table, as the debug rows list them. */
internal fun calendar.data.CalendarDao.getFolders() = getAllCalendars()
internal fun calendar.data.CalendarDao.getEvents() = getCalendarSummaries()
