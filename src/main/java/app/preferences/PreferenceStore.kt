/*
 * Wraps one SharedPreferences instance in typed reads and writes that subclasses and outside
 * callers share. Every write opens its own edit block, and string lists are flattened into one
 * comma-joined string and split back on read. The public get and put methods forward to the
 * protected ones, so both paths read and change the same entries.
 */
package app.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * SharedPreferences の読み書きをまとめた基底クラス。
 */
abstract class PreferenceStore(sharedPreferences: SharedPreferences?) {

    /**
     * A null argument throws IllegalStateException here, so a store can never exist without
     * backing preferences.
     */
    private val prefs: SharedPreferences = checkNotNull(sharedPreferences) { "pref must not be null." }

    protected fun readBoolean(key: String, defaultValue: Boolean): Boolean =
        prefs.getBoolean(key, defaultValue)

    protected fun readInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    /**
     * "a,b" reads back as ["a", "b"]; an element that itself contained a comma comes back split
     * into two.
     */
    protected fun readStringList(key: String): List<String> =
        prefs.getString(key, null)?.split(",").orEmpty()

    protected fun readLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    protected fun readString(key: String, defaultValue: String?): String? =
        prefs.getString(key, defaultValue)

    protected fun writeBoolean(key: String, value: Boolean) {
        // The androidx edit extension applies by default, so changes are visible in memory at once
        // and written to disk asynchronously.
        prefs.edit {
            putBoolean(key, value)
        }
    }

    protected fun writeInt(key: String, value: Int) {
        prefs.edit {
            putInt(key, value)
        }
    }

    /**
     * Elements are stored through their toString, so listOf(1, 2) is saved as "1,2" and later read
     * as the strings "1" and "2".
     */
    protected fun <T> writeStringList(key: String, value: List<T>) {
        prefs.edit {
            putString(key, value.joinToString(","))
        }
    }

    protected fun writeLong(key: String, value: Long) {
        prefs.edit {
            putLong(key, value)
        }
    }

    /**
     * In SharedPreferences, putting a null string removes the key, so a later read returns the
     * default.
     */
    protected fun writeString(key: String, value: String?) {
        prefs.edit {
            putString(key, value)
        }
    }

    // Public accessors for the stores that read and write their keys by name (and for Java
    // callers that read a single key of the store).
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = readBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = writeBoolean(key, value)

    fun getInt(key: String, defaultValue: Int): Int = readInt(key, defaultValue)

    fun putInt(key: String, value: Int) = writeInt(key, value)

    fun getLong(key: String, defaultValue: Long): Long = readLong(key, defaultValue)

    fun putLong(key: String, value: Long) = writeLong(key, value)

    fun getString(key: String, defaultValue: String?): String? = readString(key, defaultValue)

    fun putString(key: String, value: String?) = writeString(key, value)

    /** A missing key gives an empty list; elements are stored joined with ",". */
    fun getStringList(key: String): List<String> = readStringList(key)

    /**
     * Accepts any element type, but getStringList gives the values back only as strings.
     */
    fun <T> putList(key: String, value: List<T>) = writeStringList(key, value)

    /**
     * All removals share one edit, so they are applied together rather than one by one.
     */
    protected fun removeKeys(keys: List<String>) {
        prefs.edit {
            keys.forEach { remove(it) }
        }
    }
}
