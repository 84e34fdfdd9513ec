package time

import app.calendar.model.Unixtime
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

/**
 * The span of an event's time as the device shows it: timed values keep their instants, all-day
 * values are moved onto the device's zone (see Schedule.Time.withDefaultZone).
 */
object PeriodUtil {
    fun startOf(time: Schedule.Time): Unixtime {
        return Unixtime.fromMillis(time.copyStartCalendar().timeInMillis)
    }

    fun endOf(time: Schedule.Time): Unixtime {
        return Unixtime.fromMillis(time.copyEndCalendar().timeInMillis)
    }
}
