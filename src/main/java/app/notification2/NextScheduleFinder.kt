/*
 * Finds, at construction time, the schedule whose end time from toEndTime() comes soonest after
 * now, and how many other schedules end at that same instant. findNextStartTimeInMonths scans the
 * loader's month grid to pick the day. loadNextSchedule then fetches that day's events from the
 * repository as a flat list and picks the earliest future one. Callers read nextSchedule and
 * count, which stay null and 0 when nothing is found or a lookup fails.
 */
package app.notification2

import android.app.Application
import android.content.Context
import android.util.SparseArray
import app.calendar.model.Unixtime
import app.display.toEndTime
import app.log2.ErrorReporter
import app.schedulegrid.ScheduleGridBuilder
import app.util.DateUtil
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import schedule.service.ScheduleRepository
import java.util.Calendar

class NextScheduleFinder(context: Context) {
    private val repository: ScheduleRepository
    private val loader: ScheduleGridBuilder
    var count = 0
        private set
    var nextSchedule: Schedule? = null
        private set

    /**
     * The whole search runs inside the constructor and blocks on both data sources, so
     * nextSchedule and count are settled once construction returns.
     */
    init {
        repository = ServiceProvider.createAdModule(context.applicationContext as Application)
        loader = ScheduleGridBuilder(repository)
        loadNextSchedule()
    }

    private fun loadNextSchedule() {
        val start = DateUtil.getToday()
        // loopTimes 1 means the current month from today and, if nothing is left there, the whole
        // next month: two windows at most.
        val startTime = findNextStartTimeInMonths(start, 1)
        if (startTime == -1L) {
            return
        }

        val events: List<Schedule>
        try {
            // The chosen day is fetched again as a plain list so ties can be counted; a failure is
            // reported and leaves the result empty.
            events = repository.getEventsOnDate(Unixtime.fromMillis(startTime), false).blockingGet(emptyList())
        } catch (error: Exception) {
            ErrorReporter.report(error)
            return
        }

        if (events.isEmpty()) {
            return
        }

        // -1 here means every event on that day has already ended.
        val index = findNearestIndex(events)
        if (index == -1) {
            return
        }

        val total = events.size
        var nearestTime = -1L

        // Every event sharing the minimum end time sits at or after index, because
        // findNearestIndex keeps the first of them, so count ends as the number of other events
        // with that end time. Example: end times 10:00, 9:00, 10:00, 10:00 with now 9:30 give
        // index 0, nextSchedule events[0] and count 2.
        for (i in index until total) {
            val event = events[i]
            if (nearestTime == -1L) {
                nearestTime = event.time.toEndTime().millis
                nextSchedule = event
            } else if (nearestTime == event.time.toEndTime().millis) {
                count++
            }
        }
    }

    /**
     * Returns midnight of the day holding the first entry, in ascending key order, whose end time
     * is still ahead. Null entries are skipped, and it returns -1 when none qualify.
     */
    private fun findNextStartTime(schedules: SparseArray<Schedule>): Long {
        val nowMillis = Calendar.getInstance().timeInMillis
        val total = schedules.size()
        for (i in 0 until total) {
            val event = schedules[schedules.keyAt(i)]
            if (event != null && nowMillis < event.time.toEndTime().millis) {
                return DateUtil.getStartOfDay(event.time.toEndTime().millis)
            }
        }

        return -1L
    }

    /**
     * Picks the smallest end time still in the future; the strict comparison keeps the first index
     * on ties. Returns -1 for an empty list or when all have ended.
     */
    private fun findNearestIndex(schedules: List<Schedule>): Int {
        val nowMillis = Calendar.getInstance().timeInMillis
        val total = schedules.size

        var index = -1
        var nearestTime = -1L
        for (i in 0 until total) {
            val event = schedules[i]
            if (nowMillis < event.time.toEndTime().millis &&
                (nearestTime == -1L || nearestTime > event.time.toEndTime().millis)) {
                nearestTime = event.time.toEndTime().millis
                index = i
            }
        }

        return index
    }

    /**
     * Mutates the passed calendar when moving on to the next month. An exception ends the search
     * at once with -1, without trying the next month.
     */
    private fun findNextStartTimeInMonths(calendar: Calendar, loopTimes: Int): Long {
        val start = calendar.timeInMillis
        val end = DateUtil.getFirstDayOfNextMonth(calendar.timeInMillis).timeInMillis

        try {
            // Each value of the result is handed to findNextStartTime as a per-day array, and the
            // first day that yields a time wins.
            val eventMap = loader.getEvents(start, end, false).blockingGet()
            if (eventMap != null) {
                val total = eventMap.size()
                for (i in 0 until total) {
                    val dateMap = eventMap[eventMap.keyAt(i)]
                    val startTime = findNextStartTime(dateMap)
                    if (startTime != -1L) {
                        return startTime
                    }
                }
            }
        } catch (error: Exception) {
            ErrorReporter.report(error)
            return -1
        }

        if (loopTimes > 0) {
            // Moves to the 1st of the following month, so 20 March becomes 20 April and then 1
            // April, giving a window from 1 April to 1 May.
            calendar.add(Calendar.MONTH, 1)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            return findNextStartTimeInMonths(calendar, loopTimes - 1)
        }

        return -1L
    }
}
