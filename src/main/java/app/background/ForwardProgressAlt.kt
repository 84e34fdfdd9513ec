/*
 * Pushes every received progress result onward as an onNext item; the stream stays open
 * afterwards.
 */
package app.background

import io.reactivex.ObservableEmitter
import sync.state.SyncResult

private class ForwardProgressAlt(private val emitter: ObservableEmitter<SyncResult.Progress>) : Function1<SyncResult.Progress, Unit> {
    override fun invoke(progress: SyncResult.Progress) {
        emitter.onNext(progress)
    }
}
