/*
 * Accepts any error and discards it, returning Unit without logging anything.
 */
package app.calendar.listener

internal object NoOpErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Unit
}
