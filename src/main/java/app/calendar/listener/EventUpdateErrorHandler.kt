package app.calendar.listener

internal class EventUpdateErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    /**
     * Errors are only logged through callbacks and never rethrown here.
     */
    override fun invoke(p1: Throwable) = callbacks.sendEventUpdateObserveErrorLog(p1)
}
