/*
 * Converts calendar events between Android CalendarContract rows and the app's Schedule.External
 * model. Rows from the Instances or the Events table become an ExternalEvent through the cursor
 * factories, and toEvent turns one back into a Schedule.External, rebuilding time and recurrence
 * with getTimeRange and buildRecurrence. In the other direction, fromDraft and fromEvent both go
 * through create, and toContentValues writes the result to the Events table. The companion
 * projections list the columns the cursor factories read.
 */
package app.calendar.external

import android.content.ContentValues
import android.database.Cursor
import android.provider.CalendarContract
import app.calendar.model.Unixtime
import app.calendar.time.DurationFormatter
import app.calendar.time.TimeRangeCalculator
import app.calendar.time.booleanToInt
import app.calendar.time.intToBoolean
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import recurrence.RecurrenceRule
import ordering.ReminderOrder
import util.readInt
import util.readLong
import util.readString
import app.util2.toDateMillis
import app.util2.toUtcDateTimeMillis
import java.util.Calendar
import java.util.TimeZone

/**
 * Maps one event between CalendarContract rows and Schedule.External. All-day events are stored with
 * an end one second later than the domain end and with both time zones set to UTC; getTimeRange
 * reads them back in UTC.
 */
data class ExternalEvent(
    val eventId: Long?,
    val calendarId: Long,
    private val title: String?,
    private val description: String?,
    private val eventLocation: String?,
    private val allDay: Boolean,
    val begin: Long,
    private val end: Long,
    private val duration: String?,
    private val eventTimeZone: String,
    private val eventEndTimeZone: String?,
    private val rRule: String?,
    val hasAlarm: Int
) {
    companion object FACTORY {
        /**
         * Mixes Instances columns with Events columns; fromInstanceCursor reads exactly these
         * names, so the two must change together.
         */
        private val INSTANCE_PROJECTION = arrayOf(
            CalendarContract.Instances._ID,
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Events.DURATION,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.EVENT_END_TIMEZONE,
            CalendarContract.Events.RRULE,
            CalendarContract.Instances.HAS_ALARM
        )

        /**
         * Same fields as INSTANCE_PROJECTION, but taken from the Events table, with DTSTART and
         * DTEND in place of BEGIN and END; fromEventCursor depends on this list.
         */
        private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.DTSTART, // instances: begin, events: dtstart
            CalendarContract.Events.DTEND, // instances: end, events: dtend
            CalendarContract.Events.DURATION,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.EVENT_END_TIMEZONE,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.HAS_ALARM
        )

        /**
         * eventId comes from EVENT_ID rather than the instance _ID, so every occurrence of a
         * recurring event gets the same eventId, while begin and end are that occurrence's times.
         * A null in any required column throws IllegalStateException.
         */
        fun fromInstanceCursor(instanceCursor: Cursor): ExternalEvent =
            ExternalEvent(
                instanceCursor.readLong(CalendarContract.Instances.EVENT_ID) ?: throw IllegalStateException(),
                instanceCursor.readLong(CalendarContract.Instances.CALENDAR_ID) ?: throw IllegalStateException(),
                instanceCursor.readString(CalendarContract.Instances.TITLE),
                instanceCursor.readString(CalendarContract.Instances.DESCRIPTION),
                instanceCursor.readString(CalendarContract.Instances.EVENT_LOCATION),
                (instanceCursor.readInt(CalendarContract.Instances.ALL_DAY) ?: throw IllegalStateException()).intToBoolean(),
                instanceCursor.readLong(CalendarContract.Instances.BEGIN) ?: throw IllegalStateException(),
                instanceCursor.readLong(CalendarContract.Instances.END) ?: throw IllegalStateException(),
                instanceCursor.readString(CalendarContract.Events.DURATION),
                instanceCursor.readString(CalendarContract.Events.EVENT_TIMEZONE) ?: throw IllegalStateException(),
                instanceCursor.readString(CalendarContract.Events.EVENT_END_TIMEZONE),
                instanceCursor.readString(CalendarContract.Events.RRULE),
                instanceCursor.readInt(CalendarContract.Instances.HAS_ALARM) ?: throw IllegalStateException()
            )

        /**
         * DTEND may be null, as toContentValues writes it for recurring events, so it becomes 0L,
         * the marker getTimeRange uses to derive the end from duration.
         */
        fun fromEventCursor(instanceCursor: Cursor): ExternalEvent =
            ExternalEvent(
                instanceCursor.readLong(CalendarContract.Events._ID) ?: throw IllegalStateException(),
                instanceCursor.readLong(CalendarContract.Events.CALENDAR_ID) ?: throw IllegalStateException(),
                instanceCursor.readString(CalendarContract.Events.TITLE),
                instanceCursor.readString(CalendarContract.Events.DESCRIPTION),
                instanceCursor.readString(CalendarContract.Events.EVENT_LOCATION),
                (instanceCursor.readInt(CalendarContract.Events.ALL_DAY) ?: throw IllegalStateException()).intToBoolean(),
                instanceCursor.readLong(CalendarContract.Events.DTSTART) ?: throw IllegalStateException(),
                instanceCursor.readLong(CalendarContract.Events.DTEND) ?: 0L,
                instanceCursor.readString(CalendarContract.Events.DURATION),
                instanceCursor.readString(CalendarContract.Events.EVENT_TIMEZONE) ?: throw IllegalStateException(),
                instanceCursor.readString(CalendarContract.Events.EVENT_END_TIMEZONE),
                instanceCursor.readString(CalendarContract.Events.RRULE),
                instanceCursor.readInt(CalendarContract.Events.HAS_ALARM) ?: throw IllegalStateException()
            )

        /**
         * Public views of the private arrays; queries must use them so the matching factory finds
         * its columns.
         */
        val instanceProjection = INSTANCE_PROJECTION

        val eventProjection = EVENT_PROJECTION

        fun fromDraft(eventDraft: Schedule.External.ExternalDraft): ExternalEvent = create(
            eventId = null,
            folderId = eventDraft.folder.id,
            summary = eventDraft.summary,
            comment = eventDraft.comment,
            location = eventDraft.location,
            time = eventDraft.time,
            recurrence = eventDraft.recurrence,
            reminds = eventDraft.reminds
        )

        fun fromEvent(event: Schedule.External): ExternalEvent = create(
            eventId = event.id.value,
            folderId = event.folder.id,
            summary = event.summary,
            comment = event.comment,
            location = event.location,
            time = event.time,
            recurrence = event.recurrence,
            reminds = event.reminds
        )

        /**
         * Shared conversion for drafts and saved events: it computes begin and end, computes
         * duration only for recurring events, re-derives an all-day UntilTime limit, then
         * serializes the rule.
         */
        private fun create(
            eventId: Long?,
            folderId: Folder.ExternalFolder.ExternalId,
            summary: Schedule.Summary2,
            comment: Schedule.Comment?,
            location: Location2?,
            time: Schedule.Time,
            recurrence: Recurrence?,
            reminds: List<Reminder>
        ): ExternalEvent {
            // The all-day start goes through toUtcDateTimeMillis on the start calendar, matching
            // the UTC zones written below; timed events keep startTime's millis.
            val begin = if (time.isAllDay) time.startCalendar.toUtcDateTimeMillis() else time.startTime.millis
            val end = if (time.isAllDay) {
                // 終日の場合は終了時刻に1秒足して保存する
                val endCalendar = time.endCalendar
                endCalendar.add(Calendar.SECOND, +1)
                endCalendar.toUtcDateTimeMillis()
            } else {
                time.endTime.millis
            }
            // Recurring rows store DURATION instead of DTEND, so only they need this value, given
            // in seconds. A timed event from 10:00 to 11:30 gives (end - begin) / 1000 = 5400; for
            // all-day events the added second is part of the difference.
            val duration = if (recurrence != null) {
                DurationFormatter.formatDuration((end - begin) / 1000L, time.isAllDay)
            } else null

            // 終日の場合は UntilTime を Calendar 経由で変換し直す
            var finalRecurrence = recurrence
            if (time.isAllDay && recurrence != null) {
                when (recurrence.limit) {
                    is Recurrence.Limit.UntilTime -> {
                        // The until instant is set on a Calendar in the device default zone and
                        // replaced by that calendar's toDateMillis value.
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = (recurrence.limit as Recurrence.Limit.UntilTime).value.millis
                        finalRecurrence = recurrence.withUntil(Unixtime.fromMillis(calendar.toDateMillis()))
                    }
                    else -> Unit
                }
            }

            return ExternalEvent(
                eventId = eventId,
                calendarId = folderId.id,
                title = summary.value,
                description = comment?.value,
                eventLocation = location?.name,
                allDay = time.isAllDay,
                begin = begin,
                end = end,
                duration = duration,
                eventTimeZone = if (time.isAllDay) {
                    TimeZone.getTimeZone("UTC").id
                } else {
                    // Timed events keep separate start and end zones, which getTimeRange restores.
                    time.startTimeZone.id
                },
                eventEndTimeZone = if (time.isAllDay) {
                    TimeZone.getTimeZone("UTC").id
                } else {
                    time.endTimeZone.id
                },
                rRule = finalRecurrence?.let { RecurrenceRule.toRRule(it).toRRuleString() },
                hasAlarm = if (reminds.isNotEmpty()) 1 else 0
            )
        }
    }

    /**
     * Rebuilds Schedule.Time from the stored millis. For timed rows a missing end zone falls back
     * to the start zone, and TimeRangeCalculator turns the instants, zones and all-day flag into
     * the domain start and end.
     */
    private fun getTimeRange(): Schedule.Time {
        val startTimeZone = TimeZone.getTimeZone(
            if (allDay) {
                "UTC"
            } else {
                eventTimeZone
            }
        )
        val endTimeZone = TimeZone.getTimeZone(
            if (allDay) {
                "UTC"
            } else {
                eventEndTimeZone ?: eventTimeZone
            }
        )

        // A zero end comes from fromEventCursor when DTEND is null. For example, begin 1_000_000
        // with a parsed duration of 3600 seconds gives an end of 1_000_000 + 3_600_000 =
        // 4_600_000.
        val rangeBegin = Unixtime.fromMillis(begin)
        // end が 0 の場合は duration から終了時刻を求める
        val rangeEnd = Unixtime.fromMillis(
            if (end == 0L) begin + DurationFormatter.parseSeconds(duration) * 1000
            else end
        )
        val (timeStart, timeEnd) = TimeRangeCalculator.getTimeRange(
            startTime = rangeBegin,
            endTime = rangeEnd,
            startTz = startTimeZone,
            endTz = endTimeZone,
            isAllDay = allDay
        )
        return Schedule.Time(
            startTime = timeStart,
            endTime = timeEnd,
            startTimeZone = startTimeZone,
            endTimeZone = endTimeZone,
            isAllDay = allDay
        )
    }

    /**
     * Guards toEvent: if the supplied folder is not this row's calendar, it throws
     * IllegalStateException.
     */
    private fun verifyCalendar(folder: Folder.ExternalFolder) {
        if (folder.id.id != calendarId) {
            throw IllegalStateException()
        }
    }

    fun parseRRule(rRuleString: String): RecurrenceRule = RecurrenceRule.parse(rRuleString)

    /**
     * Recurring events get DURATION and RRULE with DTEND null, and other events get DTEND with
     * DURATION and RRULE null, as CalendarContract expects. The explicit nulls also clear stale
     * columns when an update switches an event between the two kinds.
     */
    fun toContentValues(): ContentValues = ContentValues().apply {
        put(CalendarContract.Events.TITLE, title)
        put(CalendarContract.Events.CALENDAR_ID, calendarId)
        put(CalendarContract.Events.DESCRIPTION, description)
        put(CalendarContract.Events.EVENT_LOCATION, eventLocation)
        put(CalendarContract.Events.ALL_DAY, allDay.booleanToInt())
        put(CalendarContract.Events.DTSTART, begin)
        if (rRule == null) {
            put(CalendarContract.Events.DTEND, end)
            putNull(CalendarContract.Events.DURATION)
            putNull(CalendarContract.Events.RRULE)
        } else {
            putNull(CalendarContract.Events.DTEND)
            put(CalendarContract.Events.DURATION, duration)
            put(CalendarContract.Events.RRULE, rRule)
        }
        put(CalendarContract.Events.EVENT_TIMEZONE, eventTimeZone)
        put(CalendarContract.Events.EVENT_END_TIMEZONE, eventEndTimeZone)
        put(CalendarContract.Events.HAS_ALARM, hasAlarm)
    }

    /**
     * Requires an eventId, so an event built by fromDraft throws here. Reminders are sorted by
     * ReminderOrder, a null title becomes an empty summary, a location carries only its name, and
     * a null or empty RRULE yields no recurrence.
     */
    fun toEvent(externalReminderDataModelList: List<ExternalReminder>, folder: Folder.ExternalFolder): Schedule.External {
        verifyCalendar(folder)
        if (eventId == null) throw IllegalStateException("Cannot convert to Schedule.External.")
        val reminds = externalReminderDataModelList.map { it.toReminder() }.sortedWith(ReminderOrder())
        return Schedule.External(
            id = Schedule.External.ExternalId(eventId),
            folder = folder,
            summary = Schedule.Summary2(title ?: ""),
            location = if (eventLocation != null) Location2(eventLocation, null, null, null) else null,
            comment = if (description != null) Schedule.Comment(description) else null,
            time = getTimeRange(),
            reminds = reminds,
            recurrence = if (!rRule.isNullOrEmpty()) buildRecurrence(rRule) else null
        )
    }

    /**
     * Interprets the rule against a copy of the start calendar from getTimeRange, so the start
     * zone and all-day handling affect the result.
     */
    fun buildRecurrence(rRuleString: String): Recurrence =
        parseRRule(rRuleString).toRecurrence(getTimeRange().copyStartCalendar())

    /**
     * Caps the rule by rebuilding the Recurrence, replacing its until limit and serializing it
     * again; begin, end and duration are copied unchanged. Without a rule, the same instance is
     * returned.
     */
    fun limitUntil(timeInMillis: Long): ExternalEvent {
        if (rRule != null) {
            return this.copy(
                rRule = RecurrenceRule.toRRule(
                    buildRecurrence(rRule)
                        .withUntil(Unixtime.fromMillis(timeInMillis))
                ).toRRuleString()
            )
        }
        return this
    }
}
