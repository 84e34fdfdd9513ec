/*
 * Error callback for editing a normal event: it records an end_err error event with the throwable,
 * then fails the Completable emitter with it.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class EditNormalErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        EventLogger.sendErrorEventOrDefault(
            ActionCode.SRV_EDIT_EVENT_FOR_NORMAL,
            "end_err",
            throwable
        )
        emitter.onError(throwable)
    }
}
