/*
 * Singleton handler that sends a start checkpoint event for the edit-folder action code; the
 * Disposable it receives is not used.
 */
package app.background

import app.disposable.Disposable
import app.log2.EventCode
import app.log2.EventLogger

private object LogEditFolderStart : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        EventLogger.sendCheckPointEventOrDefault(
                EventCode.ActionCode.SRV_EDIT_FOLDER, "start"
        )
    }
}
