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

    /**
     * Moves the given calendar back to 00:00:00.000 of its own day. The calendar passed in is
     * changed.
     */
    @JvmStatic
    fun adjustToDayBoundary(calendar: Calendar): Calendar {
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }
}
