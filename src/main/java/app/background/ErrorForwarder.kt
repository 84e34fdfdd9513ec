package app.background

import io.reactivex.CompletableEmitter

/**
 * Hands the throwable on unchanged, with no logging or reporting.
 */
internal class ErrorForwarder(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    /**
     * Hands the throwable unchanged to emitter.onError, with no logging or reporting.
     */
    override fun invoke(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
