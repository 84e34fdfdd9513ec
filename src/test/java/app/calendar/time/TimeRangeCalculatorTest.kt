/*
 * Checks TimeRangeCalculator.getTimeRange with Tokyo as both zones and as the at helper's zone, so
 * day boundaries agree. All-day input snaps to local midnight, and timed input passes through
 * unchanged.
 */
package app.calendar.time

import app.calendar.model.Unixtime
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class TimeRangeCalculatorTest {
    private val tokyo = TimeZone.getTimeZone("Asia/Tokyo")

    /**
     * Builds an instant from Tokyo wall-clock fields with a zero-based month. clear() zeroes the
     * seconds and milliseconds, which set() would otherwise leave at the current time.
     */
    private fun at(year: Int, month: Int, day: Int, hour: Int, minute: Int): Unixtime =
        Unixtime.fromMillis(Calendar.getInstance(tokyo).apply {
            clear()
            set(year, month, day, hour, minute)
        }.timeInMillis)

    @Test
    fun allDayEventOfOneDayEndsAtTheLastSecondOfThatDay() {
        val (start, end) = TimeRangeCalculator.getTimeRange(
            at(2026, Calendar.MARCH, 20, 9, 30), at(2026, Calendar.MARCH, 20, 18, 0), tokyo, tokyo, true)
        assertEquals(at(2026, Calendar.MARCH, 20, 0, 0), start)
        // 86400 - 1 = 86399 s, so a one-day event ends at 23:59:59 on March 20.
        assertEquals(at(2026, Calendar.MARCH, 20, 0, 0).plusSeconds(24 * 60 * 60 - 1), end)
    }

    @Test
    fun allDayEventOverDaysEndsOneSecondBeforeItsEndDay() {
        val (start, end) = TimeRangeCalculator.getTimeRange(
            at(2026, Calendar.MAY, 3, 12, 0), at(2026, Calendar.MAY, 6, 8, 0), tokyo, tokyo, true)
        assertEquals(at(2026, Calendar.MAY, 3, 0, 0), start)
        // The 08:00 on May 6 is dropped: the expected end is May 5 at 23:59:59.
        assertEquals(at(2026, Calendar.MAY, 6, 0, 0).minusSeconds(1), end)
    }

    @Test
    fun timedEventKeepsItsTimes() {
        val (start, end) = TimeRangeCalculator.getTimeRange(
            at(2026, Calendar.MAY, 3, 12, 0), at(2026, Calendar.MAY, 3, 13, 15), tokyo, tokyo, false)
        assertEquals(at(2026, Calendar.MAY, 3, 12, 0), start)
        assertEquals(at(2026, Calendar.MAY, 3, 13, 15), end)
    }
}
