/*
 * Converts both ways between a Calendar and its month offset from
 * CalendarBounds.getEpochCalendar(), which is called again on each use.
 */
package app.display

import java.util.Calendar

/*
 * 基準カレンダーからの月オフセットとカレンダーを相互に変換
 */
internal object CalendarMonthUtils {
    @JvmStatic
    fun calendarAtMonthOffset(position: Int): Calendar =
        CalendarBounds.getEpochCalendar().also { it.add(Calendar.MONTH, position) }

    @JvmStatic
    fun monthsBetween(datetimeMillis: Long): Int {
        val dateTime = Calendar.getInstance().apply {
            timeInMillis = datetimeMillis
        }

        val epoch = CalendarBounds.getEpochCalendar()
        // Only year and month count: an epoch in November (MONTH 10) and a date in March (MONTH 2)
        // one year later give 1*12 + (2-10) = 4.
        return (dateTime.get(Calendar.YEAR) - epoch.get(Calendar.YEAR)) * 12 + (dateTime.get(Calendar.MONTH) - epoch.get(Calendar.MONTH))
    }
}
