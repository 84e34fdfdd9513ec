package jp.co.weltalin.android.ycalendar.schedule

import android.app.Application
import android.content.Context
import app.calendar.model.Unixtime
import app.util.DateUtil
import app.display.toEndTime
import app.display.toStartTime
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.ServiceProvider
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule as Event

/** Reads the app's schedules, from its repository, for the older alarm services. */
class ScheduleListLoader {

    /** The schedules of the day that holds [date], of every folder (as the reminder counts them), in start order. */
    fun load(context: Context, date: Long): List<Schedule> {
        val from = DateUtil.getStartOfDay(date)
        val to = Unixtime.fromMillis(from).plusSeconds(24 * 3600).millis
        return ServiceProvider.createAdModule(context.applicationContext as Application)
            .getEventsBetween(Unixtime.fromMillis(from), Unixtime.fromMillis(to), false)
            .subscribeOn(Schedulers.io())
            .blockingGet(emptyList())
            .filter { it.time.startTime.millis < to && from <= it.time.endTime.millis }
            .sortedBy { it.time.startTime.millis }
            .map { toSchedule(it) }
    }

    companion object {
        /** Days ahead whose schedules get their alarms, as the app's own alarm reset takes them. */
        private const val ALARM_DAYS = 10L

        /**
         * The schedules (each repeat as its own occurrence) from the start of today to
         * [ALARM_DAYS] days ahead, in start order.
         */
        @JvmStatic
        fun loadAll(context: Context): List<Schedule> {
            val now = System.currentTimeMillis()
            val to = Unixtime.fromMillis(now).plusSeconds(ALARM_DAYS * 24 * 3600)
            return ServiceProvider.createAdModule(context.applicationContext as Application)
                .getEventsBetween(Unixtime.fromMillis(DateUtil.getStartOfDay(now)), to, false)
                .subscribeOn(Schedulers.io())
                .blockingGet(emptyList())
                .sortedBy { it.time.startTime.millis }
                .map { toSchedule(it) }
        }

        private fun toSchedule(event: Event): Schedule {
            val (id, type) = when (event) {
                is Event.External -> (event.id as Event.External.ExternalId).value to 1
                else -> event.cacheKey.toLong() to 2
            }
            return Schedule(id, event.summary.value, event.time.toStartTime().millis, event.time.toEndTime().millis,
                type, event.reminds.joinToString(Schedule.REMINDER_SEPARATOR) { it.setting.minute.toString() },
                event.scheduleColor.id.value, -1, event.location?.name, if (event.time.isAllDay) 1 else 0)
        }
    }
}
