/*
 * Records a lap before lapTimer.elapsedTime is read, then sends the sync error log with the stored
 * flag, the throwable and that elapsed time, and finally fails the progress stream.
 */
package app.background

import app.log2.LapTimer
import io.reactivex.ObservableEmitter
import sync.state.SyncResult

private class LogOnlineSyncFailure(
        private val lapTimer: LapTimer,
        private val repo: ScheduleRepositoryImpl,
        private val flag: Boolean,
        private val emitter: ObservableEmitter<SyncResult.Progress>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        lapTimer.recordLap()
        repo.sendSyncErrorLog(flag, e, lapTimer.elapsedTime)
        emitter.onError(e)
    }
}
