/*
 * Same format as EventSendKey, so equal arguments give identical keys.
 */
package app.preferences

enum class FolderSendKey {
    LAST_TIME_SEND_EVENT;

    fun buildKey(eventName: String, folderId: String): String {
        return "${name}_${eventName}_$folderId"
    }
}
