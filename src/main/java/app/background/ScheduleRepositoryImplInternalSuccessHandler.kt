/*
 * Lets the repository process an updated internal schedule through onScheduleUpdated, then emits
 * it as the single's success.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplInternalSuccessHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: SingleEmitter<Schedule>,
) : (Schedule.Internal) -> Unit {
    override fun invoke(schedule: Schedule.Internal) {
        repository.onScheduleUpdated(schedule)
        emitter.onSuccess(schedule)
    }
}
