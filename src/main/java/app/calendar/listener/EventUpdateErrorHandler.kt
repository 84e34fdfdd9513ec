/*
 * Forwards each event-update observation error to the callbacks' logging method.
 */
package app.calendar.listener

internal class EventUpdateErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendEventUpdateObserveErrorLog(error)
}
