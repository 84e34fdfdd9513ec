package app.calendar.listener

internal class MoveToDatePositionErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    /**
     * Only logs the error; this handler never passes it on.
     */
    override fun invoke(p1: Throwable) = callbacks.sendMoveToDatePositionObserveErrorLog(p1)
}
