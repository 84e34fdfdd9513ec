/*
 * Declares per-guid persisted values: timestamps, folder id lists, counts and boolean flags, plus
 * two getters for ids that take no guid. Most getters and setters pair by name, such as
 * setTimestamp with getTimestamp and setCount with getCount. The implementation decides how values
 * are stored.
 */
package app.secure.prefs

import app.schedule.source.SourceKind

interface AppPreferences {
    fun getLastSyncTime(guid: String): Long
    /** Stores the account id that [getAccountId] reads back. */
    fun remove(value: String?)
    fun containsGuid(guid: String): Boolean
    fun isEnabled(guid: String): Boolean
    fun getFolderIds(guid: String): List<Int>
    fun isHidden(guid: String): Boolean
    fun getCount(guid: String): Int
    fun setFolderIds(guid: String, ids: List<Int>)
    /** Stores the device id that [getDeviceId] reads back. */
    fun clearFolderIds(value: String?)
    fun setFlag(guid: String, value: Boolean)
    fun getLastUpdated(guid: String): Long
    fun setLastUpdated(guid: String, time: Long)
    /**
     * Takes a time and a SourceKind together for one guid; getResultCallback is the only member
     * returning a SourceKind.
     */
    fun saveWithCallback(guid: String, time: Long, kind: SourceKind)
    fun getResultCallback(guid: String): SourceKind
    fun setCount(guid: String, count: Int)
    fun setTimestamp(guid: String, timestamp: Long)
    fun getTimestamp(guid: String): Long
    /**
     * The value is nullable, so callers may pass null as well as true or false.
     */
    fun setOptionalFlag(guid: String, value: Boolean?)
    fun hasFlag     (guid: String): Boolean
    fun isLoaded    (guid: String): Boolean
    fun getAccountId(): String?
    fun setOptionalValue(guid: String, value: Boolean?)
    fun getDeviceId(): String?
    fun getStartTime            (guid: String): Long
    /**
     * Keyed by both guid and folder id, so each folder under a guid has its own timestamp.
     */
    fun setFolderTimestamp(guid: String, id: Int, timestamp: Long)
    fun setPreferred(guid: String, value: Boolean?)
    fun getFolderTimestamp(guid: String, folderId: Int): Long
    fun setSize(guid: String, value: Long)
    fun setEnabled(guid: String, value: Boolean)
}
