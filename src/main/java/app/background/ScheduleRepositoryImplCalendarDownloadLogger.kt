package app.background

import app.disposable.Disposable
import app.log2.EventCode
import app.log2.sendCheckPointEventOrDefault

internal class ScheduleRepositoryImplCalendarDownloadLogger(private val eventCode: EventCode) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // Ignores the Disposable and sends the download_event_calendar checkpoint for eventCode.
        sendCheckPointEventOrDefault(eventCode, "download_event_calendar")
    }
}
