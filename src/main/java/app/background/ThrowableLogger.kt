/*
 * Singleton error callback that passes each throwable to ErrorReporter and does nothing more.
 */
package app.background

import app.log2.ErrorReporter

internal object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
