package jp.co.weltalin.android.ycalendar.util;

import java.util.Calendar;

/**
 * Date helpers of the older month screen. Month pages are counted from January 1970: page 0 is
 * January 1970, page 605 June 2020.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The month page of a date in the device zone. */
    public static int monthIndexOf(long dateInMillis) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        return (calendar.get(Calendar.YEAR) - 1970) * 12 + calendar.get(Calendar.MONTH);
    }

    /** The number of week rows in the month grid; month is 1-based. */
    public static int getWeekRows(int year, int month, int weekStart) {
        return app.util.DateUtil.getWeekOfMonth(year, month, weekStart);
    }

    /** A time as "yyyy/MM/dd HH:mm:ss" in the device zone (for logs). */
    public static String formatDateTime(long timeInMillis) {
        return new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.JAPAN).format(new java.util.Date(timeInMillis));
    }
}
