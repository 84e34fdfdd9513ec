/*
 * Parses and represents the weekday part of a recurrence rule as a list of Calendar weekday
 * constants. parse picks a subclass from the shape of the string. A plain two-letter code or a
 * comma list becomes a set of weekdays, while a leading 1 to 5 or -1 picks the nth or last
 * occurrence of one weekday in a month. Each subclass supplies advance, which moves a Calendar
 * forward in place to the next matching day, and toString, which rebuilds the rule text. The
 * ordinal subclasses use only the first listed day.
 */
package app.recurrence;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Weekday rule
 */
public abstract class WeekdayRule {

    /**
     * 採用する曜日
     */
    protected final List<Integer> days = new ArrayList<Integer>();

    /**
     * コンストラクタ
     */
    public WeekdayRule() {
    }

    /**
     * コンストラクタ
     *
     * @param days カンマ区切りの曜日文字列（MO/TU/WE/TH/FR/SA/SU）
     */
    public WeekdayRule(String days) {
        // Each comma-separated token must be exactly one of the seven codes. Anything else,
        // including an empty string or a lowercase code, throws with the whole input in the
        // message, and duplicates are kept in order.
        String[] tokens = days.split(",");

        for (int i = 0; i < tokens.length; i++) {
            if ("MO".equals(tokens[i])) {
                this.days.add(Calendar.MONDAY);
            } else if ("TU".equals(tokens[i])) {
                this.days.add(Calendar.TUESDAY);
            } else if ("WE".equals(tokens[i])) {
                this.days.add(Calendar.WEDNESDAY);
            } else if ("TH".equals(tokens[i])) {
                this.days.add(Calendar.THURSDAY);
            } else if ("FR".equals(tokens[i])) {
                this.days.add(Calendar.FRIDAY);
            } else if ("SA".equals(tokens[i])) {
                this.days.add(Calendar.SATURDAY);
            } else if ("SU".equals(tokens[i])) {
                this.days.add(Calendar.SUNDAY);
            } else {
                throw new RuntimeException("Invalid day string '" + days + "'");
            }
        }
    }

    /**
     * ルール解析
     *
     * @param byday 文字列
     * @return WeekdayRule
     */
    public static WeekdayRule parse(String byday) {
        // Checks run in this order: any two-character string, then any string containing a comma,
        // goes to DaysOfWeekRule. Otherwise the leading digit or -1 is stripped, e.g. 2TU gives a
        // SecondWeekdayRule built from TU, and a string matching none of these returns null.
        if (2 == byday.length()) {
            return new DaysOfWeekRule(byday);
        }

        if (byday.contains(",")) {
            return new DaysOfWeekRule(byday);
        }

        if (byday.startsWith("1")) {
            return new FirstWeekdayRule(byday.substring(1));
        } else if (byday.startsWith("2")) {
            return new SecondWeekdayRule(byday.substring(1));
        } else if (byday.startsWith("3")) {
            return new ThirdWeekdayRule(byday.substring(1));
        } else if (byday.startsWith("4")) {
            return new FourthWeekdayRule(byday.substring(1));
        } else if (byday.startsWith("5")) {
            return new FifthWeekdayRule(byday.substring(1));
        } else if (byday.startsWith("-1")) {
            return new LastWeekdayRule(byday.substring(2));
        }

        return null;
    }

    /**
     * 曜日を追加する。
     *
     * @param field Calendarの曜日定数
     */
    public void addDay(int field) {
        switch (field) {
            case Calendar.SUNDAY:
            case Calendar.MONDAY:
            case Calendar.TUESDAY:
            case Calendar.WEDNESDAY:
            case Calendar.THURSDAY:
            case Calendar.FRIDAY:
            case Calendar.SATURDAY: {
                // Values outside Sunday to Saturday, and weekdays already present, are ignored, so
                // this method never adds a duplicate to the list.
                if (!this.days.contains(field)) {
                    this.days.add(field);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 曜日文字の日付名
     *
     * @param weekday 日付
     * @return 日付名
     */
    protected String dayName(int weekday) {
        switch (weekday) {
            case Calendar.SUNDAY: {
                return "SU";
            }
            case Calendar.MONDAY: {
                return "MO";
            }
            case Calendar.TUESDAY: {
                return "TU";
            }
            case Calendar.WEDNESDAY: {
                return "WE";
            }
            case Calendar.THURSDAY: {
                return "TH";
            }
            case Calendar.FRIDAY: {
                return "FR";
            }
            case Calendar.SATURDAY: {
                return "SA";
            }
        }

        // Any value that is not a Calendar weekday yields null.
        return null;
    }

    /**
     * @return 曜日の件数
     */
    public int getDayCount() {
        return this.days.size();
    }

    /**
     * @return 月曜日から金曜日までの場合にtrue
     */
    public boolean isMondayToFriday() {
        int size = this.days.size();
        // Exactly five entries that include Monday through Friday means the list holds those five
        // days and nothing else.
        if (size != 5) {
            return false;
        }

        if (!this.days.contains(Calendar.MONDAY)) {
            return false;
        }

        if (!this.days.contains(Calendar.TUESDAY)) {
            return false;
        }

        if (!this.days.contains(Calendar.WEDNESDAY)) {
            return false;
        }

        if (!this.days.contains(Calendar.THURSDAY)) {
            return false;
        }

        if (!this.days.contains(Calendar.FRIDAY)) {
            return false;
        }

        return true;
    }

    /**
     * 次の該当日までカレンダーを進める。
     *
     * @param calendar 現在の日時
     */
    public abstract void advance(Calendar calendar);

    @Override
    public abstract String toString();
}
