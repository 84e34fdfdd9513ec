package jp.co.weltalin.android.ycalendar.lib;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers of the older alarm screen, in the device zone. */
public final class DateUtils {
    private DateUtils() {
    }

    /** The start (00:00) of the day that holds the time. */
    public static long toDayStart(long timeInMillis) {
        return app.util.DateUtil.getStartOfDay(timeInMillis);
    }

    /** Calendar days from one day start to another (a 23- or 25-hour day still counts one). */
    public static int daysBetween(long fromDayStart, long toDayStart) {
        return (int) Math.round((toDayStart - fromDayStart) / (double) android.text.format.DateUtils.DAY_IN_MILLIS);
    }

    /** e.g. "2026/12/16(水)". */
    public static String formatDate(Context context, Calendar calendar) {
        return new SimpleDateFormat("yyyy/MM/dd(E)", Locale.JAPAN).format(calendar.getTime());
    }

    /** e.g. "09:30". */
    public static String formatTime(long timeInMillis) {
        return new SimpleDateFormat("HH:mm", Locale.JAPAN).format(new Date(timeInMillis));
    }

    /** The reminder screen's name for {@link #toDayStart}. */
    public static long startOfDay(long timeInMillis) {
        return toDayStart(timeInMillis);
    }
}
