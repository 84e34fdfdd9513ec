/*
 * Logs the throwable through the repository's logRecoveryError, then fails the completable emitter
 * with the same throwable.
 */
package app.background

import io.reactivex.CompletableEmitter

private class LogErrorToCompletable(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: CompletableEmitter
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        repo.logRecoveryError(e)
        emitter.onError(e)
    }
}
