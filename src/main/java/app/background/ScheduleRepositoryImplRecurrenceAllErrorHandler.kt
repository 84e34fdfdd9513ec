/*
 * Sends an end_err error event for SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_ALL with the throwable,
 * then fails the completable emitter.
 */
package app.background

import app.log2.EventLogger
import app.log2.EventCode.ActionCode
import io.reactivex.CompletableEmitter

internal class ScheduleRepositoryImplRecurrenceAllErrorHandler(private val emitter: CompletableEmitter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        EventLogger.sendErrorEventOrDefault(ActionCode.SRV_EDIT_EVENT_FOR_RECURRENCE_PARENT_ALL, "end_err", e)
        emitter.onError(e)
    }
}
