/*
 * Builds calendar bounds in the default time zone, creating a new Calendar on every call so no
 * state is shared. getMaxMillis and getUpperBoundMillis compute the same instant, and
 * getEpochMillis always returns 0.
 */
package app.display

import java.util.Calendar

object CalendarBounds {
    @JvmStatic
    fun getEpochCalendar(): Calendar {
        return Calendar.getInstance().apply {
            // clear() zeroes every field, including the time of day, so the result is local
            // midnight of the set day rather than the current time.
            clear()
            set(1970, 0, 1)
        }
    }

    fun getMaxMillis(): Long {
        val maxCal: Calendar = Calendar.getInstance().apply {
            clear()
            set(Calendar.YEAR, 2040)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            // Stepping back one millisecond from the set midnight gives the last instant before
            // it, which serves as an inclusive upper bound.
            add(Calendar.MILLISECOND, -1)
        }
        return maxCal.timeInMillis
    }

    fun getUpperBoundMillis(): Long {
        val maxCal: Calendar = Calendar.getInstance().apply {
            clear()
            set(Calendar.YEAR, 2040)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.MILLISECOND, -1)
        }
        return maxCal.timeInMillis
    }

    fun getEpochMillis(): Long {
        return Calendar.getInstance()
            .apply {
                setTimeInMillis(0L)
            }
            .timeInMillis
    }
}
