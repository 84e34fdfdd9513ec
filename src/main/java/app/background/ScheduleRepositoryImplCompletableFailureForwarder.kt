/*
 * Forwards each throwable as is to the completable emitter's onError, with no logging.
 */
package app.background

import io.reactivex.CompletableEmitter

internal class ScheduleRepositoryImplCompletableFailureForwarder(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
