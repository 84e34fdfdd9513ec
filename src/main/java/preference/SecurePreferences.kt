/*
 * Stores per-account values in one preferences file, reached through a single shared instance,
 * with each key built from a guid by SecureKey. Folder timestamps also take a folder id. Each
 * method does one read or write through the PreferenceStore helpers, except saveWithCallback,
 * which writes two keys. getFolderIds and setFolderIds convert between ints and a string list.
 * Getters and setters are matched by the SecureKey entry they share, as noted at each method, and
 * each read passes its own default.
 */
package preference

import android.content.Context
import app.preferences.PreferenceStore
import app.preferences.SecureKey
import app.schedule.source.SourceKind
import app.secure.prefs.AppPreferences
import ads.AdHandler
import security.openPreferences

/**
 * The backing file is opened under the name AdHandler.convert returns for "secured_preference",
 * and every key below lives in that file.
 */
class SecurePreferences private constructor(context: Context) : PreferenceStore(
    sharedPreferences = context.openPreferences(
        name = AdHandler.convert("secured_preference")
    ),
), AppPreferences {

    companion object {
        @Volatile
        private var instance: SecurePreferences? = null

        fun getInstance(context: Context): SecurePreferences {
            return instance ?: synchronized(this) {
                instance ?: SecurePreferences(context).also { instance = it }
            }
        }
    }


    /**
     * Shares the YAMATO_EXPIRATION key with setSize; -1 is the default passed for a missing value.
     */
    override fun getLastSyncTime(guid: String): Long {
        val key = SecureKey.FolderKey.ServiceKey.YAMATO_EXPIRATION.buildKey(guid)
        return readLong(key, -1)
    }

    /**
     * Writes the SYNC_GUID key that getAccountId reads, passing a null value straight to
     * writeString.
     */
    override fun remove(value: String?) {
        writeString(SecureKey.SYNC_GUID.key, value)
    }

    /**
     * Reads the SAGAWA_STATUS key that setOptionalValue writes.
     */
    override fun containsGuid(guid: String): Boolean {
        val key = SecureKey.FolderKey.ServiceKey.SAGAWA_STATUS.buildKey(guid)
        return readBoolean(key, false)
    }

    /**
     * Reads the YAMATO_ANNOUNCEMENT_CLOSED key that setFlag writes.
     */
    override fun isEnabled(guid: String) =
        readBoolean(SecureKey.FolderKey.ServiceKey.YAMATO_ANNOUNCEMENT_CLOSED.buildKey(guid), false)

    // Empty entries are skipped; any other entry must be a valid integer.
    override fun getFolderIds(guid: String) =
        readStringList(SecureKey.FolderKey.EXCEPT_INTERNAL_FOLDER_IDS.buildKey(guid))
            .mapNotNull { if (it.isEmpty()) null else it.toInt() }

    /**
     * Reads the YAMATO_STATUS key that setPreferred writes.
     */
    override fun isHidden(guid: String): Boolean {
        val key = SecureKey.FolderKey.ServiceKey.YAMATO_STATUS.buildKey(guid)
        return readBoolean(key, false)
    }

    /**
     * Paired with setCount through DEFAULT_SYSTEM_FOLDER_ID, with -1 as the default.
     */
    override fun getCount(guid: String) =
        readInt(SecureKey.FolderKey.DEFAULT_SYSTEM_FOLDER_ID.buildKey(guid), -1)

    /**
     * Read back by getFolderIds, so stored entries "3", "" and "7" come back as [3, 7].
     */
    override fun setFolderIds(guid: String, value: List<Int>) =
        writeStringList(SecureKey.FolderKey.EXCEPT_INTERNAL_FOLDER_IDS.buildKey(guid), value)

    /**
     * Writes the SECURE_DATABASE_KEY entry that getDeviceId reads.
     */
    override fun clearFolderIds(value: String?) {
        writeString(SecureKey.SECURE_DATABASE_KEY.key, value)
    }

    override fun setFlag(guid: String, flag: Boolean) {
        val key = SecureKey.FolderKey.ServiceKey.YAMATO_ANNOUNCEMENT_CLOSED.buildKey(guid)
        writeBoolean(key, flag)
    }

    /**
     * Reads the SAGAWA_EXPIRATION key written by setTimestamp, with -1 as the default.
     */
    override fun getLastUpdated(guid: String): Long {
        val key = SecureKey.FolderKey.ServiceKey.SAGAWA_EXPIRATION.buildKey(guid)
        return readLong(key, -1)
    }

    /**
     * Writes FOLDER_CLIENT_LAST_GET_TIME, which getTimestamp reads back with a default of 0.
     */
    override fun setLastUpdated(guid: String, time: Long) {
        val key = SecureKey.FolderKey.FOLDER_CLIENT_LAST_GET_TIME.buildKey(guid)
        writeLong(key, time)
    }

    /**
     * Writes two keys in turn: the time, read by getStartTime, and the SourceKind code, read by
     * getResultCallback.
     */
    override fun saveWithCallback(guid: String, time: Long, folderType: SourceKind) {
        val startTimeKey = SecureKey.FolderKey.DEFAULT_SAVE_FOLDER_ID.buildKey(guid)
        writeLong(startTimeKey, time)
        val saveFolderTypeKey = SecureKey.FolderKey.DEFAULT_SAVE_FOLDER_TYPE.buildKey(guid)
        writeInt(saveFolderTypeKey, folderType.code)
    }

    /**
     * A missing type falls back to UNDEFINED's code before SourceKind.fromCode maps the int back
     * to a SourceKind.
     */
    override fun getResultCallback(guid: String): SourceKind {
        val saveFolderTypeKey = SecureKey.FolderKey.DEFAULT_SAVE_FOLDER_TYPE.buildKey(guid)
        return SourceKind.fromCode(
            readInt(
                saveFolderTypeKey,
                SourceKind.UNDEFINED.code
            )
        )
    }

    override fun setCount(guid: String, count: Int) =
        writeInt(SecureKey.FolderKey.DEFAULT_SYSTEM_FOLDER_ID.buildKey(guid), count)

    override fun setTimestamp(guid: String, timestamp: Long) =
        writeLong(SecureKey.FolderKey.ServiceKey.SAGAWA_EXPIRATION.buildKey(guid), timestamp)

    /**
     * The default is 0 here, while most other long reads in this class default to -1.
     */
    override fun getTimestamp(guid: String): Long {
        val key = SecureKey.FolderKey.FOLDER_CLIENT_LAST_GET_TIME.buildKey(guid)
        return readLong(key, 0)
    }

    /**
     * A null value is stored as false; isLoaded reads this USE_CACHE key.
     */
    override fun setOptionalFlag(guid: String, value: Boolean?) {
        val key = SecureKey.FolderKey.ServiceKey.USE_CACHE.buildKey(guid)
        return writeBoolean(key, value ?: false)
    }

    override fun hasFlag(guid: String) =
        readBoolean(
            SecureKey.FolderKey.ServiceKey.SAGAWA_ANNOUNCEMENT_CLOSED.buildKey(guid),
            false
        )

    override fun isLoaded(guid: String) =
        readBoolean(
            SecureKey.FolderKey.ServiceKey.USE_CACHE.buildKey(guid),
            false
        )

    override fun getAccountId() = readString(SecureKey.SYNC_GUID.key, null)

    /**
     * A null value is stored as false; containsGuid reads this key.
     */
    override fun setOptionalValue(guid: String, value: Boolean?) {
        val key = SecureKey.FolderKey.ServiceKey.SAGAWA_STATUS.buildKey(guid)
        writeBoolean(key, value ?: false)
    }

    override fun getDeviceId() = readString(SecureKey.SECURE_DATABASE_KEY.key, null)

    override fun getStartTime(guid: String) =
        readLong(SecureKey.FolderKey.DEFAULT_SAVE_FOLDER_ID.buildKey(guid), -1)

    /**
     * The key includes the folder id, so each folder keeps its own time; getFolderTimestamp reads
     * it with a default of 0.
     */
    override fun setFolderTimestamp(guid: String, id: Int, timestamp: Long) {
        val key =
            SecureKey.FolderKey.EventFolderKey.EVENT_CLIENT_LAST_GET_TIME.buildKey(guid, id)
        return writeLong(key, timestamp)
    }

    /**
     * A null value is stored as false; isHidden reads this key.
     */
    override fun setPreferred(guid: String, value: Boolean?) {
        val key = SecureKey.FolderKey.ServiceKey.YAMATO_STATUS.buildKey(guid)
        writeBoolean(key, value ?: false)
    }

    override fun getFolderTimestamp(guid: String, folderId: Int): Long {
        val key =
            SecureKey.FolderKey.EventFolderKey.EVENT_CLIENT_LAST_GET_TIME.buildKey(guid, folderId)
        return readLong(key, 0)
    }

    /**
     * Writes the key that getLastSyncTime reads.
     */
    override fun setSize(guid: String, value: Long) {
        val key = SecureKey.FolderKey.ServiceKey.YAMATO_EXPIRATION.buildKey(guid)
        return writeLong(key, value)
    }

    /**
     * Writes the SAGAWA_ANNOUNCEMENT_CLOSED key that hasFlag reads.
     */
    override fun setEnabled(guid: String, value: Boolean) {
        writeBoolean(SecureKey.FolderKey.ServiceKey.SAGAWA_ANNOUNCEMENT_CLOSED.buildKey(guid), value)
    }
}
