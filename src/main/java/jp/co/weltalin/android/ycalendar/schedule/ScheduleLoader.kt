package jp.co.weltalin.android.ycalendar.schedule

import android.app.Application
import android.content.Context
import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import java.util.Calendar

/**
 * Loads the schedules of a day for the older month screen from the app's schedule repository
 * (the app's calendar and the device calendars), as [ScheduleItem]s: type 2 for the app's
 * calendar, 1 for a device calendar. Loaded days are kept until [resetCache].
 */
class ScheduleLoader {

    /** The day's schedules, in start order. */
    fun loadItems(context: Context, date: Long): ArrayList<ScheduleItem> {
        val start = Calendar.getInstance().apply {
            timeInMillis = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val dayStart = start.timeInMillis
        cache[dayStart]?.let { return ArrayList(it) }
        start.add(Calendar.DATE, 1)
        val dayEnd = start.timeInMillis

        val repository = ServiceProvider.createAdModule(context.applicationContext as Application)
        val schedules = repository.getEventsBetween(Unixtime.fromMillis(dayStart), Unixtime.fromMillis(dayEnd), true)
            .blockingGet(emptyList())
        // The repository searches two days wider on both sides; only the day's schedules stay.
        val items = schedules
            .filter { it.time.startTime.millis < dayEnd && dayStart <= it.time.endTime.millis }
            .sortedBy { it.time.startTime.millis }
            .map { toItem(it) }
        cache[dayStart] = items
        return ArrayList(items)
    }

    companion object {
        private val cache = mutableMapOf<Long, List<ScheduleItem>>()

        @JvmStatic
        fun resetCache() {
            cache.clear()
        }

        /**
         * The schedules of the shown folders that fall in one month (for the list widget), in
         * start order.
         *
         * @param month 1 to 12
         */
        @JvmStatic
        fun getMonthlySchedules(context: Context, year: Int, month: Int): ArrayList<ScheduleItem> {
            val from = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
            val to = (from.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
            return ServiceProvider.createAdModule(context.applicationContext as Application)
                .getEventsBetween(Unixtime.fromMillis(from.timeInMillis), Unixtime.fromMillis(to.timeInMillis), true)
                .blockingGet(emptyList())
                .filter { it.time.startTime.millis < to.timeInMillis && from.timeInMillis <= it.time.endTime.millis }
                .sortedBy { it.time.startTime.millis }
                .mapTo(ArrayList()) { toItem(it) }
        }

        @JvmStatic
        fun toItem(schedule: Schedule): ScheduleItem {
            val item = when (schedule) {
                is Schedule.External -> ScheduleItem(1, schedule.id.value, schedule.folder.id.id, schedule.summary.value,
                    schedule.time.startTime.millis, schedule.time.endTime.millis)
                else -> ScheduleItem(2, schedule.cacheKey.toLong(), schedule.cacheKey.toLong(), schedule.summary.value,
                    schedule.time.startTime.millis, schedule.time.endTime.millis)
            }
            item.schedule = schedule
            return item
        }
    }
}
