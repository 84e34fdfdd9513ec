/*
 * Fails the completable emitter with the received throwable, adding no logging or handling.
 */
package app.background

import io.reactivex.CompletableEmitter

private class ForwardCompletableErrorAlt2(private val emitter: CompletableEmitter) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
