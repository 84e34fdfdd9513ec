package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import app.disposable.b_2

/**
 * Only records a sync "download" checkpoint; the b_2 argument is ignored.
 */
private class DownloadLogger : (b_2) -> Unit {
    override fun invoke(disposed: b_2) {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.SRV_SYNC, "download")
    }
}
