/*
 * Date and time helpers for calendar views: weekday names, day and week arithmetic on
 * java.util.Calendar, month-grid bounds, and Japanese-style labels built from string resources or
 * fixed text. Most methods use Calendar.getInstance, so they work in the device's default zone.
 * getWeekOfMonth combines getMonthStartCalendar, getMonthEndCalendar and getDaysBetweenDates. The
 * title methods build their arguments with getCalendarWithoutSeconds, formatMonthDayWeekday and
 * formatTime and fill them into resource templates. Each formatter is created fresh per call.
 */
package app.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import dates.DateUtils;
import jp.co.weltalin.android.ycalendar.R;

public class DateUtil {

    /**
     * Captured once at class load, so a later change of the default zone is not reflected here or
     * in createDateFormat.
     */
    public static final String defaultTimeZoneId = TimeZone.getDefault().getID();
    /** The same default zone id, under the name the sync code uses. */
    public static final String DEFAULT_TIME_ZONE_ID = defaultTimeZoneId;

    /**
     * Takes a Calendar.DAY_OF_WEEK value and returns the full Japanese weekday name. Any value
     * other than Monday through Saturday, including out-of-range ones, yields Sunday.
     */
    public static String getWeekdayName(int dayOfWeek) {
        if (dayOfWeek == Calendar.MONDAY) {
            return "月曜日";
        } else if (dayOfWeek == Calendar.TUESDAY) {
            return "火曜日";
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            return "水曜日";
        } else if (dayOfWeek == Calendar.THURSDAY) {
            return "木曜日";
        } else if (dayOfWeek == Calendar.FRIDAY) {
            return "金曜日";
        } else if (dayOfWeek == Calendar.SATURDAY) {
            return "土曜日";
        } else {
            return "日曜日";
        }
    }

    /**
     * Jumps to the month's last day and adds one, so the time of day is kept and December rolls
     * into January of the next year. For example, Jan 15 10:00 gives Feb 1 10:00.
     */
    public static Calendar getFirstDayOfNextMonth(long baseMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(baseMillis);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, lastDay);
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    public static void clearTime(Calendar calendar) {
        DateUtils.clearTime(calendar);
    }

    // Moves the calendar back to the most recent day that is the given first day of the week.
    public static void moveToWeekStart(Calendar calendar, int weekStart) {
        // Calendar numbers days from Sunday=1 to Saturday=7. With weekStart Monday (2), Sunday (1)
        // is below it, so the first branch adds -(1-(2-7)) = -6 days. Wednesday (4) takes the
        // second branch and adds -2.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek < weekStart) {
            calendar.add(Calendar.DATE, -(dayOfWeek - (weekStart - 7)));
        } else {
            calendar.add(Calendar.DATE, -(dayOfWeek - weekStart));
        }
    }

    /**
     * Reads year, month and day in the default zone, then builds a cleared calendar from only
     * those fields, which gives local midnight of that day.
     */
    public static long getStartOfDay(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timeInMillis);
        calendar.getTimeInMillis();
        Calendar startOfDay = Calendar.getInstance();
        startOfDay.clear();
        startOfDay.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return startOfDay.getTimeInMillis();
    }

    // Keeps the hour of day of timeInMillis; only minutes, seconds and milliseconds are reset.
    public static long truncateMinutes(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        // flooredCal starts at the current time, so every field from year to millisecond is
        // overwritten. For example, 14:37:12.345 becomes 14:00:00.000 on the same day.
        Calendar flooredCal = Calendar.getInstance();
        flooredCal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        flooredCal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        flooredCal.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        flooredCal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        flooredCal.set(Calendar.MINUTE, 0);
        flooredCal.set(Calendar.SECOND, 0);
        flooredCal.set(Calendar.MILLISECOND, 0);
        return flooredCal.getTimeInMillis();
    }

    /**
     * Adds calendar days, then sets the wall-clock time. For example, Mar 10 22:15 with days=1,
     * hour=9 and minute=0 gives Mar 11 09:00.
     */
    public static long addDaysAtTime(long timeInMillis, int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(timeInMillis);
        calendar.add(Calendar.DATE, days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A new SimpleDateFormat is made per call because the class is not thread-safe. Output is
     * eight digits such as "20240601", in the zone captured at class load.
     */
    public static SimpleDateFormat createDateFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(defaultTimeZoneId));
        return simpleDateFormat;
    }

    /**
     * month is 1-based. The result is the first cell of a month grid: June 2024 begins on a
     * Saturday, so with weekStart Sunday the result is May 26.
     */
    public static Calendar getMonthStartCalendar(int year, int month, int weekStart) {
        Calendar calendar = Calendar.getInstance();
        clearTime(calendar);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        moveToWeekStart(calendar, weekStart);
        return calendar;
    }

    /**
     * Anchoring at day 1 makes the +1 month step land on the first of the next month, and -1 day
     * then gives the last day. For example, February 2024 gives Feb 29.
     */
    private static Calendar getMonthEndCalendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        clearTime(calendar);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return calendar;
    }

    /**
     * isEndOfDay selects the all-day form, which shows the fixed word 終日 in place of a clock time.
     */
    public static String formatDateLabel(long timeInMillis, boolean isEndOfDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return isEndOfDay ? DateFormat.format("M/d(E) 終日", cal).toString() : DateFormat.format("M/d(E) kk:mm", cal).toString();
    }

    public static Calendar getToday() {
        Calendar calendar = Calendar.getInstance();
        DateUtil.clearTime(calendar);
        return calendar;
    }

    public static SimpleDateFormat createUtcDateFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.JAPAN);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }

    /**
     * Produces basic UTC timestamps such as "20240601T093000Z". T and Z are quoted literals, and
     * the UTC zone is what makes the trailing Z accurate.
     */
    public static SimpleDateFormat createUtcDateTimeFormat() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.JAPAN);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }

    public static String formatSlashDate(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);
        return DateFormat.format("yyyy/MM/dd", cal).toString();
    }

    /**
     * The result is signed, positive when start is later, and truncated toward zero: a 36-hour gap
     * gives 1 and -36 hours gives -1. The chained divisions amount to dividing by 86,400,000 ms
     * per day.
     */
    public static int getDaysDiff(long startMillis, long endMillis) {
        return (int)((startMillis - endMillis) / 1000 / 60 / 1440);
    }

    /**
     * title_date receives one argument, the month-day-weekday text of the timestamp.
     */
    public static String getDateTitle(Context context, long timestamp) {
        return context.getString(R.string.title_date, formatMonthDayWeekday(context, getCalendarWithoutSeconds(timestamp)));
    }

    public static String getDateRangeTitle(Context context, long startTimestamp, long endTimestamp) {
        return context.getString(R.string.title_date_range, new Object[]{formatMonthDayWeekday(context, getCalendarWithoutSeconds(startTimestamp)), formatMonthDayWeekday(context, getCalendarWithoutSeconds(endTimestamp))});
    }

    /**
     * Counts the week rows the month's grid spans. June 2024 with a Sunday start runs from May 26
     * to June 30, which are 35 days apart, so the result is 35/7+1 = 6.
     */
    public static int getWeekOfMonth(int year, int month, int weekStart) {
        Calendar monthStart = getMonthStartCalendar(year, month, weekStart);
        Calendar monthEnd = getMonthEndCalendar(year, month);
        return (getDaysBetweenDates(monthStart.getTimeInMillis(), monthEnd.getTimeInMillis()) / 7) + 1;
    }

    /**
     * Unlike getDaysDiff, this compares the dates after clearTime and returns the absolute
     * difference, so argument order does not matter.
     */
    public static int getDaysBetweenDates(long startMillis, long endMillis) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(startMillis);
        clearTime(calendar);
        long cal1Millis = calendar.getTimeInMillis();

        calendar.setTimeInMillis(endMillis);
        clearTime(calendar);
        long cal2Millis = calendar.getTimeInMillis();

        if (cal1Millis < cal2Millis) {
            return (int)((cal2Millis - cal1Millis) / 1000 / 60 / 1440);
        } else {
            return (int)((cal1Millis - cal2Millis) / 1000 / 60 / 1440);
        }
    }

    /**
     * Same as formatMonthDayWeekday but without spaces around the parentheses. The month and day
     * suffixes come from resources.
     */
    public static String formatDateWithWeekday(Context context, Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1)
                + context.getResources().getString(R.string.format_japanese_month)
                + calendar.get(Calendar.DAY_OF_MONTH)
                + context.getResources().getString(R.string.format_japanese_day)
                + "("
                + getWeekdayChar(calendar.get(Calendar.DAY_OF_WEEK))
                + ")";
    }

    /**
     * Uses fixed 年月日 characters rather than resources, with no zero padding, for example
     * "2024年6月1日".
     */
    public static String formatJapaneseDate(Calendar calendar) {
        return "" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String formatLongDate(Context context, Calendar calendar) {
        return calendar.get(Calendar.YEAR)
                + context.getResources().getString(R.string.format_japanese_year)
                + (calendar.get(Calendar.MONTH) + 1)
                + context.getResources().getString(R.string.format_japanese_month)
                + calendar.get(Calendar.DAY_OF_MONTH)
                + context.getResources().getString(R.string.format_japanese_day)
                + "("
                + getWeekdayChar(calendar.get(Calendar.DAY_OF_WEEK))
                + ")";
    }

    /**
     * Zeroes only seconds and milliseconds, so the title methods format times to the minute.
     */
    public static Calendar getCalendarWithoutSeconds(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    public static String formatMonthDay(Context context, Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1)
                + context.getResources().getString(R.string.format_japanese_month)
                + calendar.get(Calendar.DAY_OF_MONTH)
                + context.getResources().getString(R.string.format_japanese_day);
    }

    /**
     * The leading and trailing spaces around the weekday reach the title templates as part of the
     * argument.
     */
    public static String formatMonthDayWeekday(Context context, Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1)
                + context.getResources().getString(R.string.format_japanese_month)
                + calendar.get(Calendar.DAY_OF_MONTH)
                + context.getResources().getString(R.string.format_japanese_day)
                + " ("
                + getWeekdayChar(calendar.get(Calendar.DAY_OF_WEEK))
                + ") ";
    }

    /**
     * Fills a template with one date and two times, so it suits a range within a single day;
     * formatTimeRange includes both dates.
     */
    public static String getTimeRangeTitle(Context context, long startTimestamp, long endTimestamp) {
        return context.getString(R.string.title_time_range, new Object[]{
                formatMonthDayWeekday(context, getCalendarWithoutSeconds(startTimestamp)),
                formatTime(startTimestamp),
                formatTime(endTimestamp)
        });
    }

    public static String formatTimeRange(Context context, long startTimestamp, long endTimestamp) {
        return context.getString(R.string.title_date_time_range, new Object[]{
                formatMonthDayWeekday(context, getCalendarWithoutSeconds(startTimestamp)),
                formatTime(startTimestamp),
                formatMonthDayWeekday(context, getCalendarWithoutSeconds(endTimestamp)),
                formatTime(endTimestamp)
        });
    }

    /**
     * Gives the same result as getStartOfDay for the current moment: local midnight today.
     */
    public static long getTodayStartMillis() {
        Calendar nowCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(nowCal.get(Calendar.YEAR), nowCal.get(Calendar.MONTH), nowCal.get(Calendar.DAY_OF_MONTH));
        return cal.getTimeInMillis();
    }

    /**
     * Zero-pads both parts to 24-hour HH:mm, so 9:05 gives "09:05".
     */
    public static String formatTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String time = hour < 10 ? "0" + hour + ":" : hour + ":";
        int minute = cal.get(Calendar.MINUTE);
        return minute < 10 ? time + "0" + minute : time + minute;
    }

    public static Calendar getUtcCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Single-character form of getWeekdayName, with the same Sunday fallback for any other value.
     */
    public static String getWeekdayChar(int day) {
        if (day == Calendar.MONDAY) {
            return "月";
        } else if (day == Calendar.TUESDAY) {
            return "火";
        } else if (day == Calendar.WEDNESDAY) {
            return "水";
        } else if (day == Calendar.THURSDAY) {
            return "木";
        } else if (day == Calendar.FRIDAY) {
            return "金";
        } else if (day == Calendar.SATURDAY) {
            return "土";
        } else {
            return "日";
        }
    }
}
