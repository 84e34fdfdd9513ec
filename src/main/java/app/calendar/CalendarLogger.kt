/*
 * Logging calls, one for each of five tabs plus one usage-info event.
 */
package app.calendar

interface CalendarLogger {
    fun logTabOne()
    fun logTabTwo()
    fun logTabThree()
    fun logTabFour()
    fun logTabFive()

    fun logUsageInfo()
}
