/*
 * Error callback for the recurrence parent "after" deletion: it records an end_err error event for
 * that action, then passes the throwable to emitter.onError.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class DeleteParentAfterErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        EventLogger.sendErrorEventOrDefault(
            ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_AFTER,
            "end_err",
            throwable
        )
        emitter.onError(throwable)
    }
}
