/*
 * Maps each DayOfWeek to its single-kanji Japanese weekday label through an exhaustive when.
 */
package app.display

import app.calendar.model.DayOfWeek

val DayOfWeek.kanji: String get() = when (this) {
    DayOfWeek.SUNDAY -> "日"
    DayOfWeek.MONDAY -> "月"
    DayOfWeek.TUESDAY -> "火"
    DayOfWeek.WEDNESDAY -> "水"
    DayOfWeek.THURSDAY -> "木"
    DayOfWeek.FRIDAY -> "金"
    DayOfWeek.SATURDAY -> "土"
}
