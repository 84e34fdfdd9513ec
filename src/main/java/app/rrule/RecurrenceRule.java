package app.rrule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.recurrence.WeekdayRule;

/**
 * An RRULE (RFC 5545) of the legacy schedule tables: its frequency (the subclass), interval,
 * end time, count, weekdays (BYDAY) and month part (BYMONTHDAY, BYMONTH). Parts it does not model
 * are kept as they were read and written back by toString.
 */
public abstract class RecurrenceRule {

    /** -1 when the rule names no interval, which means every period. */
    private int interval = -1;

    /** End time in epoch milliseconds; -1 when the rule has no UNTIL. */
    private long until = -1;

    /** -1 when the rule has no COUNT. */
    private int count = -1;

    private WeekdayRule weekdays;

    private final MonthRule monthRule = new MonthRule();

    /** Other parts (BYSETPOS, BYYEARDAY, WKST ...) in the order they were read. */
    private final Map<String, String> extraRules = new LinkedHashMap<String, String>();

    /** The FREQ value of this rule. */
    protected abstract String getFrequency();

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public long getUntil() {
        return until;
    }

    public void setUntil(long until) {
        this.until = until;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public WeekdayRule getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(WeekdayRule weekdays) {
        this.weekdays = weekdays;
    }

    public MonthRule getMonthRule() {
        return monthRule;
    }

    public boolean hasExtraRules() {
        return !extraRules.isEmpty();
    }

    /**
     * Reads "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE" (an "RRULE:" prefix is allowed). A FREQ other
     * than DAILY, WEEKLY, MONTHLY or YEARLY gives null.
     *
     * @throws ParseException when a part has no "=", FREQ is missing, or a value does not parse.
     */
    public static RecurrenceRule parse(String rrule) throws ParseException {
        String text = rrule.trim();
        if (text.toUpperCase(Locale.ENGLISH).startsWith("RRULE:")) {
            text = text.substring("RRULE:".length());
        }
        Map<String, String> parts = new LinkedHashMap<String, String>();
        int offset = 0;
        for (String part : text.split(";")) {
            if (part.length() > 0) {
                int eq = part.indexOf('=');
                if (eq <= 0) {
                    throw new ParseException("Invalid rule part '" + part + "' in '" + rrule + "'", offset);
                }
                parts.put(part.substring(0, eq).toUpperCase(Locale.ENGLISH), part.substring(eq + 1));
            }
            offset += part.length() + 1;
        }
        String freq = parts.remove("FREQ");
        if (freq == null) {
            throw new ParseException("No FREQ in '" + rrule + "'", 0);
        }
        RecurrenceRule rule;
        String upperFreq = freq.toUpperCase(Locale.ENGLISH);
        if ("DAILY".equals(upperFreq)) {
            rule = new DailyRule();
        } else if ("WEEKLY".equals(upperFreq)) {
            rule = new WeeklyRule();
        } else if ("MONTHLY".equals(upperFreq)) {
            rule = new MonthlyRule();
        } else if ("YEARLY".equals(upperFreq)) {
            rule = new YearlyRule();
        } else {
            return null;
        }
        try {
            for (Map.Entry<String, String> entry : parts.entrySet()) {
                String value = entry.getValue();
                switch (entry.getKey()) {
                    case "INTERVAL":
                        rule.interval = Integer.parseInt(value);
                        break;
                    case "COUNT":
                        rule.count = Integer.parseInt(value);
                        break;
                    case "UNTIL":
                        rule.until = parseUntil(value);
                        break;
                    case "BYDAY":
                        rule.weekdays = WeekdayRule.parse(value);
                        if (rule.weekdays == null) {
                            rule.extraRules.put(entry.getKey(), value);
                        }
                        break;
                    case "BYMONTHDAY":
                        rule.monthRule.setMonthDay(Integer.parseInt(value));
                        break;
                    case "BYMONTH":
                        rule.monthRule.setMonth(Integer.parseInt(value));
                        break;
                    default:
                        rule.extraRules.put(entry.getKey(), value);
                        break;
                }
            }
        } catch (NumberFormatException e) {
            throw new ParseException("Invalid number in '" + rrule + "': " + e.getMessage(), 0);
        } catch (RuntimeException e) {
            // WeekdayRule rejects an unknown day code with a RuntimeException
            throw new ParseException("Invalid rule '" + rrule + "': " + e.getMessage(), 0);
        }
        return rule;
    }

    /** A date ("20240131") is the start of that day in UTC; a date-time ends in Z for UTC. */
    private static long parseUntil(String value) throws ParseException {
        String pattern;
        if (value.length() == 8) {
            pattern = "yyyyMMdd";
        } else if (value.endsWith("Z")) {
            pattern = "yyyyMMdd'T'HHmmss'Z'";
        } else {
            pattern = "yyyyMMdd'T'HHmmss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        Date date = format.parse(value);
        return date.getTime();
    }

    /** The rule in RRULE value form, e.g. "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE". */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("FREQ=").append(getFrequency());
        if (interval != -1) {
            builder.append(";INTERVAL=").append(interval);
        }
        if (until != -1) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            builder.append(";UNTIL=").append(format.format(new Date(until)));
        }
        if (count != -1) {
            builder.append(";COUNT=").append(count);
        }
        if (weekdays != null) {
            builder.append(";BYDAY=").append(weekdays.toString());
        }
        if (monthRule.getMonthDay() != 0) {
            builder.append(";BYMONTHDAY=").append(monthRule.getMonthDay());
        }
        if (monthRule.getMonth() != 0) {
            builder.append(";BYMONTH=").append(monthRule.getMonth());
        }
        for (Map.Entry<String, String> entry : extraRules.entrySet()) {
            builder.append(';').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }

    /** RDATE, EXRULE and EXDATE of the same event, as comma-joined text; only RDATE moves the end. */
    private String rdate;
    private String exrule;
    private String exdate;

    public void setRdate(String rdate) {
        this.rdate = rdate;
    }

    public void setExrule(String exrule) {
        this.exrule = exrule;
    }

    public void setExdate(String exdate) {
        this.exdate = exdate;
    }

    /**
     * End of the last occurrence of an event running from start to end: UNTIL when given, else the
     * COUNT-th occurrence plus the event's length; a later RDATE moves it on. A rule with neither
     * UNTIL nor COUNT gives noEnd.
     */
    public long getRepeatEndTime(long start, long end, int noEnd) {
        long result;
        if (until != -1) {
            result = until;
        } else if (count != -1) {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(start);
            int step = interval > 0 ? interval : 1;
            String freq = getFrequency();
            if (weekdays != null && weekdays.getDayCount() > 0) {
                // Each advance moves to the next listed day; a weekly rule skips the weeks the
                // interval leaves out whenever it enters a new week.
                for (int i = 1; i < count; i++) {
                    int before = (calendar.get(java.util.Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
                    weekdays.advance(calendar);
                    int after = (calendar.get(java.util.Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
                    if ("WEEKLY".equals(freq) && step > 1 && after <= before) {
                        calendar.add(java.util.Calendar.WEEK_OF_YEAR, step - 1);
                    }
                }
            } else {
                int field = "DAILY".equals(freq) ? java.util.Calendar.DAY_OF_MONTH
                        : "WEEKLY".equals(freq) ? java.util.Calendar.WEEK_OF_YEAR
                        : "MONTHLY".equals(freq) ? java.util.Calendar.MONTH : java.util.Calendar.YEAR;
                calendar.add(field, step * (count - 1));
            }
            result = calendar.getTimeInMillis() + Math.max(0, end - start);
        } else {
            return noEnd;
        }
        if (rdate != null && rdate.length() > 0) {
            for (String value : rdate.split(",")) {
                try {
                    long time = parseUntil(value.trim()) + Math.max(0, end - start);
                    if (time > result) {
                        result = time;
                    }
                } catch (ParseException e) {
                    // an unreadable RDATE leaves the end where the rule puts it
                }
            }
        }
        return result;
    }
}
