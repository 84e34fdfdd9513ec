package app.preferences

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * SharedPreferences の読み書きをまとめた基底クラス。
 */
abstract class PreferenceStore(pref: SharedPreferences?) {

    /**
     * A null pref fails at construction with IllegalStateException, not at first read.
     */
    private val prefs: SharedPreferences = checkNotNull(pref) { "pref must not be null." }

    protected fun readBoolean(key: String, defaultValue: Boolean): Boolean =
        prefs.getBoolean(key, defaultValue)

    protected fun readInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    /**
     * A missing key gives an empty list, but a stored empty string gives [""].
     */
    protected fun readStringList(key: String): List<String> =
        prefs.getString(key, null)?.split(",").orEmpty()

    protected fun readLong(key: String, defaultValue: Long): Long = prefs.getLong(key, defaultValue)

    protected fun readString(key: String, defaultValue: String?): String? =
        prefs.getString(key, defaultValue)

    protected fun writeBoolean(key: String, value: Boolean) {
        // Each write is a separate edit; androidx edit applies it asynchronously.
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
     * Elements are stored via toString; an element containing "," reads back as several items.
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

    protected fun writeString(key: String, value: String?) {
        prefs.edit {
            putString(key, value)
        }
    }

    /**
     * All removals go into one edit.
     */
    protected fun removeKeys(keys: List<String>) {
        prefs.edit {
            keys.forEach { remove(it) }
        }
    }
}
