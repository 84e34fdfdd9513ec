package sync.state

/**
 * Sync action for an item; every value except SYNCED reports needsSync, including NONE.
 */
enum class ItemAction {
    SYNCED,
    NEW,
    UPDATE,
    DELETE,
    NONE;

    val needsSync: Boolean
        get() = this != SYNCED
}
