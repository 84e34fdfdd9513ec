/*
 * Moves a calendar to the last given weekday of the following month; toString writes it as -1 plus
 * the day code, e.g. -1FR.
 */
package app.recurrence;

import java.util.Calendar;

/**
 * 最終週を表す
 */
public class LastWeekdayRule extends WeekdayRule {

    /**
     * コンストラクタ
     *
     * @param days 曜日文字列
     */
    public LastWeekdayRule(String days) {
        super(days);
    }

    @Override
    public void advance(Calendar calendar) {
        if (this.days.size() < 1) {
            throw new RuntimeException("DayOfWeeks.size() is 0");
        }

        calendar.add(Calendar.MONTH, 1);
        // add(MONTH) may clamp the day, e.g. 31 to 30, but jumping to the month's actual last day
        // makes the start day irrelevant; the loop then walks back at most six days.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        int date = this.days.get(0);
        while (date != calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, -1);
        }
    }

    @Override
    public String toString() {
        return "-1" + this.dayName(this.days.get(0));
    }
}
