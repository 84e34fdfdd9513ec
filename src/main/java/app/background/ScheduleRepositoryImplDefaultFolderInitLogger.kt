package app.background

import app.disposable.Disposable
import app.log2.EventCode
import app.log2.sendCheckPointEventOrDefault

internal class ScheduleRepositoryImplDefaultFolderInitLogger(private val eventCode: EventCode) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        // Ignores the Disposable and sends only the init_default_save_folder checkpoint.
        sendCheckPointEventOrDefault(eventCode, "init_default_save_folder")
    }
}
