package app.rrule;

/**
 * The month part of a rule: BYMONTHDAY and BYMONTH. 0 means the part is not set.
 */
public class MonthRule {
    private int monthDay;
    private int month;

    public int getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(int monthDay) {
        this.monthDay = monthDay;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /** True when either part is set. */
    public boolean isSet() {
        return monthDay != 0 || month != 0;
    }
}
