/*
 * Reports a failed search-history load to ErrorReporter, then sends the SEARCH_HISTORY_GET_ALL_ERR
 * error event.
 */
package app.search.history

import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger

object LoadErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        ErrorReporter.report(t)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.SEARCH_HISTORY_GET_ALL_ERR, throwable = t)
    }
}
