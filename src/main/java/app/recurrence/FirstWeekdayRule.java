/*
 * Moves a calendar to the next date that is the first occurrence of the rule's first weekday in a
 * month; toString writes it as 1 plus the day code, e.g. 1MO.
 */
package app.recurrence;

import java.util.Calendar;

/**
 * 第1週を表す
 */
public class FirstWeekdayRule extends WeekdayRule {

    /**
     * コンストラクタ
     *
     * @param days 曜日文字列
     */
    public FirstWeekdayRule(String days) {
        super(days);
    }

    @Override
    public void advance(Calendar calendar) {
        if (this.days.size() < 1) {
            throw new RuntimeException("DayOfWeeks.size() is 0");
        }

        int date = this.days.get(0);
        // After one forced day, the loops find the weekday and then jump by weeks until its
        // in-month count is 1; from a month's second Monday, that lands on the next month's first
        // Monday.
        calendar.add(Calendar.DATE, 1);
        while (date != calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, 1);
        }
        while (1 != calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
            calendar.add(Calendar.DATE, 7);
        }
    }

    @Override
    public String toString() {
        return "1" + this.dayName(this.days.get(0));
    }
}
