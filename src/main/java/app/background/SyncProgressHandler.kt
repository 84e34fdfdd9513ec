/*
 * Filters sync results: an Empty result sets the flag to true, Progress results are emitted
 * onward, and any other result is dropped.
 */
package app.background

import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref
import sync.state.SyncResult

private class SyncProgressHandler(
    private val flag: Ref.BooleanRef,
    private val emitter: ObservableEmitter<SyncResult.Progress>
) : (SyncResult) -> Unit {
    override fun invoke(result: SyncResult) {
        when (result) {
            SyncResult.Empty -> flag.element = true
            is SyncResult.Progress -> emitter.onNext(result)
            else -> {}
        }
    }
}
