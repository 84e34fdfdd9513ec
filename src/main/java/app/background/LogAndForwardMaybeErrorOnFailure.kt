/*
 * Sends the throwable to CrashReporter and afterwards fails the Maybe emitter with it; reporting
 * always precedes the error signal.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Schedule

private class LogAndForwardMaybeErrorOnFailure(private val emitter: MaybeEmitter<Schedule>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashReporter.e(e)
        emitter.onError(e)
    }
}
