package jp.co.weltalin.android.ycalendar.infra.source.db.invalid

import android.content.Context
import app.calendar.model.Unixtime
import app.display.CalendarBounds
import jp.co.weltalin.android.ycalendar.AppComponentFactory
import sync.state.IgnoredErrorCodes

/**
 * The signed-in account's schedules that the server refused (the invalid data list), read from
 * the app's schedule store as the invalid data list and the daily stats read them.
 */
class InvalidDataSource(context: Context) {

    private val appContext = context.applicationContext

    /** How many schedules carry an error code the list shows; 0 when signed out. */
    fun count(): Long {
        val guid = AppComponentFactory.createEventRepository(appContext).getCurrentGuid() ?: return 0L
        return AppComponentFactory.createRemoteConfigRepository(appContext)
            .getSchedulesWithErrors(guid, IgnoredErrorCodes.errorCodes, Unixtime.fromMillis(CalendarBounds.getMaxMillis()))
            .blockingGet(listOf())
            .size
            .toLong()
    }
}
