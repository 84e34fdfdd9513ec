package app.background

import app.log2.EventCode
import app.log2.EventLogger
import app.disposable.Disposable

/**
 * A stateless checkpoint logger, so one object is shared by all callers.
 */
private object LogSyncAfterUpdatesStart : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.SRV_SYNC_AFTER_UPDATES, "start"
        )
    }
}
