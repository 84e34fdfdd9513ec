package app.background

internal class ScheduleRepositoryImplErrorIgnorer : (Throwable) -> Unit {
    /**
     * Nothing is logged or rethrown, so swallowed errors leave no trace.
     */
    override fun invoke(e: Throwable) {
        // The error is deliberately ignored.
    }
}
