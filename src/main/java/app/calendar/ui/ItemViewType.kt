/*
 * Row kinds that set CalendarEventAdapter's layout and clickability for each position.
 */
package app.calendar.ui

enum class ItemViewType {
    HeaderTop,
    HeaderItem,
    HeaderBottom,
    EventItem,
}
