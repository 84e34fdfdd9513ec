/*
 * Records a lap and then sends the sync start log with the stored flag; the Disposable argument is
 * unused.
 */
package app.background

import app.disposable.Disposable
import app.log2.LapTimer

private class RecordLapAndSetSync(
        private val lapTimer: LapTimer,
        private val repo: ScheduleRepositoryImpl,
        private val flag: Boolean
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        lapTimer.recordLap()
        repo.sendSyncStartLog(flag)
    }
}
