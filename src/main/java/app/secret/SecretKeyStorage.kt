/*
 * Reads and writes the secret through a SecretKeyStore built on each call from the given cipher
 * and the codec from CodecProvider. generateAndStore makes a new AES key, saves it, and then
 * returns it.
 */
package app.secret

import android.content.Context
import app.crypto.ByteCipher
import app.secureprefs.SecretKeyStore
import codec.CodecProvider
import crypto.AesKeyGenerator
import javax.crypto.SecretKey

class SecretKeyStorage {
    fun generateAndStore(context: Context, encrypter: ByteCipher): SecretKey {
        val key = AesKeyGenerator.generateAesKey()
        save(context, encrypter, key)
        return key
    }

    fun load(context: Context, encrypter: ByteCipher): SecretKey? =
        SecretKeyStore(context, encrypter, CodecProvider.getCodec()).loadSecret()

    fun save(context: Context, encrypter: ByteCipher, secret: SecretKey) {
        SecretKeyStore(context, encrypter, CodecProvider.getCodec()).saveSecret(secret)
    }
}
