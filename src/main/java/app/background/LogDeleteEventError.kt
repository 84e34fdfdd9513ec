/*
 * Sends an end_err error event for the normal delete-event action code, carrying the throwable,
 * and only then fails the completable emitter with it.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class LogDeleteEventError(
        private val emitter: CompletableEmitter
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        EventLogger.sendErrorEventOrDefault(
                EventCode.ActionCode.SRV_DELETE_EVENT_FOR_NORMAL, "end_err", e
        )
        emitter.onError(e)
    }
}
