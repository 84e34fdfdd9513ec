/*
 * A ByteCipher that returns its input unchanged in both directions, so its Base64 methods only
 * encode and decode. The private constructor makes the shared instance the only object.
 */
package app.crypto

class NoOpCipher private constructor() : ByteCipher {

    override fun encrypt(plainData: ByteArray): ByteArray? {
        return plainData
    }

    override fun decrypt(cipherData: ByteArray): ByteArray? {
        return cipherData
    }

    override fun decryptBase64(data: String): ByteArray? =
            ByteCipher.Base64Helpers.decryptBase64(this, data)

    override fun encryptToBase64(data: ByteArray): String? =
            ByteCipher.Base64Helpers.encryptToBase64(this, data)

    companion object {
        val instance: ByteCipher = NoOpCipher()
    }
}
