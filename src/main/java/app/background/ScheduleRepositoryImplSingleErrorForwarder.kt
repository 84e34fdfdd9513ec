/*
 * Forwards each throwable unchanged to the Schedule single's onError, with no logging or other
 * work.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplSingleErrorForwarder(
    private val emitter: SingleEmitter<Schedule>,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
