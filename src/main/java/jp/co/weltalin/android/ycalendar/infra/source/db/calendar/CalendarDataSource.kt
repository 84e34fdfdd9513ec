package jp.co.weltalin.android.ycalendar.infra.source.db.calendar

import android.content.Context
import android.database.DatabaseUtils
import app.stamp2.DbManager

/** The old local schedule table of the app database (schedules kept only on this phone). */
class CalendarDataSource(context: Context) {

    private val appContext = context.applicationContext

    fun hasLocalSchedules(): Boolean =
        DatabaseUtils.queryNumEntries(DbManager.getInstance(appContext).database, "schedule", "deleted = 0") > 0
}
