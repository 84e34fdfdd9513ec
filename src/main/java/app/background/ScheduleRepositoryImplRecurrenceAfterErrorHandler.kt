/*
 * Sends an end_err error event for SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_AFTER carrying the
 * throwable, then fails the completable emitter with it.
 */
package app.background

import app.log2.EventLogger
import app.log2.EventCode.ActionCode
import io.reactivex.CompletableEmitter

internal class ScheduleRepositoryImplRecurrenceAfterErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        EventLogger.sendErrorEventOrDefault(
            ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_AFTER,
            "end_err",
            e,
        )
        emitter.onError(e)
    }
}
