/*
 * Sends a dispose error log through the repository, then fails the Completable emitter with the
 * same throwable.
 */
package app.background

import io.reactivex.CompletableEmitter

private class LogDeleteErrorHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: CompletableEmitter
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        repository.sendDisposeErrorLog(throwable)
        emitter.onError(throwable)
    }
}
