/*
 * Creates a fresh random 256-bit AES secret key on each call by seeding a new KeyGenerator with a
 * new SecureRandom; nothing is cached between calls.
 */
package crypto

import java.security.SecureRandom
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

private const val KEY_ALGORITHM = "AES"
private const val KEY_BIT_SIZE = 256

object AesKeyGenerator {
    @JvmStatic
    fun generateAesKey(): SecretKey {
        val secureRandom = SecureRandom()
        val keyGenerator = KeyGenerator.getInstance(KEY_ALGORITHM)
        keyGenerator.init(KEY_BIT_SIZE, secureRandom)
        return keyGenerator.generateKey()
    }
}
