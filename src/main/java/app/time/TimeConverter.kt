package app.time

import java.util.Calendar

object TimeConverter {

    /**
     * Milliseconds since the epoch of the instant the calendar holds.
     */
    @JvmStatic
    fun toMillis(calendar: Calendar): Long = calendar.timeInMillis
}
