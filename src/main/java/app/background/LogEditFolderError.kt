/*
 * Sends an end_err error event for the edit-folder action code with the throwable, then fails the
 * completable emitter with it.
 */
package app.background

import app.log2.EventCode
import app.log2.EventLogger
import io.reactivex.CompletableEmitter

private class LogEditFolderError(
        private val emitter: CompletableEmitter
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        EventLogger.sendErrorEventOrDefault(EventCode.ActionCode.SRV_EDIT_FOLDER, "end_err", e)
        emitter.onError(e)
    }
}
