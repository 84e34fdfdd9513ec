/*
 * Subscribe callback for the upload step: it logs an upload sync checkpoint, then marks schedules
 * as loading in the internal repository.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.disposables.Disposable

private class UploadLogger(private val repository: ScheduleRepositoryImpl) : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.SRV_SYNC, "upload")
        repository.run { internalScheduleRepository.setScheduleLoading(true) }
    }
}
