/*
 * Sends an end_err error event for the partial recurrence-parent edit action code, with the
 * throwable attached, before failing the completable emitter with it.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class LogEditRecurrenceError(
        private val emitter: CompletableEmitter
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_PARTIALLY,
                "end_err", e
        )
        emitter.onError(e)
    }
}
