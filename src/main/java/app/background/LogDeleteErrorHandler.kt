package app.background

import f5.c_2

private class LogDeleteErrorHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: c_2
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Lets the repository log the delete error before the throwable is passed on.
        repository.logDeleteError(throwable)
        emitter.a(throwable)
    }
}
