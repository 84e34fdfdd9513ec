/*
 * Routes each sync result: Empty sets the shared flag, Progress goes to the emitter's onNext, and
 * any other result is dropped.
 */
package app.background

import sync.state.SyncResult
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref

internal class ScheduleRepositoryImplSyncResultHandler(
    private val flag: Ref.BooleanRef,
    private val emitter: ObservableEmitter<SyncResult.Progress>,
) : (SyncResult) -> Unit {
    override fun invoke(result: SyncResult) {
        when (result) {
            // Once set, nothing here resets the flag to false, and any holder of the same
            // BooleanRef sees it.
            SyncResult.Empty -> flag.element = true
            is SyncResult.Progress -> emitter.onNext(result)
            else -> {}
        }
    }
}
