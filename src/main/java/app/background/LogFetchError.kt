/*
 * On failure, sends the event-calendar error log through the repository and then errors the single
 * that would otherwise carry the service list.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

private class LogFetchError(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: SingleEmitter<List<EventCalendarServiceMaster>>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        repo.sendGetEventCalendarErrorLog(e)
        emitter.onError(e)
    }
}
