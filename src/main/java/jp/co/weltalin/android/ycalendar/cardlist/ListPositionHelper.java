package jp.co.weltalin.android.ycalendar.cardlist;

import java.util.Calendar;

/**
 * Positions of the older screen's day card list: one row a day, row 0 being 1 January 1970 in
 * the device zone.
 */
public final class ListPositionHelper {

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private ListPositionHelper() {
    }

    private static Calendar origin() {
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(1970, Calendar.JANUARY, 1);
        return calendar;
    }

    /** The row of the date's day. */
    public static int dateToPosition(long date) {
        final Calendar day = Calendar.getInstance();
        day.setTimeInMillis(date);
        final Calendar start = origin();
        start.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Rounding absorbs the daylight-saving hour between two local midnights.
        return (int) Math.round((start.getTimeInMillis() - origin().getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /** The local midnight of the row's day. */
    public static Calendar positionToDate(int position) {
        final Calendar calendar = origin();
        calendar.add(Calendar.DATE, position);
        return calendar;
    }

    /** The row of today. */
    public static int getInitialPosition() {
        return dateToPosition(System.currentTimeMillis());
    }
}
