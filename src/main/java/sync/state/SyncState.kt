package sync.state

/**
 * @property isSyncOn 同期処理が動作中かどうか
 * @property isSyncComplete 同期処理が完了したかどうか
 * @property isSyncSkipped 同期処理をスキップしたかどうか
 */
data class SyncState(
    val isSyncOn: Boolean,
    val isSyncComplete: Boolean,
    val isSyncSkipped: Boolean
) {
    // 同期単位が完了しているかを返す
    val isSyncFinished: Boolean
        get() = isSyncOn && (isSyncComplete || isSyncSkipped)
    // 同期処理が動作しているかを返す
    fun isOn(): Boolean = isSyncOn
}
