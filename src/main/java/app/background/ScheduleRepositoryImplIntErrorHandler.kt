package app.background

import app.log2.CrashReporter
import io.reactivex.SingleEmitter

/**
 * Logs each failure to the crash reporter as an error, then fails the Int single.
 */
internal class ScheduleRepositoryImplIntErrorHandler(private val emitter: SingleEmitter<Int>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashReporter.logError(e)
        emitter.onError(e)
    }
}
