/*
 * Callback for folder editing. It sends an "upload_folder" checkpoint under SRV_EDIT_FOLDER, then
 * turns sync on through the repository's loginInfoRepository.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.disposables.Disposable

internal class UploadFolderAction(private val repository: ScheduleRepositoryImpl) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        EventLogger.sendCheckPointEvent(ActionCode.SRV_EDIT_FOLDER, "upload_folder")
        repository.loginInfoRepository.setSyncEnabled(true)
    }
}
