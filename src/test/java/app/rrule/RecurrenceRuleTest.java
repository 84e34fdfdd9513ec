/*
 * Tests how RecurrenceRule.parse and getRepeatEndTime find when a series ends. With COUNT it ends
 * at the end of the final occurrence. With UNTIL it ends at the UNTIL instant, unless an RDATE
 * lies later. With neither it gives -1.
 */
package app.rrule;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class RecurrenceRuleTest {

    /**
     * The month is 1-based here and shifted for Calendar. clear() zeroes the seconds and
     * milliseconds, so the result is exactly on the hour in the default time zone.
     */
    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void countedWeeklyRuleEndsOnTheLastListedDay() throws Exception {
        // Monday 2024-01-08 10:00-11:00, every other week on MO,WE, four times:
        // 8th, 10th, (week of the 15th skipped), 22nd, 24th.
        RecurrenceRule rule = RecurrenceRule.parse("FREQ=WEEKLY;INTERVAL=2;COUNT=4;BYDAY=MO,WE");
        assertEquals(at(2024, 1, 24, 11), rule.getRepeatEndTime(at(2024, 1, 8, 10), at(2024, 1, 8, 11), -1));
    }

    @Test
    public void untilWinsAndALaterRdateMovesTheEnd() throws Exception {
        RecurrenceRule rule = RecurrenceRule.parse("FREQ=DAILY;UNTIL=20240110T000000Z");
        long start = at(2024, 1, 1, 10);
        assertEquals(1704844800000L, rule.getRepeatEndTime(start, start + 3600000L, -1));
        rule.setRdate("20240105T000000Z,20240120T000000Z");
        // 1705708800000 is ten days after the UNTIL instant, which is the 20th RDATE. Here the
        // one-hour event length is added, while the UNTIL end above carries no length.
        assertEquals(1705708800000L + 3600000L, rule.getRepeatEndTime(start, start + 3600000L, -1));
    }

    @Test
    public void endlessRuleGivesTheNoEndValue() throws Exception {
        RecurrenceRule rule = RecurrenceRule.parse("FREQ=MONTHLY;BYMONTHDAY=5");
        assertEquals(-1L, rule.getRepeatEndTime(at(2024, 1, 5, 9), at(2024, 1, 5, 10), -1));
        // Started on Jan 5, four monthly occurrences fall on Jan, Feb, Mar and Apr 5, so the last
        // one ends on Apr 5 at 10:00.
        assertEquals(at(2024, 4, 5, 10), RecurrenceRule.parse("FREQ=MONTHLY;COUNT=4")
                .getRepeatEndTime(at(2024, 1, 5, 9), at(2024, 1, 5, 10), -1));
    }
}
