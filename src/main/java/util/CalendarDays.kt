package util

import java.util.Calendar

/**
 * Moves this calendar to the last second of its day, 23:59:59.000 (the end of an all-day
 * schedule).
 */
fun Calendar.setEndOfDay() {
    set(Calendar.HOUR_OF_DAY, 23)
    set(Calendar.MINUTE, 59)
    set(Calendar.SECOND, 59)
    set(Calendar.MILLISECOND, 0)
}

/**
 * The same date and time of day as read in this calendar's own zone, as a calendar of the
 * device's zone. An all-day date thus stays on its day whatever zone it was stored in.
 */
fun Calendar.toAllDayCalendar(): Calendar {
    val source = this
    return Calendar.getInstance().apply {
        clear()
        set(
            source.get(Calendar.YEAR),
            source.get(Calendar.MONTH),
            source.get(Calendar.DAY_OF_MONTH),
            source.get(Calendar.HOUR_OF_DAY),
            source.get(Calendar.MINUTE),
            source.get(Calendar.SECOND),
        )
        set(Calendar.MILLISECOND, source.get(Calendar.MILLISECOND))
    }
}
