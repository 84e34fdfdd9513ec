/*
 * Answers whether a day of the week is in a fixed list, given either the day or its number.
 */
package app.calendar.display

import app.calendar.model.DayOfWeek

class DaysOfWeekSet(val daysOfWeek: List<DayOfWeek>) {

    /**
     * The number is shifted down by one before lookup, so 1 is checked as fromValue(0).
     */
    fun containsDayOfWeekNumber(dayOfWeekNumber: Int): Boolean =
        DayOfWeek.fromValue(dayOfWeekNumber - 1) in daysOfWeek

    fun containsDayOfWeek(dayOfWeek: DayOfWeek): Boolean = dayOfWeek in daysOfWeek
}
