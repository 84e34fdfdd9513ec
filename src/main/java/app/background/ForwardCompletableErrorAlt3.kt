/*
 * Relays any throwable directly to the completable emitter's onError, unchanged and unlogged.
 */
package app.background

import io.reactivex.CompletableEmitter

private class ForwardCompletableErrorAlt3(private val emitter: CompletableEmitter) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
