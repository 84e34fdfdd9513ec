/*
 * Records a lap, then passes the throwable and lapTimer.elapsedTime to the repository's first-sync
 * error log, and only then fails the progress stream with it.
 */
package app.background

import app.log2.LapTimer
import io.reactivex.ObservableEmitter
import sync.state.SyncResult

private class LogSyncError(
        private val lapTimer: LapTimer,
        private val repo: ScheduleRepositoryImpl,
        private val emitter: ObservableEmitter<SyncResult.Progress>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        lapTimer.recordLap()
        repo.sendFirstSyncErrorLog(e, lapTimer.elapsedTime)
        emitter.onError(e)
    }
}
