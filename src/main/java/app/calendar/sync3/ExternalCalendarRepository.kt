/*
 * Reads calendars and events from the device calendar store through CalendarDao, converts them
 * into Folder.ExternalFolder and Schedule.External, and writes edits back. Every read first checks
 * device permission and quietly returns nothing (or zero) when it is missing; writes do not check.
 * Each write that changes an event also stores an EventHistoryDataModel in the second CalendarDao.
 * Edits to recurring events are built from truncateRecurringEvent (copy later occurrences into a
 * new row) and removeRecurringEvent (delete or cut the original), and saveEvent and showEvent run
 * them in that order. Conversion failures are routed through EventLogger and forwarded to
 * ErrorReporter only when the logger returns true.
 */
package app.calendar.sync3

import app.calendar.api.EventRepository
import app.calendar.external.ExternalCalendarDataModel
import app.calendar.external.ExternalEventAggregateDataModel
import app.calendar.model.Unixtime
import app.datamodel.EventHistoryDataModel
import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger
import app.normal.prefs.ScheduleSettingsStore
import util.DateUtils
import calendar.data.CalendarDao
import device2.PermissionChecker
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.common.exception.ConstraintTypes
import jp.co.weltalin.android.ycalendar.domain.common.exception.IllegalConstraintException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import java.util.Calendar
import java.util.TimeZone

/**
 * Each public method wraps blocking DAO calls in an Rx source, so the work runs when and where the
 * caller subscribes, not when the method is called.
 */
class ExternalCalendarRepository(
    private val externalCalendarDatabase: CalendarDao,
    private val secureDatabase: app.calendar.data2.CalendarDao,
    private val normalPreferences: ScheduleSettingsStore,
    private val devicePermissionSource: PermissionChecker,
) : EventRepository {
    /**
     * The flag passed to toFolder is true for calendars absent from the list in selectedIds(),
     * false for those in it; an error raised while building a folder is reported, not thrown.
     */
    override fun getFolders(): Maybe<List<Folder.ExternalFolder>> {
        return Maybe.create { emitter ->
            if (devicePermissionSource.isPermissionGranted().not()) {
                emitter.onComplete()
                return@create
            }

            // Read once per subscription, so every folder in this emission is judged against the
            // same preference list.
            val selectedIds = selectedIds()
            val folders = externalCalendarDatabase.getAllCalendars().map { calendar ->
                calendar.toFolder(selectedIds.contains(calendar._id).not()) {
                    reportCalendarError(calendar, it)
                }
            }
            emitter.onSuccess(folders)
        }
    }

    /**
     * Completes empty both when permission is missing and when no calendar has this id, so callers
     * cannot tell the two apart.
     */
    override fun getFolder(id: Folder.ExternalFolder.ExternalId): Maybe<Folder.ExternalFolder> {
        return Maybe.create { emitter ->
            if (devicePermissionSource.isPermissionGranted().not()) {
                emitter.onComplete()
                return@create
            }

            val selectedIds = selectedIds()
            val calendar = externalCalendarDatabase.getCalendar(id.id)
            if (calendar != null) {
                emitter.onSuccess(
                    calendar.toFolder(selectedIds.contains(calendar._id).not()) {
                        reportCalendarError(calendar, it)
                    }
                )
            } else {
                emitter.onComplete()
            }
        }
    }

    /**
     * Looks for the event in a one-day window that starts at startTime, and converts it with
     * toExternalEvent.
     */
    override fun getEvent(eventId: Schedule.External.ExternalId, startTime: Unixtime): Maybe<Schedule.External> {
        return Maybe.create { emitter ->
            if (devicePermissionSource.isPermissionGranted().not()) {
                emitter.onComplete()
                return@create
            }

            val startTimeCal = Calendar.getInstance().apply { timeInMillis = startTime.millis }
            val startTimeMillis = startTimeCal.timeInMillis
            // Adding one DATE rather than 86,400,000 ms keeps the window at one calendar day in
            // the default time zone, so across a daylight-saving change it spans 23 or 25 hours.
            val endTimeCal = Calendar.getInstance().apply {
                timeInMillis = startTime.millis
                add(Calendar.DATE, 1)
            }
            val endTimeMillis = endTimeCal.timeInMillis

            try {
                val dataModel =
                    externalCalendarDatabase.findEventInRange(eventId.value, startTimeMillis, endTimeMillis)
                // toExternalEvent returns null when the event's calendar no longer exists, which
                // ends in onComplete, the same as an event that was not found.
                val event = dataModel?.let { toExternalEvent(it) }
                if (event != null) {
                    emitter.onSuccess(event)
                } else {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getEventById(eventId: Schedule.External.ExternalId): Maybe<Schedule.External> {
        return Maybe.create { emitter ->
            if (devicePermissionSource.isPermissionGranted().not()) {
                emitter.onComplete()
                return@create
            }

            try {
                val dataModel = externalCalendarDatabase.getEvent(eventId.value)
                val event = dataModel?.let { toExternalEvent(it) }
                if (event != null) {
                    emitter.onSuccess(event)
                } else {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getEventsBetween(
        start: Unixtime,
        end: Unixtime
    ): Maybe<List<Schedule.External>> {
        return Maybe.create { emitter ->
            if (devicePermissionSource.isPermissionGranted().not()) {
                emitter.onComplete()
                return@create
            }

            // Per-call cache keyed by calendar id, so a range with many events in one calendar
            // reads that calendar once. A missing calendar is not cached and is looked up again
            // for each of its events.
            val folders = linkedMapOf<Long, Folder.ExternalFolder>()
            try {
                val events = externalCalendarDatabase.getEventsBetween(
                    start.millis,
                    end.millis,
                    selectedIds()
                ).mapNotNull {
                    val calendarId = it.externalEventDataModel.calendarId
                    val folder = folders[calendarId]
                        ?: getExternalFolder(calendarId)?.also { folder -> folders[calendarId] = folder }
                    // Events whose calendar is missing or that break a domain constraint are
                    // dropped from the list instead of failing the whole query.
                    folder?.let { folder -> toScheduleEventSafe(it, folder) }
                }

                // An empty result completes the Maybe without a value instead of emitting an empty
                // list.
                if (events.isEmpty()) {
                    emitter.onComplete()
                } else {
                    emitter.onSuccess(events)
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun createEvent(
        eventDraft: Schedule.External.ExternalDraft,
        currentTime: Unixtime,
        currentTimeZone: TimeZone
    ): Single<Schedule.External> {
        // Inserts the draft, reads it back, and records history only after the read-back succeeds.
        return Single.create { emitter ->
            try {
                val eventId =
                    externalCalendarDatabase.insertExternalEvent(ExternalEventAggregateDataModel.fromDraft(eventDraft))
                val externalEvent = externalCalendarDatabase.getEvent(eventId)

                if (externalEvent != null) {
                    secureDatabase.insertCalendar(
                        EventHistoryDataModel.fromDraft(
                            eventDraft = eventDraft,
                            currentTimeZone = currentTimeZone,
                            updatedTime = currentTime
                        )
                    )
                } else {
                    throw IllegalStateException("Failed to insert Event.")
                }

                // By this point the event and its history are already stored, so a missing folder
                // fails the Single without undoing either write.
                val folder = getExternalFolder(externalEvent.externalEventDataModel.calendarId)
                val event = externalEvent.toEvent(checkNotNull(folder) { "No external folder exists." })
                emitter.onSuccess(event)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getFolderCount(folderId: Folder.ExternalFolder.ExternalId): Single<Int> {
        return Single.create { emitter ->
            if (devicePermissionSource.isPermissionGranted().not()) {
                // Without permission this reports zero instead of an error or an empty result.
                emitter.onSuccess(0)
                return@create
            }

            try {
                val count = externalCalendarDatabase.countEvents(folderId.id)
                emitter.onSuccess(count)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun updateEvent(
        originalEvent: Schedule.External,
        eventDraft: Schedule.External.ExternalDraft,
        currentTime: Unixtime,
        currentTimeZone: TimeZone
    ): Completable {
        // The new row is stored before the old one is removed, so if the removal throws, the new
        // event stays stored and no history row is written.
        return Completable.create { emitter ->
            try {
                // Save the new event first
                externalCalendarDatabase.insertExternalEvent(ExternalEventAggregateDataModel.fromDraft(eventDraft))

                // Then remove the old event
                removeRecurringEvent(originalEvent)

                // Save the update history in secureDatabase
                secureDatabase.insertCalendar(
                    EventHistoryDataModel.fromDraft(
                        eventDraft = eventDraft,
                        currentTimeZone = currentTimeZone,
                        updatedTime = currentTime
                    )
                )

                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun saveEvent(
        originalEvent: Schedule.External,
        eventDraft: Schedule.External.ExternalDraft,
        currentTime: Unixtime,
        currentTimeZone: TimeZone
    ): Completable {
        // truncateRecurringEvent reads the original series by id, so it runs before
        // removeRecurringEvent deletes or shortens that series; in the other order the later
        // occurrences would not be copied.
        return Completable.create { emitter ->
            try {
                // Save the edited event first
                externalCalendarDatabase.insertExternalEvent(ExternalEventAggregateDataModel.fromDraft(eventDraft))

                // Copy the following occurrences of the old event into a new event
                truncateRecurringEvent(originalEvent)

                // Then remove the old event from this occurrence on
                removeRecurringEvent(originalEvent)

                // Save the update history in secureDatabase
                secureDatabase.insertCalendar(
                    EventHistoryDataModel.fromDraft(
                        eventDraft = eventDraft,
                        currentTimeZone = currentTimeZone,
                        updatedTime = currentTime
                    )
                )

                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun deleteEvent(
        eventDraft: Schedule.External.ExternalDraft,
        deleteEventId: Schedule.External.ExternalId,
        currentTime: Unixtime,
        currentTimeZone: TimeZone
    ): Completable {
        // The draft is inserted and confirmed by read-back before the event named by deleteEventId
        // is deleted, so a failed insert leaves the old event untouched.
        return Completable.create { emitter ->
            try {
                val eventId =
                    externalCalendarDatabase.insertExternalEvent(ExternalEventAggregateDataModel.fromDraft(eventDraft))
                val externalEvent = externalCalendarDatabase.getEvent(eventId)

                if (externalEvent != null) {
                    secureDatabase.insertCalendar(
                        EventHistoryDataModel.fromDraft(
                            eventDraft = eventDraft,
                            currentTimeZone = currentTimeZone,
                            updatedTime = currentTime
                        )
                    )
                } else {
                    throw IllegalStateException("Failed to insert Event.")
                }

                externalCalendarDatabase.deleteEvent(deleteEventId.value)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Uses the recurrence-aware removal: the whole row when this is the first occurrence,
     * otherwise the series is cut before this occurrence's day.
     */
    override fun removeEvent(event: Schedule.External): Completable {
        return Completable.create { emitter ->
            try {
                removeRecurringEvent(event)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Unlike removeEvent, this deletes the whole row by id whatever occurrence was passed.
     */
    override fun hideEvent(event: Schedule.External): Completable {
        return Completable.create { emitter ->
            try {
                externalCalendarDatabase.deleteEvent(event.id.value)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * The same split as saveEvent, without inserting a draft or writing history.
     */
    override fun showEvent(event: Schedule.External): Completable {
        return Completable.create { emitter ->
            try {
                truncateRecurringEvent(event)
                removeRecurringEvent(event)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun moveEvent(event: Schedule.External, currentTime: Unixtime, currentTimeZone: TimeZone): Completable {
        return Completable.create { emitter ->
            try {
                // Uses saveEvent, not insertExternalEvent, so the stored row is written back with
                // the event's new values rather than added as a new event.
                externalCalendarDatabase.saveEvent(ExternalEventAggregateDataModel.fromEvent(event))

                secureDatabase.insertCalendar(
                    EventHistoryDataModel.fromEvent(
                        event = event,
                        currentTimeZone = currentTimeZone,
                        updatedTime = currentTime
                    )
                )

                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Copies the occurrences after originalEvent into a new row with no event id, so the insert
     * creates a new event. It searches from the original start plus one minute, so an occurrence
     * at 10:00 is searched from 10:01 and excluded. The end is the bound from getMaxDateCalendar.
     * If nothing is found, no row is written.
     */
    fun truncateRecurringEvent(originalEvent: Schedule.External) {
        // Explicitly get the plus 1 minute time of the origin
        val startTime = Calendar.getInstance()
            .apply { timeInMillis = originalEvent.time.startTime.millis }
            .apply { add(Calendar.MINUTE, 1) }
            .timeInMillis
        val endTime = getMaxDateCalendar().timeInMillis

        val event = externalCalendarDatabase.findEventInRange(originalEvent.id.value, startTime, endTime)

        event?.let {
            // Round-trips the row through the domain model, which throws when the event's calendar
            // is missing.
            val eventModel = withFolder(it)

            // Insert the following occurrences as a new event
            externalCalendarDatabase.insertExternalEvent(it.copy(externalEventDataModel = eventModel.externalEventDataModel.copy(eventId = null)))
        }
    }

    /**
     * Always passes true as the toFolder flag, whatever the preference list holds, unlike
     * toExternalEvent and the folder getters.
     */
    fun getExternalFolder(calendarId: Long): Folder.ExternalFolder? {
        return externalCalendarDatabase.getCalendar(calendarId)?.let {
            it.toFolder(true) { throwable ->
                reportCalendarError(it, throwable)
            }
        }
    }

    /**
     * If the stored row begins exactly at this occurrence's start, the whole row is deleted.
     * Otherwise the series is cut with limitUntil so it ends before this occurrence's day. A
     * missing row, or a normalized model with no event id, changes nothing.
     */
    fun removeRecurringEvent(originalEvent: Schedule.External) {
        val event = externalCalendarDatabase.getEvent(originalEvent.id.value)

        event?.let {
            // Get the event and its calendar
            val eventModel = withFolder(it)

            // If it can be deleted from event table
            if (eventModel.externalEventDataModel.begin == originalEvent.time.startTime.millis) {
                eventModel.externalEventDataModel.eventId?.let { eventId ->
                    externalCalendarDatabase.deleteEvent(eventId)
                }
                // Limit to the before of this event
            } else {
                // Uses the event's own start time zone, not the device default, so the day
                // boundary matches the day the occurrence falls on in its zone.
                val calendar = Calendar.getInstance(originalEvent.time.startTimeZone).apply {
                    timeInMillis = originalEvent.time.startTime.millis
                }
                // A start on day D (its 00:00 per DateUtils.adjustToDayBoundary) keeps occurrences up to D - 1.
                val removedEvent = eventModel.externalEventDataModel.limitUntil(DateUtils.adjustToDayBoundary(calendar).timeInMillis - 1L)
                externalCalendarDatabase.saveEvent(eventModel.copy(externalEventDataModel = removedEvent))
            }
        }
    }

    /**
     * Converts the row to Schedule.External and back, so later copies and saves work on a
     * normalized model. It throws IllegalStateException when the calendar is gone, and passes on
     * any exception from toEvent.
     */
    fun withFolder(dataModel: ExternalEventAggregateDataModel): ExternalEventAggregateDataModel {
        val folder = getExternalFolder(dataModel.externalEventDataModel.calendarId)
        checkNotNull(folder) { "No external folder exists." }
        val scheduleEvent = dataModel.toEvent(folder)
        return ExternalEventAggregateDataModel.fromEvent(scheduleEvent)
    }

    /**
     * Returns null instead of throwing when the event's calendar row is missing.
     */
    private fun toExternalEvent(eventAggregateDataModel: ExternalEventAggregateDataModel): Schedule.External? {
        val calendarId = eventAggregateDataModel.externalEventDataModel.calendarId
        val calendar = externalCalendarDatabase.getCalendar(calendarId) ?: return null
        return eventAggregateDataModel.toEvent(
            calendar.toFolder(selectedIds().contains(calendarId).not()) {
                reportCalendarError(calendar, it)
            }
        )
    }

    // Returns null when the event violates a constraint
    private fun toScheduleEventSafe(
        eventAggregateDataModel: ExternalEventAggregateDataModel,
        folder: Folder.ExternalFolder
    ): Schedule.External? {
        // Catches only IllegalConstraintException; any other exception from toEvent reaches the
        // caller's onError.
        return try {
            eventAggregateDataModel.toEvent(folder)
        } catch (e: IllegalConstraintException) {
            // An event with no id is dropped without being reported.
            eventAggregateDataModel.externalEventDataModel.eventId?.toString()?.let { id ->
                reportConstraintViolation(id, e)
            }
            null
        }
    }

    /**
     * clear() zeros every field, including the time of day, before set(), so the result is
     * midnight at the start of the set date in the default zone; subtracting one millisecond gives
     * 23:59:59.999 on the day before, the last instant the range searches allow.
     */
    private fun getMaxDateCalendar(): Calendar {
        return Calendar
            .getInstance()
            .apply {
                clear()
                set(
                    /* year */ 2038,
                    /* month */ Calendar.JANUARY,
                    /* dayOfMonth */ 1
                )
                add(Calendar.MILLISECOND, -1)
            }
    }

    // Report a constraint violation of an external event
    fun reportConstraintViolation(id: String, exception: IllegalConstraintException) {
        // Both time constraint types are logged with an event id and the start date; any other
        // constraint type goes straight to ErrorReporter without passing through EventLogger.
        when (val type = exception.type) {
            is ConstraintTypes.Time -> {
                val errorCode = when (type) {
                    is ConstraintTypes.Time.InvalidEventTime -> {
                        EventCode.ActionCode.EVENT_CONSTRAINT_INVALID_EVENT_TIME_ERR
                    }
                    is ConstraintTypes.Time.UnsupportedEventTime -> {
                        EventCode.ActionCode.EVENT_CONSTRAINT_UNSUPPORTED_EVENT_TIME_ERR
                    }
                }
                // Produces a string of the form "folder=external," followed by the start date from
                // toYearMonthDay().
                val data = "folder=external,${type.time.startTime.toYearMonthDay()}"
                reportConstraintError(errorCode, id, exception, data)
            }
            else -> ErrorReporter.report(exception)
        }
    }

    /**
     * Every error raised while building a folder is logged under EXTERNAL_FOLDER_COLOR_ERR, with
     * the account type and raw color added as data.
     */
    private fun reportCalendarError(calendar: ExternalCalendarDataModel, e: Throwable) {
        reportError(
            code = EventCode.ErrorCode.EXTERNAL_FOLDER_COLOR_ERR,
            folderId = Folder.ExternalFolder.ExternalId(calendar._id),
            throwable = e,
            data = "type=${calendar.accountType},color=${calendar.calendarColor}"
        )
    }

    private fun reportError(
        code: EventCode,
        folderId: Folder.FolderId,
        throwable: Throwable,
        data: String
    ) {
        // EventLogger gets the preference store and decides whether to log; the exception reaches
        // ErrorReporter only when it returns true.
        val shouldLog = EventLogger.logFolderEventIfDue(
            ss = normalPreferences,
            code = code,
            folderId = folderId,
            throwable = throwable,
            data = data
        )
        if (shouldLog) {
            ErrorReporter.report(throwable)
        }
    }

    private fun reportConstraintError(
        code: EventCode,
        id: String,
        throwable: Throwable,
        data: String
    ) {
        // The per-event counterpart of reportError: the event id, not a folder id, goes to the
        // logger.
        val shouldLog = EventLogger.logEventIfDue(
            ss = normalPreferences,
            code = code,
            id = id,
            throwable = throwable,
            data = data
        )
        if (shouldLog) {
            ErrorReporter.report(throwable)
        }
    }

    /**
     * Despite the name, this returns the ids from getExceptExternalFolderIds, and callers test
     * membership in it with not().
     */
    private fun selectedIds(): List<Long> {
        return normalPreferences.getExceptExternalFolderIds()
    }
}
