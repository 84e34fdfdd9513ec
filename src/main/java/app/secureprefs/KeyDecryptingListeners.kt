package app.secureprefs

import android.content.SharedPreferences
import codec.TextCodec

/**
 * A helper class that wraps incoming SharedPreferences change callbacks from the raw
 * encrypted preferences. It decodes the keys so that external listeners receive plaintext keys.
 */
internal class KeyDecryptingListeners(
    private val prefs: EncryptedPreferences,
    private val obfuscator: TextCodec,
    private val listeners: MutableSet<SharedPreferences.OnSharedPreferenceChangeListener> = mutableSetOf()
) : SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Synchronized with the callback so the set is never changed while it is being iterated.
     */
    @Synchronized
    fun addListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners += listener
    }

    @Synchronized
    fun removeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners -= listener
    }

    @Synchronized
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        // Decode the key so external listeners receive the plain key.
        val plainKey = obfuscator.decode(key)
        for (listener in listeners) {
            listener.onSharedPreferenceChanged(prefs, plainKey)
        }
    }
}
