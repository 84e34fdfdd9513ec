package jp.co.weltalin.android.ycalendar.alarm;

/** The lead time of a schedule on the alarm screen ("10分後" ...), as the notification words it. */
final class ReminderFormat {
    private ReminderFormat() {
    }

    static String formatCount(int minutes) {
        return AlarmTimeFormatter.format(minutes);
    }
}
