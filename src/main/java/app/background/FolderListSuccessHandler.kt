/*
 * Success callback that forwards the loaded internal folder list, even an empty one, to the Maybe
 * emitter.
 */
package app.background

import io.reactivex.MaybeEmitter
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class FolderListSuccessHandler(
    private val emitter: MaybeEmitter<List<Folder.InternalFolder>>
) : (List<Folder.InternalFolder>) -> Unit {
    override fun invoke(it: List<Folder.InternalFolder>) {
        emitter.onSuccess(it)
    }
}
