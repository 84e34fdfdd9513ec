/*
 * Records a lap, then clears the repository's sync state, resets the first-sync status to
 * NOT_EXECUTED and saves the given guid, in that order; the Disposable argument is unused.
 */
package app.background

import app.disposable.Disposable
import app.log2.LapTimer
import app.calendar.model.Guid
import sync.state.FirstSyncStatus

private class DeleteSuccessHandler(
        private val lapTimer: LapTimer,
        private val repo: ScheduleRepositoryImpl,
        private val guid: Guid
) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        lapTimer.recordLap()
        repo.clearSyncState()
        repo.viewStatus.updateFirstSyncStatus(FirstSyncStatus.NOT_EXECUTED)
        repo.loginInfo.saveGuid(guid)
    }
}
