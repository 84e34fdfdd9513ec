/*
 * Sends the init_default_save_folder check point under the given event code, ignoring the
 * Disposable it receives.
 */
package app.background

import app.log2.EventLogger
import app.disposable.Disposable
import app.log2.EventCode

internal class ScheduleRepositoryImplDefaultFolderInitLogger(private val eventCode: EventCode) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(eventCode, "init_default_save_folder")
    }
}
