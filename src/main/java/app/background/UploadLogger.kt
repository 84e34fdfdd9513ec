package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import app.disposable.b_2

private class UploadLogger(private val repository: ScheduleRepositoryImpl) : (b_2) -> Unit {
    override fun invoke(disposed: b_2) {
        // Syncing is set to true here; SyncFailureHandler sets it back to false when the sync
        // fails.
        EventLogger.sendCheckPointEventOrDefault(ActionCode.SRV_SYNC, "upload")
        repository.run { syncStatus.setSyncing(true) }
    }
}
