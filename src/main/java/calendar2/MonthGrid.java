/*
 * Builds a six-week grid of 42 consecutive days as epoch milliseconds, starting from the calendar
 * DateUtil gives for the year, month and day. The number of weeks in use comes from
 * DateUtil.getWeekOfMonth; it is 6 until fillDates sets it.
 */
package calendar2;

import app.util.DateUtil;

import java.util.Calendar;

public class MonthGrid {
    public long[][] dates;
    private int weekCount;
    private final int year;
    private final int month;

    public MonthGrid(int year, int month, int day) {
        dates = new long[6][7];
        weekCount = 6;
        this.year = year;
        this.month = month;
        fillDates(day);
    }

    private void fillDates(int day) {
        Calendar monthStart = DateUtil.getMonthStartCalendar(year, month, day);
        // Each step adds one calendar day, so the 42 cells run day by day across the six rows.
        for (int week = 0; week < 6; ++week) {
            for (int d = 0; d < 7; ++d) {
                dates[week][d] = monthStart.getTimeInMillis();
                monthStart.add(Calendar.DATE, 1);
            }
        }
        weekCount = DateUtil.getWeekOfMonth(year, month, day);
    }

    public int getWeekCount() {
        return weekCount;
    }
}
