/*
 * Reports the throwable to CrashReporter as a warning, then fails the Folder single with the same
 * throwable.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

internal class ScheduleRepositoryImplFolderErrorHandler(private val emitter: SingleEmitter<Folder>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        CrashReporter.logWarning(e)
        emitter.onError(e)
    }
}
