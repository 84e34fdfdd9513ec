/*
 * Logs an end_err error event for SRV_CREATE_EVENT carrying the throwable, then fails the Schedule
 * single with that same throwable.
 */
package app.background

import app.log2.EventLogger
import app.log2.EventCode.ActionCode
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplCreateErrorHandler(private val emitter: SingleEmitter<Schedule>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        EventLogger.sendErrorEventOrDefault(ActionCode.SRV_CREATE_EVENT, "end_err", e)
        emitter.onError(e)
    }
}
