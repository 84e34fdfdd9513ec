/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding under one key. encrypt
 * lets the cipher pick a new IV and writes it in front of the ciphertext; decrypt splits that
 * block-sized prefix off again, so it reads only that layout. Both return null on any exception
 * instead of throwing.
 */
package app.crypto

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.Key

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec

// Uses CBC Mode
class AesCipher(private val secret: Key) : ByteCipher {
    override fun encrypt(plainData: ByteArray): ByteArray? =
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
                    init(Cipher.ENCRYPT_MODE, secret)
                }

                val os = ByteArrayOutputStream()
                // Closing the stream runs doFinal and writes the last padded block, so os is read
                // only after use ends.
                CipherOutputStream(os, cipher).use { it.write(plainData) }

                // The IV comes first, one block long (16 bytes for AES).
                cipher.iv + os.toByteArray()
            } catch (e: Exception) {
                null
            }

    override fun decrypt(cipherData: ByteArray): ByteArray? =
            try {
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

                // For CBC the IV is one block long. Input shorter than that makes copyOfRange
                // throw, and the result is null.
                val ivSize = cipher.blockSize

                val iv = cipherData.copyOfRange(0, ivSize)
                val encryptedData = cipherData.copyOfRange(ivSize, cipherData.size)

                cipher.init(Cipher.DECRYPT_MODE, secret, IvParameterSpec(iv))

                val input = CipherInputStream(ByteArrayInputStream(encryptedData), cipher)
                val os = ByteArrayOutputStream()
                input.use {
                    // Copies in 256-byte chunks; a wrong key or bad padding throws here and yields
                    // null.
                    os.use { out -> it.copyTo(out, 256) }
                }
                os.toByteArray()
            } catch (e: Exception) {
                null
            }

    override fun decryptBase64(data: String): ByteArray? =
            ByteCipher.Base64Helpers.decryptBase64(this, data)

    override fun encryptToBase64(data: ByteArray): String? =
            ByteCipher.Base64Helpers.encryptToBase64(this, data)
}
