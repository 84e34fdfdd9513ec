/*
 * Moves a calendar to the next date that is the third occurrence of the rule's first weekday in
 * its month; toString writes it as 3 plus the day code.
 */
package app.recurrence;

import java.util.Calendar;

/**
 * 第3週を表す
 */
public class ThirdWeekdayRule extends WeekdayRule {

    /**
     * コンストラクタ
     *
     * @param days 曜日文字列
     */
    public ThirdWeekdayRule(String days) {
        super(days);
    }

    @Override
    public void advance(Calendar calendar) {
        // An empty day list makes get(0) throw IndexOutOfBoundsException.
        int date = this.days.get(0);
        calendar.add(Calendar.DATE, 1);
        while (date != calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, 1);
        }
        while (3 != calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
            calendar.add(Calendar.DATE, 7);
        }
    }

    @Override
    public String toString() {
        return "3" + this.dayName(this.days.get(0));
    }
}
