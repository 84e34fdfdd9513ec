/*
 * Sends every throwable to ErrorReporter and does nothing more; no emitter is signalled.
 */
package app.background

import app.log2.ErrorReporter

private class ErrorReportingHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ErrorReporter.report(throwable)
    }
}
