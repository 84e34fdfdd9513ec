/*
 * Sync failure path: it clears schedule loading, tells the repository that the SRV_SYNC run ended
 * unsuccessfully along with the flag's current value, and only then errors the Progress emitter.
 */
package app.background

import app.log2.EventCode.ActionCode
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref
import sync.state.SyncResult

private class SyncFailureHandler(
    private val repository: ScheduleRepositoryImpl,
    private val flag: Ref.BooleanRef,
    private val emitter: ObservableEmitter<SyncResult.Progress>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        repository.internalScheduleRepository.setScheduleLoading(false)
        repository.doAfterSync(ActionCode.SRV_SYNC, false, flag.element)
        emitter.onError(throwable)
    }
}
