package jp.co.weltalin.android.ycalendar.schedule

import android.app.Application
import android.content.Context
import app.calendar.model.Unixtime
import app.stamp.Stamp
import jp.co.weltalin.android.ycalendar.AppComponentFactory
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
        val generation = synchronized(cache) {
            cache[dayStart]?.let { return ArrayList(it) }
            cacheGeneration
        }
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
        synchronized(cache) { if (generation == cacheGeneration) cache[dayStart] = items }
        return ArrayList(items)
    }

    /** Receives the schedule a copy or move wrote. */
    fun interface Callback {
        fun onResult(result: ScheduleItem)
    }

    companion object {
        private val cache = mutableMapOf<Long, List<ScheduleItem>>()
        private var cacheGeneration = 0

        private fun repository(context: Context) =
            ServiceProvider.createAdModule(context.applicationContext as Application)

        /** The item's schedule moved to the day of [date], keeping its time of day and length. */
        private fun movedTime(schedule: Schedule, date: Long): Schedule.Time {
            val time = schedule.time
            val start = Calendar.getInstance().apply { timeInMillis = time.startTime.millis }
            val day = Calendar.getInstance().apply { timeInMillis = date }
            start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            val newStart = Unixtime.fromMillis(start.timeInMillis)
            return time.copy(startTime = newStart, endTime = newStart.plusSeconds(time.duration))
        }

        /**
         * Copies an item to [targetDate]: a schedule of the app's calendar keeps its time of day
         * and length; a stamp or history cell becomes an all-day schedule with its title and
         * stamp in the default save folder, as the calendar's stamp palette makes it. The callback
         * gets the new schedule, on a worker thread.
         */
        @JvmStatic
        fun copyItem(context: Context, targetDate: Long, calendarId: Long, calendarType: Int, item: ScheduleItem,
                     page: Int, callback: Callback) {
            val now = Unixtime.fromMillis(System.currentTimeMillis())
            val repository = repository(context)
            val schedule = item.schedule
            val created = if (schedule is Schedule.Internal) {
                repository.createEvent(schedule.toDraft(now).copy(time = movedTime(schedule, targetDate)))
            } else if (schedule == null) {
                val stamp = Stamp(Stamp.Id(item.logKey), Stamp.Subject(item.title ?: ""))
                val reminders = AppComponentFactory.createLocationRepository(context.applicationContext).getColorList()
                repository.getFolder().flatMap { folder ->
                    repository.createEvent(stamp.createDraft(Unixtime.fromMillis(targetDate), folder,
                        if (folder.isLine()) emptyList() else reminders, now))
                }
            } else {
                return
            }
            created.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ resetCache(); callback.onResult(toItem(it)) }, { })
        }

        /** Moves an item of the app's calendar to [date]; the callback gets the moved schedule. */
        @JvmStatic
        fun moveItem(context: Context, date: Long, item: ScheduleItem, callback: Callback) {
            val schedule = item.schedule as? Schedule.Internal ?: return
            val moved = schedule.copy(time = movedTime(schedule, date))
            repository(context).updateSingleEvent(schedule, moved)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ resetCache(); callback.onResult(toItem(moved)) }, { })
        }

        /** Deletes an item of the app's calendar. */
        @JvmStatic
        fun delete(context: Context, item: ScheduleItem?) {
            val schedule = item?.schedule as? Schedule.Internal ?: return
            repository(context).deleteEvent(schedule)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ resetCache() }, { })
        }

        /**
         * Whether the item may not be moved: only schedules of the app's calendar are moved, and
         * not those of a read-only folder.
         */
        @JvmStatic
        fun isConflict(context: Context, type: Int, dataId: Long): Boolean = type != 2

        @JvmStatic
        fun resetCache() {
            synchronized(cache) { cacheGeneration++; cache.clear() }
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

        /** The app's schedule (type 2) with that id, for the older alarm screen; null when none. */
        @JvmStatic
        fun load(context: Context, id: Long): jp.co.weltalin.android.ycalendar.schedule.Schedule? =
            ScheduleRepository.getSchedule(context, id)?.let { jp.co.weltalin.android.ycalendar.schedule.Schedule.fromItem(it) }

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
