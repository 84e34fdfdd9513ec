package app.calendar.listener

internal object NoOpErrorHandler : (Throwable) -> Unit {
    /**
     * Drops the error with no log and no rethrow.
     */
    override fun invoke(p1: Throwable) = Unit
}
