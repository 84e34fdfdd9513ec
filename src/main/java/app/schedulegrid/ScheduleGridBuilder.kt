/*
 * Builds a two-level grid in which the outer SparseArray is keyed by day index from a start date
 * (0 is that day) and each inner SparseArray maps a row number to the schedule drawn there. The
 * two loaders pass each repository list to placeEvents. Single-day events get the first free row
 * of their day, and multi-day events get one row that is free on every day they cover. Placement
 * follows list order, so earlier events take lower rows.
 */
package app.schedulegrid

import android.util.SparseArray
import app.calendar.model.Unixtime
import app.display.ScheduleViews
import app.display.toStartTime
import app.util.DateUtil
import io.reactivex.Maybe
import io.reactivex.Single
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.daysSpanned
import schedule.service.ScheduleRepository as ScheduleService
import java.util.Calendar

class ScheduleGridBuilder(private val scheduleService: ScheduleService) {

    /**
     * Emits the filled grid when the repository yields a list, passes on its error, and completes
     * empty when it completes without a list.
     */
    fun getEvents(firstDate: Long, endDate: Long, shouldFilterFolder: Boolean): Maybe<SparseArray<SparseArray<Schedule>>> {
        return Maybe.create { e ->
            val result = SparseArray<SparseArray<Schedule>>()
            scheduleService.getEventsBetween(Unixtime.fromMillis(firstDate), Unixtime.fromMillis(endDate), shouldFilterFolder)
                .subscribe({ list ->
                    placeEvents(result, list, firstDate)
                    e.onSuccess(result)
                }, { e.onError(it) }, { e.onComplete() })
        }
    }

    /**
     * The repository receives month - 1, so a month of 5 asks it for 4. An empty repository
     * completion still emits the empty grid, because a Single must emit a value.
     */
    fun getMonthEvents(year: Int, month: Int, firstDate: Long, shouldFilterFolder: Boolean): Single<SparseArray<SparseArray<Schedule>>> {
        return Single.create { e ->
            val result = SparseArray<SparseArray<Schedule>>()
            scheduleService.getMonthlyEvents(year, month - 1, shouldFilterFolder)
                .subscribe({ list ->
                    placeEvents(result, list, firstDate)
                    e.onSuccess(result)
                }, { e.onError(it) }, { e.onSuccess(result) })
        }
    }

    /**
     * days is the getDaysDiff result between the start of the event's start day and the start of
     * date's day. When days is negative on the first day of the week (dayOfWeek 0), the count
     * shrinks by that amount: 5 with -2 gives 3, aligned RIGHT, while 10 with -2 gives 8, which is
     * capped to 7 with NONE. On other days a negative value gives 0. When days is 0, the count is
     * cut to the days left in the week: dayOfWeek 5 with a count of 3 gives 2, aligned LEFT;
     * otherwise the alignment is BOTH. A positive value gives 1.
     */
    fun calculateSpan(event: Schedule, dayOfWeek: Int, dateCount: Int, date: Long): Pair<ScheduleViews.Alignment, Int> {
        val days = DateUtil.getDaysDiff(
                DateUtil.getStartOfDay(event.time.toStartTime().millis),
                DateUtil.getStartOfDay(date))
        var alignment = ScheduleViews.Alignment.NONE
        var dateCount = dateCount
        if (days < 0) {
            if (dayOfWeek == 0) {
                dateCount += days
                if (dateCount > 7) {
                    dateCount = 7
                } else {
                    alignment = ScheduleViews.Alignment.RIGHT
                }
            } else {
                dateCount = 0
            }
        } else if (days == 0) {
            val restOfTheWeek = 7 - dayOfWeek
            if (restOfTheWeek >= dateCount) {
                alignment = ScheduleViews.Alignment.BOTH
            } else {
                dateCount = restOfTheWeek
                alignment = ScheduleViews.Alignment.LEFT
            }
        } else {
            dateCount = 1
        }
        return alignment to dateCount
    }

    /**
     * Returns the lowest row, counting up from 0, that holds no event on that day, so a gap below
     * occupied rows is reused. A day with no entries gives 0.
     */
    private fun findFreeRow(array: SparseArray<SparseArray<Schedule>>, dayNumber: Int): Int {
        var row = 0
        var day = array.get(dayNumber)
        if (day != null) {
            while (day!!.get(row) != null) {
                row++
            }
        }
        return row
    }

    /**
     * Starts at the first day's free row and moves down until that row is empty on every day from
     * dayNumber to dayNumber + period inclusive, the same cells putMultiDayEvent fills.
     */
    private fun findRowForSpan(array: SparseArray<SparseArray<Schedule>>, dayNumber: Int, period: Int): Int {
        var row = findFreeRow(array, dayNumber)
        while (true) {
            var occupied = false
            for (i in 0..period) {
                var arr = array.get(dayNumber + i)
                if (arr != null && arr.get(row) != null) {
                    occupied = true
                    break
                }
                // only the first days of a very long span are checked
                if (i > 100) {
                    // The loop stops after i = 101 has been checked, so at most 102 days are
                    // tested.
                    break
                }
            }
            if (occupied) {
                row++
            } else {
                break
            }
        }
        return row
    }

    private fun placeEvents(array: SparseArray<SparseArray<Schedule>>, list: List<Schedule>, startDate: Long) {
        for (e in list) {
            var period = e!!.time.daysSpanned()
            // daysBetween is never negative, so the sign is restored for events starting before the
            // grid start.
            var day = daysBetween(startDate, e.time.toStartTime().millis)
            if (startDate > e.time.toStartTime().millis) {
                day = 0 - day
            }
            // Spanning events are clipped to the grid by putMultiDayEvent. A single-day event is
            // placed only if it starts at or after startDate; earlier ones are dropped.
            if (period > 0) {
                putMultiDayEvent(array, day, e, period)
            } else if (startDate <= e.time.toStartTime().millis) {
                val row = findFreeRow(array, day)
                putEvent(array, day, row, e)
            }
        }
    }


    private fun putEvent(array: SparseArray<SparseArray<Schedule>>?, day: Int, row: Int, event: Schedule?) {
        // Negative days fall before the grid and are ignored. put replaces any event already in
        // that row, so callers must pass a free row.
        if (event == null || array == null || day < 0) return
        var arr: SparseArray<Schedule>? = array.get(day)
        if (arr == null) {
            array.put(day, SparseArray<Schedule>())
            arr = array.get(day)
        }
        arr?.put(row, event)
    }


    private fun putMultiDayEvent(array: SparseArray<SparseArray<Schedule>>, dayNumber: Int, event: Schedule?, spannedDays: Int) {

        if (event == null) return
        if (spannedDays <= 0) return
        var day = dayNumber
        var spanned = spannedDays
        // Leading days before the grid are cut off: day -3 with span 5 becomes day 0 with span 2,
        // filling days 0 to 2, the visible part of -3..2. If the span drops below 0, the range is
        // empty and nothing is placed.
        if (day < 0) {
            spanned = spannedDays + day
            day = 0
        }
        val row = findRowForSpan(array, day, spanned)
        for (i in 0..spanned) {
            putEvent(array, day + i, row, event)
        }
    }

    /**
     * Steps a Calendar one day at a time from the earlier start-of-day toward the later one and
     * counts the steps. The result is never negative, equal days give 0, and the cost grows with
     * the distance.
     */
    private fun daysBetween(time1: Long, time2: Long): Int {
        val startDate = Calendar.getInstance()
        startDate.timeInMillis = DateUtil.getStartOfDay(time1)
        val endDate = Calendar.getInstance()
        endDate.timeInMillis = DateUtil.getStartOfDay(time2)
        var dayCount: Int = 0
        if (startDate.compareTo(endDate) >= 0) {
            while (endDate.before(startDate)) {
                startDate.add(Calendar.DAY_OF_MONTH, -1)
                dayCount++
            }
        } else {
            while (startDate.before(endDate)) {
                startDate.add(Calendar.DAY_OF_MONTH, 1)
                dayCount++
            }
        }
        return dayCount
    }
}
