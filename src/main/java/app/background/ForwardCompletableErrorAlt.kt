/*
 * Forwards the received throwable unchanged to the completable emitter as its error.
 */
package app.background

import io.reactivex.CompletableEmitter

private class ForwardCompletableErrorAlt(private val emitter: CompletableEmitter) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
