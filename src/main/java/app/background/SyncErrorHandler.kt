package app.background

import f5.c_2

internal class SyncErrorHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: c_2,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // The error is logged through the repository before emitter.a receives it.
        repository.logSyncError(throwable)
        emitter.a(throwable)
    }
}
