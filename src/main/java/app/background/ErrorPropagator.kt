/*
 * Forwards each throwable to the CompletableEmitter so the Completable terminates with that error.
 */
package app.background

import io.reactivex.CompletableEmitter

internal class ErrorPropagator(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
