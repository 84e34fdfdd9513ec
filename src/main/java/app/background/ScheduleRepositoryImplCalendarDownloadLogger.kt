/*
 * Sends the download_event_calendar check point under the given event code, ignoring the
 * Disposable it is called with.
 */
package app.background

import app.log2.EventLogger
import app.disposable.Disposable
import app.log2.EventCode

internal class ScheduleRepositoryImplCalendarDownloadLogger(private val eventCode: EventCode) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(eventCode, "download_event_calendar")
    }
}
