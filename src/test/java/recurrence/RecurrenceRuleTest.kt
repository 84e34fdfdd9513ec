/*
 * Checks RecurrenceRule conversion between Recurrence values and RRULE strings. The first test
 * sends five editor-level rules through text and back, restores their exception dates and expects
 * the originals. It also pins one exact string. The second test expects rules the editor cannot
 * show to become RuleBased or Unsupported, and an unsupported rule to be written back unchanged.
 */
package recurrence

import app.calendar.model.Unixtime
import app.reminder.model.Recurrence
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

class RecurrenceRuleTest {

    /**
     * clear() first zeroes every field, so the seconds and milliseconds are 0 rather than taken
     * from the current time.
     */
    private val start: Calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo")).apply {
        clear()
        set(2024, Calendar.JANUARY, 17, 10, 0) // a Wednesday, the third of the month
    }

    @Test
    fun simpleRulesSurviveTheRRuleRoundTrip() {
        // One exception date shared by every rule; the round trip loses it, and withExceptIds puts
        // it back before comparing.
        val except = listOf(Unixtime.fromSeconds(1_706_000_000))
        val rules = listOf(
            Recurrence.Daily(Recurrence.Interval(2), Recurrence.Limit.Count(5), except),
            Recurrence.Weekly(
                Recurrence.Interval.one(), Recurrence.Limit.UntilTime(Unixtime.fromSeconds(1_709_251_199)), except,
                listOf(Recurrence.DayOfWeek.MONDAY, Recurrence.DayOfWeek.WEDNESDAY)
            ),
            Recurrence.Monthly(
                Recurrence.Interval.one(), null, except,
                Recurrence.MonthlyPattern(Recurrence.MonthlyPattern.WeekPosition.THIRD, Recurrence.DayOfWeek.WEDNESDAY)
            ),
            Recurrence.Monthly(Recurrence.Interval(3), null, except, null),
            Recurrence.Yearly(Recurrence.Interval.one(), Recurrence.Limit.Count(10), except),
        )
        for (recurrence in rules) {
            val rule = RecurrenceRule.fromRecurrence(recurrence)
            // The RRULE string is the failure message, so a failing case names its rule. The
            // parsed rule is converted to a Recurrence, back to a rule and to a Recurrence again
            // before comparing.
            assertEquals(rule.toRRuleString(), recurrence, RecurrenceRule.parse(rule.toRRuleString()).let {
                // An RRULE string carries no exception dates; they come back from the stored row.
                RecurrenceRule.fromRecurrence(it.toRecurrence(start)).toRecurrence(start)
            }.let { withExceptIds(it, except) })
        }
        // 1_709_251_199 s is 2024-02-29 23:59:59 UTC and is written as UNTIL with a Z suffix. The
        // fields come in the order FREQ, UNTIL, INTERVAL, BYDAY, INTERVAL=1 is written even though
        // it is one, and the days are joined as MO,WE.
        assertEquals(
            "FREQ=WEEKLY;UNTIL=20240229T235959Z;INTERVAL=1;BYDAY=MO,WE",
            RecurrenceRule.fromRecurrence(rules[1]).toRRuleString()
        )
    }

    @Test
    fun rulesTheEditorCannotShowStayRuleBasedOrUnsupported() {
        // Two days of the month fit no editor-level Monthly, so the test expects the rule-based
        // kind.
        assert(RecurrenceRule.parse("FREQ=MONTHLY;BYMONTHDAY=1,15").toRecurrence(start) is Recurrence.RuleBased.Monthly)
        // parse accepts the "RRULE:" prefix here; an hourly rule has no Recurrence kind and
        // becomes Unsupported.
        assert(RecurrenceRule.parse("RRULE:FREQ=HOURLY;INTERVAL=2").toRecurrence(start) is Recurrence.Unsupported)
        // An unsupported rule is written back as it was read.
        assertEquals("FREQ=HOURLY;INTERVAL=2", RecurrenceRule.fromRecurrence(
            RecurrenceRule.parse("FREQ=HOURLY;INTERVAL=2").toRecurrence(start)
        ).toRRuleString())
    }

    /**
     * Copies the given exception dates into the four data-class kinds; RuleBased and Unsupported
     * values come back unchanged.
     */
    private fun withExceptIds(recurrence: Recurrence, exceptIds: List<Unixtime>): Recurrence = when (recurrence) {
        is Recurrence.Daily -> recurrence.copy(exceptIds = exceptIds)
        is Recurrence.Weekly -> recurrence.copy(exceptIds = exceptIds)
        is Recurrence.Monthly -> recurrence.copy(exceptIds = exceptIds)
        is Recurrence.Yearly -> recurrence.copy(exceptIds = exceptIds)
        else -> recurrence
    }
}
