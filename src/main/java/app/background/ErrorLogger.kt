/*
 * Singleton error callback that only hands each throwable to ErrorReporter.
 */
package app.background

import app.log2.ErrorReporter

internal object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
