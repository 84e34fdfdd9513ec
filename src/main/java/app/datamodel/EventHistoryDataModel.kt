/*
 * Converts calendar schedules and event histories to and from a flat record of strings, numbers
 * and flags. The factory functions all go through createEventHistory, which reads hour and minute
 * in a given time zone for timed schedules and counts the calendar days the schedule spans.
 * toEntity rebuilds an EventHistory from the record, and fromHistory turns one back into a record
 * without any time-zone work. An empty stampId means no stamp and a colorId of 0 means no color,
 * both on the way in and on the way out.
 */
package app.datamodel

import app.calendar.model.Unixtime
import app.master.ColorMasterDataModel
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * When allDay is true the four hour and minute fields are null, as built by createEventHistory and
 * fromHistory; updatedTime holds seconds, not milliseconds.
 */
data class EventHistoryDataModel(

    val summary: String,

    val stampId: String,

    val colorId: Int,

    val allDay: Boolean,

    val startHour: Int?,

    val startMinute: Int?,

    val endHour: Int?,

    val endMinute: Int?,

    val days: Int,

    val updatedTime: Long
) {

    /**
     * check throws IllegalStateException with the given message when the record's color id and the
     * master's color id differ.
     */
    private fun checkColorId(colorMasterDataModel: ColorMasterDataModel) {
        check(colorId == colorMasterDataModel.colorId) { "Color id is different." }
    }

    /**
     * For a timed record all four hour and minute fields must be non-null, or checkNotNull throws
     * IllegalStateException before any entity is built.
     */
    fun toEntity(colorMasterDataModel: ColorMasterDataModel?): EventHistory {
        val time = if (allDay) {
            EventHistory.EventTime.AllDayTime(days = days)
        } else {
            EventHistory.EventTime.NormalTime(
                start = EventHistory.EventTime.NormalTime.HourMinute(
                    hour = checkNotNull(startHour) { "startHour is null" },
                    minute = checkNotNull(startMinute) { "startMinute is null" }
                ),
                end = EventHistory.EventTime.NormalTime.HourMinute(
                    hour = checkNotNull(endHour) { "endHour is null" },
                    minute = checkNotNull(endMinute) { "endMinute is null" }
                ),
                days = days
            )
        }

        // The empty string written by fromStoredEvent and fromHistory for a missing stamp maps
        // back to no stamp here.
        val stamp = if (stampId.isNotEmpty()) {
            Schedule.Image.BundleImage(
                id = Stamp.Id(stampId)
            )
        } else {
            null
        }

        // A colorId of 0 gives ColorNone even when a master is passed. A nonzero colorId with a
        // null master also gives ColorNone. A nonzero colorId with a master whose id differs
        // throws.
        val color = when {
            colorId == 0 -> EventHistory.EventColor.ColorNone
            colorMasterDataModel != null -> {
                checkColorId(colorMasterDataModel)
                EventHistory.EventColor.ColorSet(
                    scheduleColor = colorMasterDataModel.toScheduleColorMaster()
                )
            }
            else -> EventHistory.EventColor.ColorNone
        }

        return EventHistory(
            summary = EventHistory.Summary2(
                value = summary
            ),
            bundleStampResource = stamp,
            color = color,
            time = time,
            updatedTime = Unixtime.fromSeconds(updatedTime)
        )
    }

    companion object Factory {

        /**
         * Counts the calendar days between the start and end dates rather than elapsed hours, so
         * an event from 23:00 to 01:00 the next day gives 1, and one that starts and ends on the
         * same date gives 0. All-day times format each end in its own stored zone, while timed
         * events use currentTimeZone for both ends.
         */
        private fun calculateDayCount(
            time: Schedule.Time,
            currentTimeZone: TimeZone,
        ): Int {
            // The timeZone property is reassigned between the format calls, so the zone set just
            // before each call is the one that applies to it.
            val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            dateFormat.timeZone = if (time.isAllDay)
                time.startTimeZone
            else
                currentTimeZone
            val startDate = dateFormat.format(time.startTime.millis)

            dateFormat.timeZone = if (time.isAllDay)
                time.endTimeZone
            else
                currentTimeZone
            val endDate = dateFormat.format(time.endTime.millis)

            // Both strings are parsed back in UTC, which has no daylight-saving shifts. The
            // subtraction therefore compares the two dates' midnights, divided by 86,400,000 ms
            // per day.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val startDateAsDate = checkNotNull(dateFormat.parse(startDate))
            val endDateAsDate = checkNotNull(dateFormat.parse(endDate))

            return ((endDateAsDate.time - startDateAsDate.time) / (24 * 60 * 60 * 1000)).toInt()
        }

        /**
         * Formats each instant as "HH:mm" in currentTimeZone and splits it at the colon, so 09:05
         * gives hour 9 and minute 5. The result holds the local time of day only, so an end time
         * earlier than the start time is possible for events that cross midnight.
         */
        private fun parseTimeRange(time: Schedule.Time, currentTimeZone: TimeZone): TimeRange {
            val simpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            simpleDateFormat.timeZone = currentTimeZone
            val splitedStartTime = simpleDateFormat.format(time.startTime.millis).split(":")
            val startHour = splitedStartTime[0].toInt()
            val startMinute = splitedStartTime[1].toInt()
            simpleDateFormat.timeZone = currentTimeZone
            val splitedEndTime = simpleDateFormat.format(time.endTime.millis).split(":")
            val endHour = splitedEndTime[0].toInt()
            val endMinute = splitedEndTime[1].toInt()
            
            return TimeRange(
                startHour = startHour,
                startMinute = startMinute,
                endHour = endHour,
                endMinute = endMinute
            )
        }

        /**
         * fromDraft and fromEvent pass no stamp or color, so the record gets the defaults "" and
         * 0, and toEntity turns these into no stamp and ColorNone.
         */
        fun fromDraft(
            eventDraft: Schedule.External.ExternalDraft,
            currentTimeZone: TimeZone,
            updatedTime: Unixtime,
        ): EventHistoryDataModel {
            return createEventHistory(
                time = eventDraft.time,
                summary = eventDraft.summary,
                currentTimeZone = currentTimeZone,
                updatedTime = updatedTime
            )
        }

        fun fromEvent(
            event: Schedule.External,
            currentTimeZone: TimeZone,
            updatedTime: Unixtime,
        ): EventHistoryDataModel {
            return createEventHistory(
                time = event.time,
                summary = event.summary,
                currentTimeZone = currentTimeZone,
                updatedTime = updatedTime
            )
        }

        /**
         * Unlike fromDraft and fromEvent, updatedTime comes from the stored event itself rather
         * than from the caller.
         */
        fun fromStoredEvent(
            event: Schedule.Internal,
            currentTimeZone: TimeZone,
        ): EventHistoryDataModel {
            return createEventHistory(
                time = event.time,
                summary = event.summary,
                currentTimeZone = currentTimeZone,
                updatedTime = event.updateTime,
                stampId = when (val stamp = event.stampResource) {
                    is Schedule.Image.BundleImage -> stamp.id.value
                    // A BundleImage stamp gives its id and a missing stamp gives "". Any other
                    // image type throws, because the record can only hold a bundle stamp id.
                    null -> ""
                    else -> throw IllegalStateException()
                },
                colorId = when (val color = event.color) {
                    is Schedule.ColorState.SetColor -> color.scheduleColor.id.value
                    else -> 0
                }
            )
        }

        /**
         * allDay is true whenever the time is not a NormalTime, and in that case all four hour and
         * minute fields stay null.
         */
        fun fromHistory(eventHistory: EventHistory): EventHistoryDataModel {
            val normalTime = (eventHistory.time as? EventHistory.EventTime.NormalTime)

            return EventHistoryDataModel(
                summary = eventHistory.summary.value,
                stampId = eventHistory.bundleStampResource?.id?.value ?: "",
                colorId = when (val c = eventHistory.color) {
                    is EventHistory.EventColor.ColorSet -> c.scheduleColor.id.value
                    else -> 0
                },
                allDay = normalTime == null,
                days = eventHistory.time.days,
                startHour = normalTime?.start?.hour,
                startMinute = normalTime?.start?.minute,
                endHour = normalTime?.end?.hour,
                endMinute = normalTime?.end?.minute,
                updatedTime = eventHistory.updatedTime.seconds
            )
        }

        /**
         * The stampId and colorId defaults mean no stamp and no color. Hour and minute are read
         * only for timed schedules, while days is always computed.
         */
        private fun createEventHistory(
            time: Schedule.Time,
            summary: Schedule.Summary2,
            currentTimeZone: TimeZone,
            updatedTime: Unixtime,
            // OPTIONAL
            stampId: String = "",
            colorId: Int = 0,
        ): EventHistoryDataModel {
            var timeRange: TimeRange? = null
            if (!time.isAllDay) {
                timeRange = parseTimeRange(time, currentTimeZone)
            }

            return EventHistoryDataModel(
                summary = summary.value,
                stampId = stampId,
                colorId = colorId,
                allDay = time.isAllDay,
                startHour = timeRange?.startHour,
                startMinute = timeRange?.startMinute,
                endHour = timeRange?.endHour,
                endMinute = timeRange?.endMinute,
                days = calculateDayCount(time, currentTimeZone),
                updatedTime = updatedTime.seconds
            )
        }
    }

    /**
     * Carries the four values that parseTimeRange read from the formatted start and end times.
     */
    private class TimeRange(
        val startHour: Int?,
        val startMinute: Int?,
        val endHour: Int?,
        val endMinute: Int?,
    )
}
