/*
 * Pushes every sync result, of any subtype, to the observable emitter unchanged.
 */
package app.background

import io.reactivex.ObservableEmitter
import sync.state.SyncResult

private class ForwardSyncResult(private val emitter: ObservableEmitter<SyncResult>) : (SyncResult) -> Unit {
    override fun invoke(result: SyncResult) {
        emitter.onNext(result)
    }
}
