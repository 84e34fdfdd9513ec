/*
 * Subscribe callback that records a sync checkpoint named download_event_calendar; it reads
 * nothing from the Disposable it receives.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import io.reactivex.disposables.Disposable

private class DownloadCalendarLogger : (Disposable) -> Unit {
    override fun invoke(disposed: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SRV_SYNC,
            "download_event_calendar"
        )
    }
}
