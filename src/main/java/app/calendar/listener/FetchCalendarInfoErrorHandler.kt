/*
 * Forwards each calendar-info fetch observation error to the callbacks' logging method.
 */
package app.calendar.listener

internal class FetchCalendarInfoErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendFetchCalendarInfoObserveErrorLog(error)
}
