package jp.co.weltalin.android.ycalendar.alarm;

/** The lead time of a schedule notification ("10分" ...), as the reminder settings word it. */
final class AlarmTimeFormatter {
    private AlarmTimeFormatter() {
    }

    static String format(int minutes) {
        return RecommendAlarmSettings.formatAfter(minutes);
    }
}
