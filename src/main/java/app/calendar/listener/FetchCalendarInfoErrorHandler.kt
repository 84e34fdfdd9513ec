package app.calendar.listener

internal class FetchCalendarInfoErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    /**
     * Logs the failure only; the error goes no further from here.
     */
    override fun invoke(p1: Throwable) = callbacks.sendFetchCalendarInfoObserveErrorLog(p1)
}
