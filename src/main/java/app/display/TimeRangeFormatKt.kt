/*
 * Formats an event's time as HH:mm〜HH:mm or the all-day label. A total day count is appended when
 * the event spans more than one day.
 */
package app.display

import java.util.Locale
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventHistory

/**
 * text like「10:00〜20:00」or「終日」
 */
fun EventHistory.EventTime.formatTimeRange(): String {
    return when (this) {
        is EventHistory.EventTime.NormalTime -> formatTimeSpan(start.hour, start.minute, end.hour, end.minute, days)
        is EventHistory.EventTime.AllDayTime -> formatAllDay(days)
    }
}

private fun formatExtraDays(days: Int): String =
    if (days >= 1) String.format(",%s日間", days + 1) else ""

private fun formatTimeSpan(
    startHour: Int,
    startMinute: Int,
    endHour: Int,
    endMinute: Int,
    days: Int,
): String {
    // An end at exactly 00:00 belongs to the previous day, so one day is dropped. For example,
    // days=1 ending at 00:00 gives no suffix, and days=2 gives ",2日間".
    val adjustedDays = if (days > 0 && endHour == 0 && endMinute == 0) days - 1 else days
    val suffix: String = formatExtraDays(adjustedDays)
    return String.format(
        Locale.JAPAN, "%02d:%02d\u301c%02d:%02d%s",
        startHour, startMinute, endHour, endMinute, suffix
    )
}

private fun formatAllDay(days: Int): String {
    return String.format("終日%s", formatExtraDays(days))
}
