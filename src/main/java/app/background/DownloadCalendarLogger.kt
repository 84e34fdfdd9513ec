package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger
import app.disposable.b_2

/**
 * Only records the "download_event_calendar" sync checkpoint; the argument is ignored.
 */
private class DownloadCalendarLogger : (b_2) -> Unit {
    override fun invoke(disposed: b_2) {
        EventLogger.sendCheckPointEventOrDefault(
            ActionCode.SRV_SYNC,
            "download_event_calendar"
        )
    }
}
