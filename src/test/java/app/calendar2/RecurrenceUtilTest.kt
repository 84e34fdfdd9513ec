/*
 * Round-trips legacy repeat codes with RecurrenceUtil. buildRecurrence takes a code, an end time
 * in milliseconds and a third value, with -1 where absent. parseRecurrence gives those three back
 * as a LongArray.
 */
package app.calendar2

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The legacy repeat codes (20 daily ... 25 weekdays) go to RRULE strings and back through app.rrule.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RecurrenceUtilTest {

    @Test
    fun weekdayCodeBuildsMondayToFridayAndReadsBack() {
        // -1 for the end leaves UNTIL out of the rule text.
        val rule = RecurrenceUtil.buildRecurrence(25, -1, -1)
        assertEquals("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR", rule.toString())
        assertArrayEquals(longArrayOf(25, -1, -1), RecurrenceUtil.parseRecurrence(rule.toString()))
    }

    @Test
    fun everyOtherWeekWithUntilKeepsTheEndTime() {
        // 2024-01-31T00:00:00Z
        val until = 1706659200000L
        val text = RecurrenceUtil.buildRecurrence(24, until, -1).toString()
        // The millisecond end becomes a UTC UNTIL in basic format and parses back to the same
        // value.
        assertEquals("FREQ=WEEKLY;INTERVAL=2;UNTIL=20240131T000000Z", text)
        assertArrayEquals(longArrayOf(24, until, -1), RecurrenceUtil.parseRecurrence(text))
    }

    @Test
    fun rulesWithoutASimpleCodeGive99AndBadTextGivesMinusOne() {
        assertEquals(99L, RecurrenceUtil.parseRecurrence("FREQ=MONTHLY;BYMONTHDAY=15")[0])
        assertEquals(99L, RecurrenceUtil.parseRecurrence("FREQ=DAILY;COUNT=3")[0])
        // An RRULE: prefix is accepted, so a plain daily rule still gives code 20.
        assertEquals(20L, RecurrenceUtil.parseRecurrence("RRULE:FREQ=DAILY")[0])
        // An unknown weekday, like a rule with no FREQ, gives -1 in all three slots.
        assertArrayEquals(longArrayOf(-1, -1, -1), RecurrenceUtil.parseRecurrence("FREQ=WEEKLY;BYDAY=XX"))
        assertArrayEquals(longArrayOf(-1, -1, -1), RecurrenceUtil.parseRecurrence("INTERVAL=2"))
        assertNull(RecurrenceUtil.buildRecurrence(7, -1, -1))
    }
}
