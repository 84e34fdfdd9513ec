/*
 * Emits an internal schedule as the success of a Maybe typed to Schedule, doing nothing else.
 */
package app.background

import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplInternalMaybeSuccessForwarder(
    private val emitter: MaybeEmitter<Schedule>,
) : (Schedule.Internal) -> Unit {
    override fun invoke(schedule: Schedule.Internal) {
        emitter.onSuccess(schedule)
    }
}
