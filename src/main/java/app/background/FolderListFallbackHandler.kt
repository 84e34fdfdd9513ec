/*
 * Fallback for a failed internal folder lookup: it reports the error, then completes the Maybe
 * with an empty list rather than an error.
 */
package app.background

import app.log2.CrashReporter
import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class FolderListFallbackHandler(
    private val emitter: MaybeEmitter<List<Folder.InternalFolder>>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashReporter.reportFolderListFallbackError(throwable)
        emitter.onSuccess(emptyList())
    }
}
