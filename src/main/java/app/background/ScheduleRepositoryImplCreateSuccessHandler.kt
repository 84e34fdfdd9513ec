/*
 * Handles a created schedule by sending the SRV_CREATE_EVENT end check point and letting the
 * repository process it through onScheduleUpdated. Only then does it emit the schedule as the
 * single's success.
 */
package app.background

import app.log2.EventLogger
import app.log2.EventCode.ActionCode
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplCreateSuccessHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: SingleEmitter<Schedule>,
) : (Schedule) -> Unit {
    override fun invoke(schedule: Schedule) {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.SRV_CREATE_EVENT, "end")
        repository.onScheduleUpdated(schedule)
        emitter.onSuccess(schedule)
    }
}
