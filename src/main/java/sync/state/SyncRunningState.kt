/*
 * Wraps a private running flag, exposes it read-only as isSyncRunning, and overrides toString.
 */
package sync.state

/**
 * @property isSyncRunningState 同期処理が実行中かどうかを表す状態です
 */
data class SyncRunningState(private val isSyncRunningState: Boolean) {
    val isSyncRunning: Boolean
        get() = isSyncRunningState
    override fun toString(): String = "SyncRunningState(isSyncRunningState=$isSyncRunningState)"
}
