/*
 * Relays each progress result to the observable emitter as a next item, without filtering it or
 * completing the stream.
 */
package app.background

import io.reactivex.ObservableEmitter
import sync.state.SyncResult

private class ForwardProgress(
        private val emitter: ObservableEmitter<SyncResult.Progress>
) : (SyncResult.Progress) -> Unit {
    override fun invoke(progress: SyncResult.Progress) {
        emitter.onNext(progress)
    }
}
