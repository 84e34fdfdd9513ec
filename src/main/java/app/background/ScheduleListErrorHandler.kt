package app.background

import app.log2.CrashReporter
import f5.k_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class ScheduleListErrorHandler(private val emitter: k_2<List<Schedule.Internal>>) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Reports the crash before the same throwable is passed on.
        CrashReporter.reportScheduleListError(throwable)
        emitter.a(throwable)
    }
}
