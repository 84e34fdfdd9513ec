/*
 * Sends a start check point event under the given code. Its extra text joins the repository's log
 * value for the folder with the original flag.
 */
package app.background

import app.log2.EventCode
import app.log2.EventKey
import app.log2.EventLogger.sendEvent
import jp.co.weltalin.android.ycalendar.domain.entity.schedule.Folder

internal class ScheduleRepositoryImplFolderStartLogger(
    private val eventCode: EventCode,
    private val repository: ScheduleRepositoryImpl,
    private val folder: Folder,
) : (Boolean) -> Unit {
    override fun invoke(original: Boolean) {
        val params = hashMapOf(
            EventKey.CHECK_POINT to "start",
            EventKey.EXTRA to "${repository.getFolderLogValue(folder)},original=$original",
        )
        sendEvent(eventCode = eventCode, params = params)
    }
}
