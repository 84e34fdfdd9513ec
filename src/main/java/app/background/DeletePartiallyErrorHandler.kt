/*
 * Error callback for partial deletion of a recurrence parent: it logs an end_err event with the
 * throwable, and only after that fails the Completable emitter.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class DeletePartiallyErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        EventLogger.sendErrorEventOrDefault(
            ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY,
            "end_err",
            throwable
        )
        emitter.onError(throwable)
    }
}
