/*
 * Forwards each move-to-date-position observation error to the callbacks' logging method.
 */
package app.calendar.listener

internal class MoveToDatePositionErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendMoveToDatePositionObserveErrorLog(error)
}
