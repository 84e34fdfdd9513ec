/*
 * Handles a folder chosen as the system default: the repository is updated with that folder's ID,
 * a checkpoint is logged, and the Single resolves only for an internal folder, returned as a copy
 * with isVisible set. Any other folder kind is reported and ends the Single in error.
 */
package app.background

import app.log2.CrashReporter
import app.log2.EventCode.ErrorCode
import app.log2.EventLogger
import io.reactivex.SingleEmitter
import jp.co.weltalin.android.ycalendar.common.CalendarAppException
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

private class FolderUpdateHandler(
    private val repository: ScheduleRepositoryImpl,
    private val emitter: SingleEmitter<Folder>
) : (Folder) -> Unit {
    override fun invoke(folder: Folder) {
        // Any exception thrown by the update or the logging ends the Single in error instead of
        // escaping the callback.
        try {
            repository.updateFolder(folder.id)
            EventLogger.sendCheckPointEventOrDefault(ErrorCode.CHANGE_TO_DEFAULT_SYSTEM_FOLDER)
            when (folder) {
                is Folder.InternalFolder -> {
                    emitter.onSuccess(folder.copy(isVisible = true))
                }
                else -> {
                    val e = CalendarAppException("External calendar is not set in the system folder")
                    CrashReporter.reportFolderError(e)
                    emitter.onError(e)
                }
            }
        } catch (e: Exception) {
            emitter.onError(e)
        }
    }
}
