/*
 * Ends the completable emitter with the received throwable, passing it on as is.
 */
package app.background

import io.reactivex.CompletableEmitter

private class ForwardCompletableErrorAlt4(private val emitter: CompletableEmitter) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
