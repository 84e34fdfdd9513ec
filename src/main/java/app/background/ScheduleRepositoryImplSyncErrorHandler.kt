/*
 * Logs the throwable as a sync error through the repository, then fails the completable emitter
 * with it.
 */
package app.background

import io.reactivex.CompletableEmitter

internal class ScheduleRepositoryImplSyncErrorHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // logSyncError is called with the repository as receiver in scope.
        with(repository) { e.logSyncError() }
        emitter.onError(e)
    }
}
