/*
 * Moves a calendar to the next day whose weekday is in the rule's list, and writes that list back
 * out as comma-joined two-letter codes in list order.
 */
package app.recurrence;

import java.util.Calendar;

/**
 * 曜日指定
 */
public class DaysOfWeekRule extends WeekdayRule {

    /**
     * コンストラクタ
     */
    public DaysOfWeekRule() {
        super();
    }

    /**
     * コンストラクタ
     *
     * @param days 曜日文字列
     */
    public DaysOfWeekRule(String days) {
        super(days);
    }

    @Override
    public void advance(Calendar calendar) {
        // With an empty list the search loop below would never end, so the method fails first.
        if (this.days.size() < 1) {
            throw new RuntimeException("DayOfWeeks.size() is 0");
        }

        // The calendar always steps at least one day first, so a calendar already on a listed
        // weekday still moves; with MO,WE, a Monday goes to Wednesday.
        calendar.add(Calendar.DATE, 1);
        while (!this.days.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
            calendar.add(Calendar.DATE, 1);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int field : this.days) {
            if (sb.length() > 0) {
                sb.append(",");
            }

            sb.append(this.dayName(field));
        }
        return sb.toString();
    }
}
