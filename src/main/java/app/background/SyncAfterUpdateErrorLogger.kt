/*
 * Error callback that only logs failures under SRV_SYNC_AFTER_UPDATES with "end_err". It signals
 * no emitter and does not rethrow the error.
 */
package app.background

import app.log2.EventCode.ActionCode
import app.log2.EventLogger

internal object SyncAfterUpdateErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val actionLog = ActionCode.SRV_SYNC_AFTER_UPDATES
        EventLogger.sendErrorEventWithDetails(actionLog, "end_err", throwable)
    }
}
