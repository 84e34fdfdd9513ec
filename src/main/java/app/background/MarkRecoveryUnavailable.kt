/*
 * Sets the internal schedule repository's state to RecoveryStatus.NOT_AVAILABLE before failing the
 * progress stream, so the state has already changed when subscribers see the error.
 */
package app.background

import io.reactivex.ObservableEmitter
import sync.state.SyncResult
import sync.status.RecoveryStatus

private class MarkRecoveryUnavailable(
        private val repo: ScheduleRepositoryImpl,
        private val emitter: ObservableEmitter<SyncResult.Progress>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        repo.internalScheduleRepository.setScheduleState(RecoveryStatus.NOT_AVAILABLE)
        emitter.onError(e)
    }
}
