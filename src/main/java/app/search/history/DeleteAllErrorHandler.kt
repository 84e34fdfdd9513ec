/*
 * Reports a failed delete-all of search history to ErrorReporter, then sends the
 * SEARCH_HISTORY_DELETE_ALL_ERR error event.
 */
package app.search.history

import app.log2.ErrorReporter
import app.log2.EventCode
import app.log2.EventLogger

object DeleteAllErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        ErrorReporter.report(t)
        EventLogger.sendErrorEventOrDefault(EventCode.ErrorCode.SEARCH_HISTORY_DELETE_ALL_ERR, throwable = t)
    }
}
