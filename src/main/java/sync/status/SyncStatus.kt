/*
 * Maps the integer codes 0 to 3 to sync stages. fromValue searches every constant, so fromValue(2)
 * gives SYNC_PUT and 4 throws IllegalArgumentException.
 */
package sync.status

enum class SyncStatus(val value: Int) {
    NOT_EXECUTED(0),
    INSERT_EVENT(1),
    SYNC_PUT(2),
    NEW_SYNC(3);

    fun isNotInsertEvent(): Boolean {
        return this != INSERT_EVENT
    }

    fun isNotSyncPut(): Boolean {
        return this != SYNC_PUT
    }

    companion object {
        fun fromValue(value: Int): SyncStatus {
            return values().find { it.value == value }
                ?: throw IllegalArgumentException("Invalid status value")
        }
    }
}
