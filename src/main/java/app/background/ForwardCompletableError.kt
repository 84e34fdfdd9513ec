/*
 * Passes any throwable straight to the completable emitter's onError, without logging it.
 */
package app.background

import io.reactivex.CompletableEmitter

private class ForwardCompletableError(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
