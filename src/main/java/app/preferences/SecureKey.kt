/*
 * Names keys for secure storage; nested enums append a GUID, and for events a folder id, so each
 * account and folder gets separate entries.
 */
package app.preferences

enum class SecureKey {
    SECURE_DATABASE_KEY,
    SYNC_GUID;

    val key: String
        get() = name

    enum class FolderKey {
        EXCEPT_INTERNAL_FOLDER_IDS,
        DEFAULT_SYSTEM_FOLDER_ID,
        DEFAULT_SAVE_FOLDER_ID,
        DEFAULT_SAVE_FOLDER_TYPE,
        FOLDER_CLIENT_LAST_GET_TIME;

        fun buildKey(guid: String): String = "$name$guid"

        enum class EventFolderKey {
            EVENT_CLIENT_LAST_GET_TIME;

            /**
             * Concatenates with no separator: guid "g1" and folder 5 give
             * "EVENT_CLIENT_LAST_GET_TIMEg15".
             */
            fun buildKey(guid: String, folderId: Int) = "$name$guid$folderId"
        }

        enum class ServiceKey {
            USE_CACHE,
            YAMATO_STATUS,
            YAMATO_EXPIRATION,
            YAMATO_ANNOUNCEMENT_CLOSED,
            SAGAWA_STATUS,
            SAGAWA_EXPIRATION,
            SAGAWA_ANNOUNCEMENT_CLOSED;

            /**
             * Unlike FolderKey, an underscore separates the name from the GUID.
             */
            fun buildKey(guid: String) = "${name}_$guid"
        }
    }
}
