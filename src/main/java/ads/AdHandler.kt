package ads

import java.security.MessageDigest

/**
 * Turns a plain storage name into the name the file is stored under: the SHA-256 digest of its
 * UTF-8 bytes as 64 lowercase hex digits, so the file name does not show what it holds.
 */
object AdHandler {
    @JvmStatic
    fun convert(name: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(name.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }
}
