/*
 * Reports a count failure through CrashReporter first, then fails the Int Single emitter with the
 * same throwable.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.SingleEmitter

private class CountErrorHandler(private val emitter: SingleEmitter<Int>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashReporter.reportCountError(throwable)
        emitter.onError(throwable)
    }
}
