/*
 * Common contract for byte ciphers whose results may be null on failure. Base64Helpers builds each
 * implementation's Base64 methods on its own encrypt and decrypt. A null from encrypt stays null
 * instead of being encoded.
 */
package app.crypto

import android.util.Base64

interface ByteCipher {
    fun encrypt(plainData: ByteArray): ByteArray?
    fun decrypt(cipherData: ByteArray): ByteArray?

    // Convenience for using Base64 Encoded Data as cipher data
    fun decryptBase64(data: String): ByteArray?
    fun encryptToBase64(data: ByteArray): String?

    object Base64Helpers {
        fun decryptBase64(cipher: ByteCipher, data: String): ByteArray? =
                cipher.decrypt(Base64.decode(data, Base64.DEFAULT))
        fun encryptToBase64(cipher: ByteCipher, data: ByteArray): String? =
                cipher.encrypt(data)?.let { Base64.encodeToString(it, Base64.DEFAULT) }
    }
}
