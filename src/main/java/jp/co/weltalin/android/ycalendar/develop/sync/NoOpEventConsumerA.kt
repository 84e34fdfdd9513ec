/*
 * Serves as a progress callback that ignores every SyncResult.Progress value; invoke forwards to
 * an empty handle.
 */
package jp.co.weltalin.android.ycalendar.develop.sync

import sync.state.SyncResult

internal object NoOpEventConsumerA : (SyncResult.Progress) -> Unit {
    fun handle(progress: SyncResult.Progress) {
    }
    override fun invoke(progress: SyncResult.Progress) {
        handle(progress)
    }
}
