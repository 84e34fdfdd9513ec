/*
 * Ends the sync-result observable with the received throwable, passed on without any logging.
 */
package app.background

import io.reactivex.ObservableEmitter
import sync.state.SyncResult

private class ForwardSyncResultError(private val emitter: ObservableEmitter<SyncResult>) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        emitter.onError(e)
    }
}
