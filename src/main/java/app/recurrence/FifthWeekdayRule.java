/*
 * Moves a calendar to the next date that is the fifth occurrence of the rule's first weekday
 * within its month; toString writes the rule as 5 plus the day code, e.g. 5FR.
 */
package app.recurrence;

import java.util.Calendar;

/**
 * 第5週を表す
 */
public class FifthWeekdayRule extends WeekdayRule {

    /**
     * コンストラクタ
     *
     * @param days 曜日文字列
     */
    public FifthWeekdayRule(String days) {
        super(days);
    }

    @Override
    public void advance(Calendar calendar) {
        if (this.days.size() < 1) {
            throw new RuntimeException("DayOfWeeks.size() is 0");
        }

        int date = this.days.get(0);
        int month = calendar.get(Calendar.MONTH);
        calendar.add(Calendar.DATE, 1);
        while (date != calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, 1);
        }
        // Each weekly step raises the in-month count until it wraps into a new month, so months
        // with only four of that weekday are passed over.
        while (5 != calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)) {
            calendar.add(Calendar.DATE, 7);
        }
    }

    @Override
    public String toString() {
        return "5" + this.dayName(this.days.get(0));
    }
}
