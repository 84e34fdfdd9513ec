/*
 * Passes any throwable as is to the Schedule single emitter as its error, logging nothing.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplSingleFailureForwarder(
    private val emitter: SingleEmitter<Schedule>,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
