/*
 * Tests that DateUtils.daysSince counts calendar-day boundaries, not 24-hour periods, and gives a
 * negative count for a future day.
 */
package app.time

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

class DateUtilsTest {

    /**
     * Only the day, hour and minute are moved, and seconds stay as now. A negative daysBack gives
     * a day in the future.
     */
    private fun todayAt(hour: Int, minute: Int, daysBack: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -daysBack)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }

    @Test
    fun countsCalendarDaysNotElapsedHours() {
        // The once-a-day error log is due again only from the next calendar day.
        assertEquals(0, DateUtils.daysSince(todayAt(0, 1)))
        // Yesterday at 23:59 is less than a day ago, yet counts as 1.
        assertEquals(1, DateUtils.daysSince(todayAt(23, 59, daysBack = 1)))
        assertEquals(30, DateUtils.daysSince(todayAt(12, 0, daysBack = 30)))
        assertEquals(-1, DateUtils.daysSince(todayAt(12, 0, daysBack = -1)))
    }
}
