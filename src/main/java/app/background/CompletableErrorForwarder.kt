/*
 * Passes any throwable, unchanged and unlogged, straight to the Completable emitter's onError.
 */
package app.background

import io.reactivex.CompletableEmitter

private class CompletableErrorForwarder(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
