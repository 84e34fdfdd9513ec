/*
 * Moves a calendar to the next date that is the fourth occurrence of the rule's first weekday in
 * its month; toString writes it as 4 plus the day code.
 */
package app.recurrence;

import java.util.Calendar;

/**
 * 第4週を表す
 */
public class FourthWeekdayRule extends WeekdayRule {

    /**
     * コンストラクタ
     *
     * @param days 曜日文字列
     */
    public FourthWeekdayRule(String days) {
        super(days);
    }

    @Override
    public void advance(Calendar calendar) {
        if (this.days.size() < 1) {
            throw new RuntimeException("DayOfWeeks.size() is 0");
        }

        int date = this.days.get(0);
        calendar.add(Calendar.DATE, 1);
        while (date != calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, 1);
        }
        // Every month has a fourth occurrence of each weekday, so this loop ends within four
        // weekly steps; starting from a fifth occurrence, it passes 1, 2 and 3 of the next month.
        while (4 != calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
            calendar.add(Calendar.DATE, 7);
        }
    }

    @Override
    public String toString() {
        return "4" + this.dayName(this.days.get(0));
    }
}
