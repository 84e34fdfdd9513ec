/*
 * Emits an external schedule as the success value of a single typed to the general Schedule, with
 * no other work.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplExternalSuccessForwarder(
    private val emitter: SingleEmitter<Schedule>,
) : (Schedule.External) -> Unit {
    override fun invoke(schedule: Schedule.External) {
        emitter.onSuccess(schedule)
    }
}
