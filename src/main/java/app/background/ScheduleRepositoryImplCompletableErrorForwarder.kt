/*
 * Passes any throwable unchanged to the completable emitter as its error, logging nothing.
 */
package app.background

import io.reactivex.CompletableEmitter

internal class ScheduleRepositoryImplCompletableErrorForwarder(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
