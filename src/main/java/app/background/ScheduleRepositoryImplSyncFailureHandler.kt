/*
 * On a sync failure, marks the schedule source as FirstSyncStatus.ERROR and runs the repository's
 * after-sync step with false and the flag. It then fails the progress emitter.
 */
package app.background

import app.log2.EventCode
import sync.state.FirstSyncStatus
import sync.state.SyncResult
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref

internal class ScheduleRepositoryImplSyncFailureHandler(
    private val repository: ScheduleRepositoryImpl,
    private val eventCode: EventCode,
    private val flag: Ref.BooleanRef,
    private val emitter: ObservableEmitter<SyncResult.Progress>,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        repository.internalScheduleRepository.setScheduleSource(FirstSyncStatus.ERROR)
        // The flag is a mutable BooleanRef, so its value is read at failure time, not at
        // construction.
        repository.doAfterSync(eventCode, false, flag.element)
        emitter.onError(it)
    }
}
