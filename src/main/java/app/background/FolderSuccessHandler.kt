package app.background

import f5.v_2
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

/**
 * Passes the folder through to the emitter unchanged.
 */
private class FolderSuccessHandler(private val emitter: v_2<Folder>) : (Folder) -> Unit {
    override fun invoke(folder: Folder) {
        emitter.onSuccess(folder)
    }
}
