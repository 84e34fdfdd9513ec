/*
 * Failure path for a single-Folder Single: the error goes to CrashReporter as a folder error, then
 * to the emitter unchanged.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class FolderErrorHandler(
    private val emitter: SingleEmitter<Folder>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashReporter.reportFolderError(throwable)
        emitter.onError(throwable)
    }
}
