/*
 * Encrypts with the public key and decrypts with the private key, using RSA with PKCS#1 v1.5
 * padding. Each call does a single doFinal, so the data must fit in one RSA block: the key size in
 * bytes minus 11 when encrypting. Any failure, such as oversized input or a mismatched key, yields
 * null.
 */
package app.crypto

import java.security.Key

import javax.crypto.Cipher

class RsaCipher(private val publicKey: Key, private val privateKey: Key) : ByteCipher {
    override fun encrypt(plainData: ByteArray): ByteArray? =
            try {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
                    init(Cipher.ENCRYPT_MODE, publicKey)
                }

                cipher.doFinal(plainData)
            } catch (e: Exception) {
                null
            }

    override fun decrypt(cipherData: ByteArray): ByteArray? =
            try {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
                    init(Cipher.DECRYPT_MODE, privateKey)
                }

                cipher.doFinal(cipherData)
            } catch (e: Exception) {
                null
            }

    override fun decryptBase64(data: String): ByteArray? =
            ByteCipher.Base64Helpers.decryptBase64(this, data)

    override fun encryptToBase64(data: ByteArray): String? =
            ByteCipher.Base64Helpers.encryptToBase64(this, data)
}
