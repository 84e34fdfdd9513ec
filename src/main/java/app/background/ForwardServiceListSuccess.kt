/*
 * Sends the end-of-fetch log through the repository before delivering the service list as the
 * single's success; the log call runs even when the list is empty.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

private class ForwardServiceListSuccess(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: SingleEmitter<List<EventCalendarServiceMaster>>
) : Function1<List<EventCalendarServiceMaster>, Unit> {
    override fun invoke(list: List<EventCalendarServiceMaster>) {
        repo.sendGetEventCalendarEndLog()
        emitter.onSuccess(list)
    }
}
