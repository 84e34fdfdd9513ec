/*
 * Forwards a resolved Folder to the Single emitter's onSuccess with no check or change.
 */
package app.background

import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class FolderSuccessHandler(private val emitter: SingleEmitter<Folder>) : (Folder) -> Unit {
    override fun invoke(folder: Folder) {
        emitter.onSuccess(folder)
    }
}
