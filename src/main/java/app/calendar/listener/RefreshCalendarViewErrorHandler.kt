/*
 * Forwards each calendar-view refresh observation error to the callbacks' logging method.
 */
package app.calendar.listener

internal class RefreshCalendarViewErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendRefreshCalendarViewObserveErrorLog(error)
}
