/*
 * Forwards each error from selected-date observation to the callbacks' logging method.
 */
package app.calendar.listener

internal class ChangeSelectDateErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendChangeSelectDateObserveErrorLog(error)
}
