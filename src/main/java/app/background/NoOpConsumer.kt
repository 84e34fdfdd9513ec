/*
 * Sync result consumer whose body is empty, so every result is discarded.
 */
package app.background

import sync.state.SyncResult

internal object NoOpConsumer : (SyncResult) -> Unit {
    override fun invoke(syncResult: SyncResult) {
    }
}
