/*
 * Emits the loaded list of internal schedules unchanged as the Maybe's success value, even when
 * the list is empty.
 */
package app.background

import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ScheduleListSuccessHandler(
    private val emitter: MaybeEmitter<List<Schedule.Internal>>
) : (List<Schedule.Internal>) -> Unit {
    override fun invoke(it: List<Schedule.Internal>) {
        emitter.onSuccess(it)
    }
}
