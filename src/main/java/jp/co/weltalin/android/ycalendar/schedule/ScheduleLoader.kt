package jp.co.weltalin.android.ycalendar.schedule

import android.content.Context
import app.calendar.model.Unixtime
import app.display.toEndTime
import app.display.toStartTime
import io.reactivex.schedulers.Schedulers
import jp.co.weltalin.android.ycalendar.ServiceProvider
import java.util.Calendar

/** Reads the schedules of the app's repository for the older list widget. */
object ScheduleLoader {

    /**
     * The schedules of the shown folders that fall in one month, in the repository's order.
     *
     * @param month 1 to 12
     */
    @JvmStatic
    fun getMonthlySchedules(context: Context, year: Int, month: Int): ArrayList<ScheduleItem> {
        val from = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        val to = (from.clone() as Calendar).apply { add(Calendar.MONTH, 1) }
        val events = ServiceProvider.createAdModule(context.applicationContext as android.app.Application)
            .getEventsBetween(Unixtime.fromMillis(from.timeInMillis), Unixtime.fromMillis(to.timeInMillis), true)
            .subscribeOn(Schedulers.io())
            .blockingGet(emptyList())
        return events.mapTo(ArrayList()) {
            ScheduleItem(it.summary.value, it.time.toStartTime().millis, it.time.toEndTime().millis)
        }
    }
}
