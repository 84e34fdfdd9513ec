/*
 * Writes preference values into a raw SharedPreferences file in encoded form: each key passes
 * through the TextCodec, and each value is turned into its string form, then UTF-8 bytes, then
 * encrypted by the ByteCipher and stored as a Base64 string. Booleans, floats, ints and longs are
 * therefore all stored as strings, which EncryptedPreferences parses back when reading. Every
 * change collects in one editor taken from the raw preferences at construction, and nothing is
 * saved until apply or commit is called.
 */
package app.secureprefs

import android.content.SharedPreferences
import android.util.Base64
import app.crypto.ByteCipher
import codec.TextCodec

class EncryptedEditor(
    rawPrefs: SharedPreferences,
    private val obfuscator: TextCodec,
    private val encrypter: ByteCipher
) : SharedPreferences.Editor {

    /**
     * Taken once and shared by every put, remove and clear, so all changes from this instance land
     * in the same batch.
     */
    private val delegate: SharedPreferences.Editor = rawPrefs.edit()

    /**
     * Yields null when the cipher returns null, and a null value given to the Android editor's
     * putString removes the key.
     */
    private fun encryptValue(value: String): String? {
        val bytes = value.toByteArray(charset("UTF-8"))
        return encrypter.encrypt(bytes)?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    override fun apply() {
        delegate.apply()
    }

    override fun clear(): SharedPreferences.Editor {
        return delegate.clear()
    }

    override fun commit(): Boolean {
        return delegate.commit()
    }

    override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
        // For example, true is stored as the encrypted text "true", which getBoolean matches
        // without regard to case.
        return delegate.putString(obfuscator.encode(key), encryptValue(value.toString()))
    }

    override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
        return delegate.putString(obfuscator.encode(key), encryptValue(value.toString()))
    }

    override fun putInt(key: String, value: Int): SharedPreferences.Editor {
        return delegate.putString(obfuscator.encode(key), encryptValue(value.toString()))
    }

    override fun putLong(key: String, value: Long): SharedPreferences.Editor {
        return delegate.putString(obfuscator.encode(key), encryptValue(value.toString()))
    }

    override fun putString(key: String, value: String?): SharedPreferences.Editor {
        return delegate.putString(obfuscator.encode(key), value?.let { encryptValue(it) })
    }

    override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
        return if (values == null) {
            delegate.putStringSet(obfuscator.encode(key), null)
        } else {
            // Each member of the set is encrypted on its own.
            delegate.putStringSet(obfuscator.encode(key), values.map { encryptValue(it) }.toMutableSet())
        }
    }

    override fun remove(key: String): SharedPreferences.Editor {
        return delegate.remove(obfuscator.encode(key))
    }
}
