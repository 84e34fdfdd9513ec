/*
 * Orders schedules for display: by the day each one ends, then non-event schedules before
 * schedules in event folders, all-day before timed, earlier end time, longer span, and internal
 * before external. Folder id, then update time or id, break any remaining ties. Each rule returns
 * as soon as it tells the two apart, so earlier rules win, and pairs that no rule separates
 * compare as 0.
 */
package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.display.toEndTime
import app.util.DateUtil
import java.util.Comparator

object EventComparator : Comparator<Schedule> {
    private fun isEvent(schedule: Schedule): Boolean {
        // Only internal schedules in an Event-type folder count as events; external ones never do.
        return (schedule is Schedule.Internal && schedule.folder.mainType is Folder.MainType.Event)
    }

    override fun compare(event1: Schedule, event2: Schedule): Int {
        // If the day is different, sort ascending by day (ignore time)
        val daysDiff = DateUtil.getDaysDiff(
            DateUtil.getStartOfDay(event1.time.toEndTime().millis),
            DateUtil.getStartOfDay(event2.time.toEndTime().millis)
        )
        // The day comes from the start of the end time's day, so a schedule ending tomorrow sorts
        // after one ending today even if it started earlier.
        if (daysDiff > 0) return 1
        if (daysDiff < 0) return -1

        // Other schedules before events
        if (isEvent(event1) && !isEvent(event2)) return 1
        if (!isEvent(event1) && isEvent(event2)) return -1

        // All-day events before non-all-day events
        if (event1.time.isAllDay && !event2.time.isAllDay) return -1
        if (!event1.time.isAllDay && event2.time.isAllDay) return 1

        // Ascending end times
        if (event1.time.toEndTime().compareSeconds(event2.time.toEndTime()) > 0) return 1
        // Uses compareSeconds on the end times, so a schedule ending at 10:00 sorts before one
        // ending at 12:00 on the same day.
        if (event1.time.toEndTime().compareSeconds(event2.time.toEndTime()) < 0) return -1

        // Descending number of days spanned
        if (event1.time.daysSpanned() > event2.time.daysSpanned()) return -1
        if (event1.time.daysSpanned() < event2.time.daysSpanned()) return 1

        // Internal schedules before external ones
        if (event1 is Schedule.Internal && event2 is Schedule.External) return -1
        if (event1 is Schedule.External && event2 is Schedule.Internal) return 1

        // Stable-sort by folder id
        if (event1 is Schedule.Internal && event2 is Schedule.Internal) {
            if (event1.folder.id.id < event2.folder.id.id) return -1
            if (event1.folder.id.id > event2.folder.id.id) return 1
        }
        if (event1 is Schedule.External && event2 is Schedule.External) {
            if (event1.folder.id.id < event2.folder.id.id) return -1
            if (event1.folder.id.id > event2.folder.id.id) return 1
        }

        // Stable-sort by update time (descending) or by id
        if (event1 is Schedule.Internal && event2 is Schedule.Internal) {
            // Among internal schedules in the same folder, the later update time comes first.
            if (event1.updateTime.compareSeconds(event2.updateTime) > 0) return -1
            if (event1.updateTime.compareSeconds(event2.updateTime) < 0) return 1
        }
        if (event1 is Schedule.External && event2 is Schedule.External) {
            if (event1.id.value < event2.id.value) return -1
            if (event1.id.value > event2.id.value) return 1
        }

        // Can't compare
        return 0
    }
}
