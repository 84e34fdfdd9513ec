/*
 * For a failed schedule list load, it reports the error to CrashReporter and then passes it on to
 * the Maybe emitter.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ScheduleListErrorHandler(private val emitter: MaybeEmitter<List<Schedule.Internal>>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashReporter.reportScheduleListError(throwable)
        emitter.onError(throwable)
    }
}
