/*
 * Error callback that has the repository log the sync failure first and then terminates the
 * Completable with that same throwable.
 */
package app.background

import io.reactivex.CompletableEmitter

internal class SyncErrorHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        repository.logSyncError(throwable)
        emitter.onError(throwable)
    }
}
