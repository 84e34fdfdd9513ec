/*
 * Turns any error into normal completion of the emitter, dropping the throwable.
 */
package app.background

import io.reactivex.CompletableEmitter

private class CompleteOnError(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onComplete()
    }
}
