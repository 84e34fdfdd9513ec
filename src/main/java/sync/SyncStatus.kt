package sync

import sync.state.ItemAction

/**
 * Sync state of a stored event or folder row. value is the int kept in the sync_status column;
 * rank orders the pending states for upload (new rows first, deletions last).
 */
enum class SyncStatus(val value: Int, val rank: Int, val itemAction: ItemAction) {
    SYNCED(0, 0, ItemAction.SYNCED),
    NEW(1, 1, ItemAction.NEW),
    UPDATE(2, 2, ItemAction.UPDATE),
    DELETE(3, 3, ItemAction.DELETE),
    NONE(4, 4, ItemAction.NONE);

    val code: Int
        get() = value

    fun toDomain(): ItemAction = itemAction

    companion object {
        fun fromValue(value: Int): SyncStatus =
            values().find { it.value == value } ?: throw IllegalArgumentException("Invalid sync status $value")

        fun fromCode(code: Int): SyncStatus = fromValue(code)

        fun fromDomain(itemAction: ItemAction): SyncStatus = values().first { it.itemAction == itemAction }

        /**
         * The states a parent row can be in while it still has to be sent to the server.
         */
        fun unsyncedStatuses(): List<SyncStatus> = listOf(NEW, UPDATE, DELETE)

        fun unsyncedValues(): List<SyncStatus> = unsyncedStatuses()

        fun pendingCodes(): List<SyncStatus> = unsyncedStatuses()
    }
}
