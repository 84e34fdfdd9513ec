/*
 * Converts between the app's repeat type codes and RecurrenceRule objects. The codes are 20–25 for
 * simple patterns and 99 for anything else. buildRecurrence creates a rule from a code plus
 * optional until and count values. parseRecurrence parses an RRULE string and reduces it, through
 * classifyRecurrence, to a three-value array of code, until and count. In both directions, -1
 * stands for an unset value.
 */
package app.calendar2;

import app.recurrence.DaysOfWeekRule;
import app.recurrence.WeekdayRule;
import app.rrule.DailyRule;
import app.rrule.MonthlyRule;
import app.rrule.RecurrenceRule;
import app.rrule.WeeklyRule;
import app.rrule.YearlyRule;
import app.util.DebugLog;

import java.text.ParseException;

public class RecurrenceUtil {
    /**
     * An unknown code returns null. Any negative unixTime or repeatCount leaves until or count
     * unset; for example, (24, -1, -1) gives a weekly rule with interval 2 and no end.
     */
    public static RecurrenceRule buildRecurrence(int repeatType, long unixTime, int repeatCount) {
        RecurrenceRule rule;
        switch (repeatType) {
            case 20:
                rule = new DailyRule();
                rule.setInterval(1);
                break;
            case 21:
                rule = new WeeklyRule();
                rule.setInterval(1);
                break;
            case 22:
                rule = new MonthlyRule();
                rule.setInterval(1);
                break;
            case 23:
                rule = new YearlyRule();
                rule.setInterval(1);
                break;
            case 24:
                rule = new WeeklyRule();
                rule.setInterval(2);
                break;
            case 25:
                // Weekly on Monday to Friday
                rule = new WeeklyRule();
                // Case 25 sets weekdays but no interval, unlike the other cases.
                WeekdayRule wd = new DaysOfWeekRule();
                wd.addDay(2);
                wd.addDay(3);
                wd.addDay(4);
                wd.addDay(5);
                wd.addDay(6);
                rule.setWeekdays(wd);
                break;
            default:
                return null;
        }
        if (-1 < unixTime) {
            rule.setUntil(unixTime);
        }
        if (-1 < repeatCount) {
            rule.setCount(repeatCount);
        }
        return rule;
    }

    // Maps a rule to a repeat type code; 99 means a rule that has no simple code
    private static int classifyRecurrence(RecurrenceRule rule) {
        // Any count makes the code 99, so a rule built with a repeatCount does not come back as
        // its original code; until does not affect the code.
        if (rule.getCount() != -1) {
            return 99;
        }
        if (rule.hasExtraRules()) {
            return 99;
        }
        if (rule.getMonthRule() != null && rule.getMonthRule().isSet()) {
            return 99;
        }
        WeekdayRule weekdays = rule.getWeekdays();
        if (weekdays == null) {
            switch (rule.getInterval()) {
                case 2:
                    if (rule instanceof WeeklyRule) {
                        return 24;
                    }
                    return 99;
                case 1:
                // An interval of -1 is treated like 1, so a rule without an explicit interval
                // still maps to 20–23.
                case -1:
                    if (rule instanceof DailyRule) {
                        return 20;
                    }
                    if (rule instanceof WeeklyRule) {
                        return 21;
                    }
                    if (rule instanceof MonthlyRule) {
                        return 22;
                    }
                    if (rule instanceof YearlyRule) {
                        return 23;
                    }
                    return 99;
                default:
                    return 99;
            }
        }
        // A Monday-to-Friday weekday set gives 25 whatever the rule's frequency class is.
        if (weekdays.isMondayToFriday()) {
            return 25;
        }
        if ((weekdays instanceof DaysOfWeekRule) && (rule instanceof WeeklyRule)) {
            // A weekly rule on a single weekday, such as only Tuesday, counts as plain weekly
            // (21).
            if (weekdays.getDayCount() == 1) {
                return 21;
            }
            return 99;
        }
        return 99;
    }

    /**
     * Returns {code, until, count}. The array is all -1 for a null or empty string, for a
     * ParseException (which is logged) or when parsing yields null. Other exceptions propagate.
     */
    public static long[] parseRecurrence(String rruleStr) {
        long[] result = new long[3];
        if (rruleStr != null && rruleStr.length() > 0) {
            try {
                RecurrenceRule rule = RecurrenceRule.parse(rruleStr);
                if (rule != null) {
                    result[0] = classifyRecurrence(rule);
                    result[1] = rule.getUntil();
                    result[2] = rule.getCount();
                    return result;
                }
            } catch (ParseException e) {
                DebugLog.errorWithThrowable("RRuleUtil", "RRule.parse() error", e);
            }
        }
        result[0] = -1;
        result[1] = -1;
        result[2] = -1;
        return result;
    }
}
