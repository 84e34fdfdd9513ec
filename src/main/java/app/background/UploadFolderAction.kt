package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import app.disposable.b_2

internal class UploadFolderAction(private val repository: ScheduleRepositoryImpl) : (b_2) -> Unit {
    override fun invoke(disposable: b_2) {
        // The checkpoint is logged before sync is enabled; the disposable argument is unused.
        EventLogger.sendCheckPointEvent(ActionCode.SRV_EDIT_FOLDER, "upload_folder")
        repository.loginInfoRepository.setSyncEnabled(true)
    }
}
