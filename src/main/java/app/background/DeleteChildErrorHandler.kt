/*
 * Error callback for deleting a recurrence child. It first logs the failure under
 * SRV_DELETE_EVENT_FOR_RECURRENCE_CHILD with "end_err", then fails the Completable through its
 * emitter.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

internal class DeleteChildErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val actionLog = ActionCode.SRV_DELETE_EVENT_FOR_RECURRENCE_CHILD
        EventLogger.sendErrorEventWithDetails(actionLog, "end_err", throwable)
        emitter.onError(throwable)
    }
}
