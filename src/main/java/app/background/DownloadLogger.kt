package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.disposables.Disposable

/**
 * Only records a sync "download" checkpoint; the Disposable argument is ignored.
 */
private class DownloadLogger : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(ActionCode.SRV_SYNC, "download")
    }
}
