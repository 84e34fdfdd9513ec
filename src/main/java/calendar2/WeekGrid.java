/*
 * Builds a six-week grid of 42 consecutive days as epoch milliseconds. It starts at midnight of
 * the given time's date, moved back by DateUtil to the week start given by startOfWeek.
 */
package calendar2;

import app.util.DateUtil;

import java.util.Calendar;

public class WeekGrid {
    public long[][] dates;

    public WeekGrid(long dateTime, int startOfWeek) {
        dates = new long[6][7];
        fillDates(dateTime, startOfWeek);
    }

    private void fillDates(long dateTime, int startOfWeek) {
        Calendar tempDate = Calendar.getInstance();
        tempDate.setTimeInMillis(dateTime);

        Calendar weekCalendar = Calendar.getInstance();
        // clear() zeroes the time fields, so only year, month and date survive; 15:40 on a
        // Wednesday becomes midnight that day.
        weekCalendar.clear();
        weekCalendar.set(tempDate.get(Calendar.YEAR), tempDate.get(Calendar.MONTH), tempDate.get(Calendar.DATE));

        DateUtil.moveToWeekStart(weekCalendar, startOfWeek);
        for (int i = 0; i < 6; i += 1) {
            for (int j = 0; j < 7; ++j) {
                dates[i][j] = weekCalendar.getTimeInMillis();
                weekCalendar.add(Calendar.DATE, 1);
            }
        }
    }
}
