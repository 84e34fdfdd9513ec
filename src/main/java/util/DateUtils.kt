package util

import java.util.Calendar

object DateUtils {
    /**
     * Moves the given calendar one day forward and returns it. The calendar passed in is changed.
     */
    @JvmStatic
    fun getNextDay(calendar: Calendar): Calendar {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar
    }
}
