/*
 * Holds an event's summary, stamp, color and time-of-day pattern, without any calendar date, and
 * turns it into a new schedule draft on a chosen day. toScheduleEvent picks the draft type from
 * the default folder and calls eventTimeAt, which lays the stored EventTime onto the target day.
 * EventColor.getDays converts the stored color for internal drafts. The nested types carry only
 * values and, like the outer class, are Serializable, so a history can be stored or passed whole.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Unixtime
import app.reminder.model.Reminder
import java.io.Serializable
import java.util.Calendar
import java.util.TimeZone

data class EventHistory(
    val summary: Summary2,
    val bundleStampResource: Schedule.Image.BundleImage?,
    val color: EventColor,
    val time: EventTime,
    val updatedTime: Unixtime,
) : Serializable {
    /**
     * Builds a draft on targetDateTime in defaultSaveFolder with the given reminders; comment,
     * location and recurrence always start empty. currentTime is used only as an internal draft's
     * creation time.
     */
    fun toScheduleEvent(
        targetDateTime: Unixtime,
        defaultSaveFolder: Folder,
        defaultRemindList: List<Reminder>,
        currentTime: Unixtime,
    ): Schedule.Draft {
        return when (defaultSaveFolder) {
            is Folder.InternalFolder -> {
                // Internal drafts also receive the color, stamp, PUBLIC access level and creation
                // time, none of which the external draft takes.
                Schedule.Internal.InternalDraft(
                    folder = defaultSaveFolder,
                    summary = Schedule.Summary2(summary.value),
                    comment = null,
                    location = null,
                    time = eventTimeAt(targetDateTime),
                    reminds = defaultRemindList,
                    recurrence = null,
                    accessLevel = Schedule.AccessLevel.PUBLIC,
                    url = null,
                    color = color.getDays(),
                    stampResource = bundleStampResource,
                    uxData = null,
                    creationTime = currentTime,
                )
            }
            is Folder.ExternalFolder -> {
                Schedule.External.ExternalDraft(
                    folder = defaultSaveFolder,
                    summary = Schedule.Summary2(summary.value),
                    comment = null,
                    location = null,
                    time = eventTimeAt(targetDateTime),
                    reminds = defaultRemindList,
                    recurrence = null,
                )
            }
            else -> {
                // Any Folder kind other than internal or external fails with IllegalStateException
                // instead of producing a draft.
                error("Unsupported folder type.")
            }
        }
    }

    /**
     * Keeps the calendar day of targetDateTime and replaces its time of day with the stored
     * pattern, using the device's default time zone.
     */
    fun eventTimeAt(
        targetDateTime: Unixtime,
    ): Schedule.Time {
        return when (val time = time) {
            is EventTime.NormalTime -> Schedule.Time(
                startTime = Unixtime.fromMillis(
                    Calendar.getInstance().apply {
                        // Only hour and minute are overwritten; seconds and milliseconds of
                        // targetDateTime carry through to both ends.
                        timeInMillis = targetDateTime.millis
                        this[Calendar.HOUR_OF_DAY] = time.start.hour
                        this[Calendar.MINUTE] = time.start.minute
                    }.timeInMillis
                ),
                endTime = Unixtime.fromMillis(
                    Calendar.getInstance().apply {
                        timeInMillis = targetDateTime.millis
                        this[Calendar.HOUR_OF_DAY] = time.end.hour
                        this[Calendar.MINUTE] = time.end.minute
                        // days shifts only the end, so start 22:00, end 01:00, days 1 gives an end
                        // at 01:00 on the following day. With the default lenient Calendar, hour
                        // 24 rolls over to midnight of the next day.
                        add(Calendar.DATE, time.days)
                    }.timeInMillis
                ),
                startTimeZone = TimeZone.getDefault(),
                endTimeZone = TimeZone.getDefault(),
                isAllDay = false,
            )
            is EventTime.AllDayTime -> Schedule.Time.FACTORY.createAllDay(
                targetDate = targetDateTime,
                numberOfDays = time.days,
            )
        }
    }

    sealed class EventTime : Serializable {
        /**
         * For NormalTime this is the number of days added to the end; for AllDayTime it is passed
         * as numberOfDays.
         */
        abstract val days: Int

        data class NormalTime(
            val start: HourMinute,
            val end: HourMinute,
            override val days: Int,
        ) : EventTime() {
            init {
                // Rejects a same-day range that starts after it ends: start 10:00, end 09:30, days
                // 0 gives 600 - 570 = 30, which is positive and throws. Equal start and end give 0
                // and pass.
                if (days == 0 && start.minutesUntil(end) > 0) {
                    throw IllegalStateException()
                }
            }

            override fun toString(): String {
                return "Normal(start=$start, end=$end, days=$days)"
            }

            data class HourMinute(val hour: Int, val minute: Int) : Serializable {
                init {
                    // Hour 24 is accepted as well as 0 to 23, so an end of 24:00 is valid.
                    if (hour < 0 || hour > 24) {
                        throw IllegalStateException()
                    }
                    if (minute < 0 || minute > 59) {
                        throw IllegalStateException()
                    }
                }

                /**
                 * Returns this time's minutes from midnight minus other's, e.g. 10:30 against
                 * 09:00 gives 630 - 540 = 90; negative when this time is earlier.
                 */
                fun minutesUntil(other: HourMinute): Int {
                    return hour * 60 + minute - (other.hour * 60 + other.minute)
                }
            }
        }

        data class AllDayTime(
            override val days: Int,
        ) : EventTime() {
            override fun toString(): String {
                return "AllDay(days=$days)"
            }
        }
    }

    sealed class EventColor : Serializable {
        data class ColorSet(val scheduleColor: ScheduleColor) : EventColor() {
            override fun toString(): String {
                return "Set(scheduleColor=$scheduleColor)"
            }
        }

        object ColorNone : EventColor()

        /**
         * Maps ColorSet to an explicit color state and ColorNone to the default color;
         * toScheduleEvent uses it only for internal drafts.
         */
        fun getDays(): Schedule.ColorState {
            return when (this) {
                is ColorSet -> Schedule.ColorState.SetColor(scheduleColor)
                is ColorNone -> Schedule.ColorState.DefaultColor
            }
        }
    }

    data class Summary2(val value: String) : Serializable
}
