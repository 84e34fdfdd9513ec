/*
 * Stores one AES secret key in its own private preferences file. The key's encoded bytes are
 * encrypted by the ByteCipher into Base64 and saved under the codec-encoded name of "secret".
 * loadSecret reverses this, and when decryption returns null or throws, it calls wipe, which
 * clears the PreferenceStateStore, and returns null.
 */
package app.secureprefs

import android.content.Context
import app.crypto.ByteCipher
import codec.TextCodec
import logging.LogHub
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class SecretKeyStore(
    private val context: Context,
    private val encrypter: ByteCipher,
    private val obfuscator: TextCodec,
    private val preferenceStateStore: PreferenceStateStore = PreferenceStateStore(context)
) {
    private val prefs = context.getSharedPreferences(
        "92f758baf7763fc017f305c763b590483a3d9dea19fd5702e668911d903447d4", Context.MODE_PRIVATE
    )

    fun encryptSecret(secret: ByteArray): String? {
        return encrypter.encryptToBase64(secret)
    }

    fun keyName(): String {
        return obfuscator.encode("secret")
    }

    fun loadSecret(): SecretKey? {
        // When there is no stored entry, this returns null without touching the state store.
        val base64Secret = prefs.getString(keyName(), null) ?: return null

        try {
            val secret = encrypter.decryptBase64(base64Secret)

            return if (secret == null) {
                wipe()
                null
            } else {
                // The whole decrypted array becomes the key material, so its length sets the AES
                // key size; for example, 32 bytes gives AES-256.
                SecretKeySpec(secret, 0, secret.size, "AES")
            }
        } catch (e: Exception) {
            LogHub.instance.error("SecretPreferences", "failed to decrypt data. All data will be wiped", e)
            wipe()
            return null
        }
    }

    fun saveSecret(secret: SecretKey) {
        prefs.edit {
            putString(keyName(), encryptSecret(secret.encoded))
        }
    }

    private fun wipe() {
        preferenceStateStore.clear()
    }

    companion object {
        /**
         * Needs no instance: it opens the key file by its name and removes every entry with apply.
         */
        fun clearAll(context: Context) {
            context.getSharedPreferences(
                "92f758baf7763fc017f305c763b590483a3d9dea19fd5702e668911d903447d4", Context.MODE_PRIVATE
            ).edit().clear().apply()
        }
    }
}
