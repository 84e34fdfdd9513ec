/*
 * Passes any schedule unchanged to the Maybe emitter as its success value, with no logging.
 */
package app.background

import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplMaybeSuccessForwarder(private val emitter: MaybeEmitter<Schedule>) : (Schedule) -> Unit {
    override fun invoke(schedule: Schedule) {
        emitter.onSuccess(schedule)
    }
}
