package jp.co.weltalin.android.ycalendar.domain.entity.schedule

import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.TimeZone

class ScheduleTest {
    private val start = MAY_1_AT_10
    private val day = 86_400L

    @Test
    fun dailyOccurrencesInTheWindowLeaveOutExceptionsAndChildren() {
        val errors = mutableListOf<Throwable>()
        val occurrences = standup(Recurrence.Daily(exceptIds = listOf(start.plusSeconds(day))))
            .expandOccurrencesSafely(start, start.plusSeconds(4 * day - 1), listOf(start.plusSeconds(3 * day))) { errors += it }
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(listOf(0L, 2 * day), occurrences.map { it.time.startTime.seconds - start.seconds }.sorted())
    }

    /** An all-day weekly repeat is on each of its days (its all-day values are read as dates). */
    @Test
    fun allDayWeeklyIsOnEachOfItsDays() {
        val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
        val first = Unixtime.fromSeconds(1_791_126_000L) // Monday 5 October 2026, 00:00 in Tokyo
        val weekly = standup(Recurrence.Weekly(limit = Recurrence.Limit.Count(3), exceptIds = emptyList(), dayOfWeeks = listOf(Recurrence.DayOfWeek.MONDAY)))
            .copy(time = Schedule.Time(first, first.plusSeconds(day - 1), tokyo, tokyo, true))
        val occurrences = weekly.expandOccurrencesSafely(first, first.plusSeconds(21 * day), emptyList()) { throw it }
        assertEquals(listOf(0L, 7 * day, 14 * day), occurrences.map { it.time.startTime.seconds - first.seconds }.sorted())
    }

    /** A schedule moved to another day starts there at its own start time, not at its end time. */
    @Test
    fun movedToAnotherDayItStartsAtItsOwnTime() {
        val tokyo = TimeZone.getTimeZone("Asia/Tokyo")
        val newStart = standup(null).alignToTargetDate(MAY_1_AT_10.plusSeconds(2 * day + 5 * 3600), tokyo)
        assertEquals(MAY_1_AT_10.seconds + 2 * day, newStart.seconds)
    }

    /** On a phone set to UTC a weekly 18:30 repeats at 18:30, its first day once (ical4j's registry takes UTC for London). */
    @Test
    fun weeklyOnAUtcPhoneRepeatsAtItsOwnTime() {
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val utc = TimeZone.getDefault()
            val first = Unixtime.fromSeconds(1_782_930_600L) // Wednesday 1 July 2026, 18:30 UTC
            val weekly = standup(Recurrence.Weekly(limit = Recurrence.Limit.Count(3), exceptIds = emptyList(), dayOfWeeks = listOf(Recurrence.DayOfWeek.WEDNESDAY)))
                .copy(time = Schedule.Time(first, first.plusSeconds(3600), utc, utc, false))
            val errors = mutableListOf<Throwable>()
            val occurrences = weekly.expandOccurrencesSafely(first, first.plusSeconds(21 * day), emptyList()) { errors += it }
            assertEquals(emptyList<Throwable>(), errors)
            assertEquals(listOf(0L, 7 * day, 14 * day), occurrences.map { it.time.startTime.seconds - first.seconds }.sorted())
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
