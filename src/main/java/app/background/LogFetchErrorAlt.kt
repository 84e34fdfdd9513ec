/*
 * Logs the throwable through the repository's logFetchError and then fails the single for the
 * service list with it, in that order.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.EventCalendarServiceMaster

private class LogFetchErrorAlt(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: SingleEmitter<List<EventCalendarServiceMaster>>
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        repo.logFetchError(e)
        emitter.onError(e)
    }
}
