package jp.co.weltalin.android.ycalendar.schedule

/** One schedule as the list widget shows it: its title and its start and end (epoch millis). */
data class ScheduleItem(val title: String, val startTime: Long, val endTime: Long)
