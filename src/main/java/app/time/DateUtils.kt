package app.time

import java.util.Calendar

object DateUtils {

    /**
     * Whole calendar days from the date of [time] to today, in the device zone: 0 on the same day,
     * 1 on the next day, negative for a date after today. The time of day is not counted.
     */
    @JvmStatic
    fun daysSince(time: Calendar): Int {
        val from = startOfDay(time)
        val today = startOfDay(Calendar.getInstance())
        // Rounded, so a day shortened or lengthened by a daylight-saving change still counts as one.
        return Math.round((today.timeInMillis - from.timeInMillis) / 86_400_000.0).toInt()
    }

    private fun startOfDay(time: Calendar): Calendar {
        return Calendar.getInstance().apply {
            clear()
            set(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH))
        }
    }
}
