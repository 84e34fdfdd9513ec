/*
 * Reports the throwable to CrashReporter first, then fails the Maybe emitter with that same
 * throwable, so the report comes before downstream sees it.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class LogAndForwardMaybeError(private val emitter: MaybeEmitter<Schedule>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashReporter.e(e)
        emitter.onError(e)
    }
}
