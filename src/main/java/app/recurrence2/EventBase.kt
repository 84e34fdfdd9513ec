/*
 * Models an event being created or edited and turns it into a schedule for storage. Each subclass
 * holds the event's fields as mutable properties, and its time setter keeps a monthly recurrence's
 * week pattern in line with the new start date. When the event is turned into a schedule,
 * adjustedTime is read instead of the raw time, so a weekly event whose start falls on an
 * unselected weekday is moved forward to the first selected one. Which schedule type is built
 * depends on whether the folder is internal or external, and external schedules carry fewer
 * fields.
 */
package app.recurrence2

import app.calendar.model.Unixtime
import app.util2.isFinalDayOfWeek
import app.util2.toDayOfWeek
import app.util2.toWeekOfMonth
import app.location.Location2
import app.reminder.model.Recurrence
import app.reminder.model.Recurrence.DayOfWeek
import app.reminder.model.Recurrence.Monthly
import app.reminder.model.Recurrence.MonthlyPattern
import app.reminder.model.Recurrence.Weekly
import app.reminder.model.Reminder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.schedule.mellerex.UxData
import sync.state.ItemAction
import java.util.Calendar

/**
 * The subclasses differ in where their values come from: an existing schedule, defaults for a new
 * event, or explicit arguments.
 */
sealed class EventBase {
    abstract var folder: Folder
    abstract var summary: Schedule.Summary2
    abstract var location: Location2?
    abstract var comment: Schedule.Comment?
    abstract var time: Schedule.Time
    abstract var reminds: List<Reminder>
    abstract var recurrence: Recurrence?
    abstract var url: Schedule.Url2?
    abstract var color: Schedule.ColorState
    abstract var stampResource: Schedule.Image?
    abstract val accessLevel: Schedule.AccessLevel
    abstract val uxData: UxData?

    fun toSchedule(currentTime: Unixtime): Schedule.Draft {
        // The folder is copied into a local val so the type checks below can smart-cast it, which
        // a var property does not allow.
        return when (val folder = folder) {
            is Folder.InternalFolder -> {
                Schedule.Internal.InternalDraft(
                    folder,
                    summary,
                    location,
                    comment,
                    adjustedTime,
                    reminds,
                    recurrence,
                    accessLevel,
                    url,
                    color,
                    stampResource,
                    uxData,
                    currentTime,
                )
            }
            is Folder.ExternalFolder -> {
                // External drafts take no access level, URL, color, stamp, UX data or current
                // time, so edits to those fields are dropped for external folders.
                Schedule.External.ExternalDraft(
                    folder,
                    summary,
                    location,
                    comment,
                    adjustedTime,
                    reminds,
                    recurrence,
                )
            }
            else -> throw IllegalStateException("folder type")
        }
    }

    /**
     * This is recomputed from time and recurrence on every read and is never stored, so it always
     * reflects the latest assignments.
     */
    val adjustedTime: Schedule.Time
        get() = applyRecurrence(time, recurrence)

    /**
     * Only a weekly recurrence moves the time; monthly and other recurrences, and null, return it
     * unchanged.
     */
    protected fun applyRecurrence(time: Schedule.Time, recurrence: Recurrence?): Schedule.Time {
        return when (recurrence) {
            // weekly
            is Weekly -> shiftToNextOccurrence(time, recurrence)
            else -> time
        }
    }

    private fun shiftToNextOccurrence(time: Schedule.Time, recurrence: Weekly): Schedule.Time {
        // If the start weekday is already selected, the time is returned as is and no date
        // arithmetic happens.
        if (recurrence.dayOfWeeks.any { it == time.startCalendar.toDayOfWeek() }) {
            return time
        }
        var dayOfWeek = time.startCalendar.toDayOfWeek()
        // This counts the days from the start weekday to the first selected weekday.
        var differenceDays = 0
        (0 until DayOfWeek.values().size).forEach {
            // The return@forEach only skips the rest of this iteration, acting like continue. Once
            // a match is found, dayOfWeek stops changing, so every later iteration skips too and
            // the count stays fixed. Example: the start is Wednesday and only Friday is selected.
            // Thursday gives 1, Friday gives 2, then the loop idles, so the shift is 2 days. If no
            // days are selected, all seven iterations advance and the shift is 7.
            if (recurrence.dayOfWeeks.contains(dayOfWeek)) {
                return@forEach
            }
            dayOfWeek = dayOfWeek.next()
            differenceDays++
        }
        // The calendars are cloned so that adding days does not change the calendars of the time
        // being read.
        val start = (time.startCalendar.clone() as Calendar).apply {
            add(Calendar.DATE, differenceDays)
        }
        // The end is moved by the same number of days as the start, which keeps the event's
        // duration.
        val end = (time.endCalendar.clone() as Calendar).apply {
            add(Calendar.DATE, differenceDays)
        }
        return time.copy(
            startTime = Unixtime.fromMillis(start.timeInMillis),
            endTime = Unixtime.fromMillis(end.timeInMillis),
        )
    }

    class EditableEvent(
        override var folder: Folder,
        override var summary: Schedule.Summary2,
        override var location: Location2?,
        override var comment: Schedule.Comment?,
        time: Schedule.Time,
        override var reminds: List<Reminder>,
        override var recurrence: Recurrence?,
        override val accessLevel: Schedule.AccessLevel,
        override var url: Schedule.Url2?,
        override var color: Schedule.ColorState,
        override var stampResource: Schedule.Image?,
        override val uxData: UxData?,
        val editType: RecurrenceEditMode,
        val originalEvent: Schedule,
    ) : EventBase() {
        /**
         * The constructor's value is assigned straight to the backing field, so the setter's
         * recurrence adjustment runs only on later assignments.
         */
        override var time: Schedule.Time = time
            set(value) {
                when (recurrence) {
                    is Monthly -> {
                        // The cast is needed because recurrence is a mutable property and cannot
                        // be smart-cast. The pattern is rebuilt from the incoming value before the
                        // field changes.
                        this.recurrence = withRecurrenceUntil(recurrence as Monthly, value)
                    }
                    else -> {}
                }
                field = value
            }

        companion object {
            /**
             * Internal schedules keep all their fields. The start time zone is passed so the
             * recurrence end can be converted to UTC. Times in both branches are normalized with
             * withDefaultZone.
             */
            fun fromEvent(event: Schedule, editType: RecurrenceEditMode): EditableEvent {
                return when (event) {
                    is Schedule.Internal -> {
                        EditableEvent(
                            event.folder,
                            event.summary,
                            event.location,
                            event.comment,
                            event.time.withDefaultZone(),
                            event.reminds,
                            event.recurrence?.withUntilInUtc(event.time.startTimeZone),
                            event.accessLevel,
                            event.url,
                            event.color,
                            event.stampResource,
                            event.uxData,
                            editType,
                            event,
                        )
                    }
                    is Schedule.External -> {
                        // External schedules have no access level, URL, color, stamp or UX data,
                        // so fixed defaults fill these slots.
                        EditableEvent(
                            event.folder,
                            event.summary,
                            event.location,
                            event.comment,
                            event.time.withDefaultZone(),
                            event.reminds,
                            event.recurrence,
                            Schedule.AccessLevel.PUBLIC,
                            null,
                            Schedule.ColorState.DefaultColor,
                            null,
                            null,
                            editType,
                            event,
                        )
                    }
                    else -> throw IllegalStateException("Folder type is undefined")
                }
            }
        }

        /**
         * The original schedule and the current folder must be the same kind, internal or
         * external; any mismatch throws.
         */
        fun toUpdated(currentTime: Unixtime): Schedule {
            val folder = folder
            return when {
                originalEvent is Schedule.Internal && folder is Folder.InternalFolder -> {
                    // The id keeps its identity, but its parent's owner GUID is replaced with the
                    // current folder's, so a folder change moves ownership.
                    Schedule.Internal(
                        originalEvent.id
                            .copy(parentId = originalEvent.id.parentId.copy(ownerGuid = folder.guid)),
                        folder,
                        summary,
                        location,
                        comment,
                        adjustedTime,
                        reminds,
                        recurrence,
                        accessLevel,
                        url,
                        color,
                        stampResource,
                        uxData,
                        if (originalEvent.syncStatus == ItemAction.SYNCED) {
                            // A synced item is marked for update. Any other pending status is
                            // kept, so an item that was never uploaded is not turned into an
                            // update.
                            ItemAction.UPDATE
                        } else {
                            originalEvent.syncStatus
                        },
                        currentTime,
                        originalEvent.errorCode,
                    )
                }
                originalEvent is Schedule.External && folder is Folder.ExternalFolder -> {
                    // An external schedule reuses the original id unchanged and has no sync status
                    // or error code.
                    Schedule.External(
                        originalEvent.id,
                        folder,
                        summary,
                        location,
                        comment,
                        adjustedTime,
                        reminds,
                        recurrence,
                    )
                }
                else -> throw IllegalStateException("id folder type")
            }
        }
    }

    class NewEvent(
        override var folder: Folder,
        override var summary: Schedule.Summary2,
        override var location: Location2? = null,
        override var comment: Schedule.Comment?,
        time: Schedule.Time,
        override var reminds: List<Reminder>,
        override var recurrence: Recurrence? = null,
        override var url: Schedule.Url2? = null,
        override var color: Schedule.ColorState = Schedule.ColorState.DefaultColor,
        override var stampResource: Schedule.Image?,
        override val uxData: UxData? = null,
    ) : EventBase() {
        /**
         * A new event always starts with public access, and this cannot be changed later.
         */
        override val accessLevel: Schedule.AccessLevel = Schedule.AccessLevel.PUBLIC
        /**
         * This setter works the same way as EditableEvent's: a monthly pattern is rebuilt from the
         * new start before the time is stored.
         */
        override var time: Schedule.Time = time
            set(value) {
                when (recurrence) {
                    is Monthly -> {
                        this.recurrence = withRecurrenceUntil(recurrence as Monthly, value)
                    }
                    else -> {}
                }
                field = value
            }
    }

    class PublicEvent(
        override var folder: Folder,
        override var summary: Schedule.Summary2,
        override var location: Location2?,
        override var comment: Schedule.Comment?,
        time: Schedule.Time,
        override var reminds: List<Reminder>,
        override var recurrence: Recurrence?,
        override var url: Schedule.Url2?,
        override var color: Schedule.ColorState,
        override var stampResource: Schedule.Image?,
        override val uxData: UxData?,
    ) : EventBase() {
        override val accessLevel: Schedule.AccessLevel = Schedule.AccessLevel.PUBLIC
        override var time: Schedule.Time = time
            set(value) {
                when (recurrence) {
                    is Monthly -> {
                        this.recurrence = withRecurrenceUntil(recurrence as Monthly, value)
                    }
                    else -> {}
                }
                field = value
            }

        /**
         * This builds a NewEvent through its constructor, so the copied time skips the setter and
         * the recurrence is copied as it stands.
         */
        fun copy() = NewEvent(folder, summary, location, comment, time, reminds, recurrence, url, color, stampResource, uxData)
    }

    /**
     * Only monthlyPattern is replaced; all other recurrence fields are copied.
     */
    protected fun withRecurrenceUntil(recurrence: Monthly, time: Schedule.Time): Recurrence =
        recurrence.copy(
            monthlyPattern =
            if (recurrence.monthlyPattern?.weekNo == MonthlyPattern.WeekPosition.FINAL &&
                time.startCalendar.isFinalDayOfWeek()
            ) {
                // A "final week" rule stays final only if the new start is the last such weekday
                // of its month. Example: final Friday moved to the last Tuesday becomes final
                // Tuesday.
                MonthlyPattern(
                    MonthlyPattern.WeekPosition.FINAL,
                    time.startCalendar.toDayOfWeek(),
                )
            } else {
                // A null pattern stays null, so a monthly recurrence without a pattern is left as
                // is. Otherwise the week of month and the weekday come from the new start: final
                // Friday moved to the second Wednesday becomes a pattern for the second week on
                // Wednesday.
                recurrence.monthlyPattern?.let {
                    MonthlyPattern(
                        time.startCalendar.toWeekOfMonth(),
                        time.startCalendar.toDayOfWeek(),
                    )
                }
            },
        )
}
