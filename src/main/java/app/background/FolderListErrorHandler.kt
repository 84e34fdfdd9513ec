/*
 * Turns a failure into success: after reporting a folder-list error, it emits the folder list
 * given at construction, so subscribers never see the error.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class FolderListErrorHandler(
    private val emitter: MaybeEmitter<List<Folder>>,
    private val folders: List<Folder>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashReporter.reportFolderListError(throwable)
        emitter.onSuccess(folders)
    }
}
