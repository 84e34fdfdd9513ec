/*
 * Turns a YearMonthDay, or a Unixtime through the deprecated formatDate, into a String label.
 */
package app.calendar.api

import app.calendar.model.Unixtime
import app.calendar.model.YearMonthDay

interface DateLabelFormatter {
    fun formatYearMonthDay(yearMonthDay: YearMonthDay): String

    @Deprecated("")
    fun formatDate(date: Unixtime): String
}
