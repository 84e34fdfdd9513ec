/*
 * Keeps boolean flags in a separate private preferences file, and encodes each flag's key with the
 * TextCodec, which defaults to the one from CodecProvider. getFlag returns false for any flag
 * never written.
 */
package app.secureprefs

import android.content.Context
import codec.CodecProvider
import codec.TextCodec

class PreferenceStateStore(
    context: Context,
    private val obfuscator: TextCodec = CodecProvider.getCodec()
) {
    private val prefs = context.getSharedPreferences(
        "SecuredPreferencesStateStore", Context.MODE_PRIVATE
    )

    private fun encryptKey(key: String): String {
        return obfuscator.encode(key)
    }

    fun contains(key: String): Boolean {
        return prefs.contains(encryptKey(key))
    }

    fun clear() {
        val keysToRemove = prefs.all.keys
        prefs.edit {
            keysToRemove.forEach { putBoolean(it, true) }
        }
    }

    fun getFlag(key: String): Boolean {
        return prefs.getBoolean(encryptKey(key), false)
    }

    fun putFlag(key: String, value: Boolean) {
        // apply makes the flag visible to getFlag at once and writes it to disk later.
        prefs.edit().putBoolean(encryptKey(key), value).apply()
    }
}
