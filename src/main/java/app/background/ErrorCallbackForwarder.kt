/*
 * Passes every throwable unchanged to the CompletableEmitter, ending that Completable with the
 * error.
 */
package app.background

import io.reactivex.CompletableEmitter

internal class ErrorCallbackForwarder(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
