/*
 * Checks two rules with the JVM default zone pinned to Tokyo. Schedule.Time keeps an all-day time
 * stored in UTC on its own calendar day in the device zone, while a timed one keeps its instant.
 * Recurrence.Weekly reports a restriction when it differs from a plain repeat on the given
 * weekday. setZone and restoreZone bracket every test, so the changed global default does not leak
 * into other tests.
 */
package app.display

import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class ScheduleTimeAndRecurrenceRulesTest {
    /**
     * Holds the default zone found before the test, for restoreZone to put back.
     */
    private lateinit var savedZone: TimeZone

    @Before
    fun setZone() {
        savedZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
    }

    @After
    fun restoreZone() {
        TimeZone.setDefault(savedZone)
    }

    /**
     * clear() zeroes the milliseconds, so built instants compare exactly.
     */
    private fun utcMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Long =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            clear()
            set(year, month, day, hour, minute, second)
        }.timeInMillis

    @Test
    fun allDayTimeStoredInUtcStartsOnItsOwnDayInTheDeviceZone() {
        // An all-day event of 2024-05-10 stored in UTC: 00:00:00 to 23:59:59 UTC.
        val time = Schedule.Time(
            startTime = Unixtime.fromMillis(utcMillis(2024, Calendar.MAY, 10, 0, 0, 0)),
            endTime = Unixtime.fromMillis(utcMillis(2024, Calendar.MAY, 10, 23, 59, 59)),
            startTimeZone = TimeZone.getTimeZone("UTC"),
            endTimeZone = TimeZone.getTimeZone("UTC"),
            isAllDay = true,
        )
        // Calendar.getInstance() uses the default zone set in setZone, so the fields read below
        // are Tokyo wall-clock fields.
        val start = Calendar.getInstance().apply { timeInMillis = time.toStartTime().millis }
        val end = Calendar.getInstance().apply { timeInMillis = time.toEndTime().millis }
        // The day stays May 10 at local midnight, not 09:00 as the raw instant would give in Tokyo.
        assertEquals(10, start.get(Calendar.DAY_OF_MONTH))
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY))
        assertEquals(10, end.get(Calendar.DAY_OF_MONTH))
        // 23:59:59 UTC would be 08:59 on May 11 in Tokyo (UTC+9), but the end stays on May 10
        // instead.
        assertEquals(23, end.get(Calendar.HOUR_OF_DAY))
    }

    @Test
    fun timedTimeKeepsItsInstant() {
        val millis = utcMillis(2024, Calendar.MAY, 10, 3, 30, 0)
        val time = Schedule.Time(
            startTime = Unixtime.fromMillis(millis),
            endTime = Unixtime.fromMillis(millis + 3_600_000),
            startTimeZone = TimeZone.getTimeZone("UTC"),
            endTimeZone = TimeZone.getTimeZone("UTC"),
            isAllDay = false,
        )
        assertEquals(millis, time.toStartTime().millis)
        assertEquals(millis + 3_600_000, time.toEndTime().millis)
    }

    @Test
    fun weeklyRecurrenceIsRestrictedOnlyWhenItLeavesTheDefaults() {
        // Monday only, with interval and limit left at their defaults, is the baseline that is not
        // restricted.
        val plain = Recurrence.Weekly(exceptIds = emptyList(), dayOfWeeks = listOf(Recurrence.DayOfWeek.MONDAY))
        assertFalse(plain.isRestrictedFor(Recurrence.DayOfWeek.MONDAY))
        // Another weekday, a longer interval or a count limit each restrict the event.
        assertTrue(plain.isRestrictedFor(Recurrence.DayOfWeek.TUESDAY))
        assertTrue(plain.copy(interval = Recurrence.Interval(2)).isRestrictedFor(Recurrence.DayOfWeek.MONDAY))
        assertTrue(plain.copy(limit = Recurrence.Limit.Count(3)).isRestrictedFor(Recurrence.DayOfWeek.MONDAY))
    }
}
