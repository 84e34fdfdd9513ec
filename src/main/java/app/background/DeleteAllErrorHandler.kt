/*
 * Error callback for deleting all occurrences of a recurrence parent: it logs an end_err event
 * under that action code, then fails the Completable emitter.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class DeleteAllErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        EventLogger.sendErrorEventOrDefault(
            ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_ALL,
            "end_err",
            throwable
        )
        emitter.onError(throwable)
    }
}
