/*
 * Reads a private SharedPreferences file whose keys are encoded by a TextCodec and whose values
 * are Base64 strings of ByteCipher output, and returns decoded keys and decrypted values. Each
 * typed getter reads the stored string, decrypts it to UTF-8 text and parses it. It falls back to
 * the default when the key is absent, the value is empty, decryption gives null or parsing fails.
 * Writes go through an EncryptedEditor built over the same raw file, codec and cipher. Change
 * callbacks from the raw file pass through a KeyDecryptingListeners hub, registered at
 * construction, which hands listeners plain keys.
 */
package app.secureprefs

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.crypto.ByteCipher
import codec.TextCodec

class EncryptedPreferences(
    context: Context,
    name: String,
    private val obfuscator: TextCodec,
    private val encrypter: ByteCipher
) : SharedPreferences {

    private val delegate: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Property initializers run in order, so this hub already exists when the init block registers
     * it with the raw file.
     */
    private val listenerHub = KeyDecryptingListeners(this, obfuscator)

    init {
        delegate.registerOnSharedPreferenceChangeListener(listenerHub)
    }

    private fun decryptKey(key: String): String {
        return obfuscator.decode(key)
    }

    private fun encryptKey(key: String): String {
        return obfuscator.encode(key)
    }

    /**
     * A null or empty stored string counts as absent, so callers get their default and no
     * decryption of zero bytes is tried.
     */
    fun decryptValue(value: String?): String?  {
        if (value.isNullOrEmpty()) {
            return null
        }

        return encrypter.decrypt(decodeBase64(value))?.let { String(it, charset("UTF-8")) }
    }

    override fun contains(key: String): Boolean {
        return delegate.contains(encryptKey(key))
    }

    override fun edit(): SharedPreferences.Editor {
        return EncryptedEditor(delegate, obfuscator, encrypter)
    }

    override fun getAll(): Map<String, ByteArray?> {
        return delegate.all.entries.map { (key, value) ->
            decryptKey(key) to run {
                (value as? String?)?.let { encoded ->
                    encrypter.decrypt(decodeBase64(encoded))
                }
            }
        }.toMap()
    }

    /**
     * Only "true" or "false", in any case, is accepted; any other decrypted text, such as "1",
     * gives defaultValue.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        decryptValue(delegate.getString(encryptKey(key), null))?.let {
            if (it.equals("true", ignoreCase = true)) {
                return true
            } else if (it.equals("false", ignoreCase = true)) {
                return false
            }
        }
        return defaultValue
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        // For example, decrypted "3.5" gives 3.5f, while "abc" makes toFloatOrNull return null,
        // which gives defaultValue.
        return decryptValue(delegate.getString(encryptKey(key), null))?.toFloatOrNull()
            ?: defaultValue
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return decryptValue(delegate.getString(encryptKey(key), null))?.toIntOrNull()
            ?: defaultValue
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return decryptValue(delegate.getString(encryptKey(key), null))?.toLongOrNull()
            ?: defaultValue
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return decryptValue(delegate.getString(encryptKey(key), null))
            ?: defaultValue
    }

    override fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? {
        // Members that fail to decrypt are dropped and do not fail the whole set; an absent key
        // returns defaultValue.
        return delegate.getStringSet(encryptKey(key), null)?.mapNotNull {
            decryptValue(it)
        }?.toMutableSet()
            ?: defaultValue
    }

    @Synchronized
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listenerHub.addListener(listener)
    }

    @Synchronized
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listenerHub.removeListener(listener)
    }

    private fun decodeBase64(value: String): ByteArray {
        return Base64.decode(value, Base64.NO_WRAP)
    }
}
