package app.background

import app.log2.CrashReporter
import f5.v_2

private class CountErrorHandler(private val emitter: v_2<Int>) : (Throwable) -> Unit {
    /**
     * Reports the crash first, then passes the same throwable on.
     */
    override fun invoke(throwable: Throwable) {
        CrashReporter.reportCountError(throwable)
        emitter.a(throwable)
    }
}
