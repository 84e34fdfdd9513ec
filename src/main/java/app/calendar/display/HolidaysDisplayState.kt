/*
 * Immutable holder for a single show-or-hide flag, compared by value.
 */
package app.calendar.display

data class HolidaysDisplayState(val isShow: Boolean)
