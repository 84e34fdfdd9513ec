/*
 * Records the throwable with CrashReporter.logException, then fails the Maybe emitter with the
 * same error.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

internal class ScheduleRepositoryImplMaybeErrorHandler(private val emitter: MaybeEmitter<Schedule>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashReporter.logException(e)
        emitter.onError(e)
    }
}
