package jp.co.weltalin.android.ycalendar.schedule.mellerex

/**
 * Where a schedule's UxData came from (UxMeta.source); label is the raw value the server sends.
 */
enum class Source(val label: String) {
    Mail("mail"),
    Delivery("delivery"),
    Internal("internal"),
    EventCalendar("eventcalendar"),
    Undefined("undefined"),
}
