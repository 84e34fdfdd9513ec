/*
 * Forwards each sheet-status observation error to the callbacks' logging method.
 */
package app.calendar.listener

internal class SheetStatusErrorHandler(private val callbacks: CalendarViewCallbacks) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = callbacks.sendSheetStatusObserveErrorLog(error)
}
